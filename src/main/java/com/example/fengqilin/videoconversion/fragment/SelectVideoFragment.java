/*
 * Shows ConvertRecord videos in a three-column grid through SelectVideoAdapter and previews the
 * chosen one in an IjkVideoView with a play/pause image, a seek bar and start and end time labels.
 * Each load sets either a file path or a Uri resolved from the record's extra. onPrepared then
 * fills in the duration label and seek range and starts playback with a one-second progress timer
 * unless pendingPlay is set. playVideo sets pendingPlay so a file is prepared without starting,
 * and restartPlayback later clears it and reloads the selected video. The flags seeking, prepared
 * and pendingPlay are shared by UI callbacks, the timer thread and host calls.
 */
package com.example.fengqilin.videoconversion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fengqilin.videoconversion.adapter.SelectVideoAdapter;
import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.example.fengqilin.videoconversion.util.VideoUriUtils;
import com.xinmang.videoconvert.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import lib.track.core.aop.ClickAspect;
import lib.stats.core.AnalyticsTracker;

public class SelectVideoFragment extends Fragment {
    private RecyclerView recyclerView;
    private SelectVideoAdapter adapter;
    private ConvertRecord selectedVideo;
    private List<ConvertRecord>videos;//视频列表
    private IjkVideoView videoView;//视频播放器
    private ImageView playImage;//播放按钮
    private TextView startTimeText,endTimeText;//开始时间，结束时间
    /**
     * True while the user drags the thumb, so the timer does not overwrite the dragged position.
     */
    private boolean seeking=false;//是否正在拖动
    /**
     * Cleared at the start of each load and set at the end of onPrepared. isPrepared exposes it.
     */
    private boolean prepared=false;//已经准备好了
    private SeekBar seekBar;//播放进度条
    /**
     * At most one is active, because startProgressTimer cancels any previous timer first.
     */
    private Timer progressTimer;
    /**
     * Set by playVideo and cleared by restartPlayback. While it is set, onPrepared prepares the
     * video without starting it.
     */
    private boolean pendingPlay=false;

    /**
     * The task runs on the Timer's own thread every 1000 ms, starting immediately. The time label
     * must be changed on the UI thread, so that update is posted through runOnUiThread.
     */
    private void startProgressTimer() {
        // Without this, a second timer would tick alongside the first.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (seeking) return;
                // Progress is in milliseconds, which matches setMax(duration) in onPrepared. For
                // example, 60000 ms into a 120000 ms video puts the bar at half.
                seekBar.setProgress(videoView.getCurrentPosition());

                if (getActivity() == null) return;//当前活动为空不执行操作，主要考虑的是使用这个去改变ui

                getActivity().runOnUiThread(new Runnable() {//显示当前播放时长
                    @Override
                    public void run() {
                        if(startTimeText!=null){
                            startTimeText.setText(TimeFormatUtils.formatDuration((float)videoView.getCurrentPosition()));
                            Log.v("========time:",TimeFormatUtils.formatDuration((float)videoView.getCurrentPosition()));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is nulled and the next start
     * creates a new Timer.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();//从队列中移除已取消的任务
            progressTimer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_select_video,container,false);
        AnalyticsTracker.onPageStart(SelectVideoFragment.class.getSimpleName());
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onPageEnd(SelectVideoFragment.class.getSimpleName());
    }

   /**
    * Returns null until the view has been created.
    */
   public String[] getBitRates(){
        if(videoView!=null)
            return videoView.getVideoBitRate();
        return null;
   }

   public boolean isPlaying(){
        if(videoView==null)
            return false;
       return videoView.isPlaying();
   }

   public boolean isPrepared(){
        return prepared;
   }

   public void pauseVideo(){
        if(videoView!=null)
            videoView.pause();
   }

   /**
    * The timer is stopped first so its task does not query a released player. If background play
    * is enabled, the view only enters the background and keeps its player. native_profileEnd pairs
    * with native_profileBegin in initViews.
    */
   public void releaseVideo(){
       stopProgressTimer();
       if(videoView!=null){
           if(!videoView.isBackgroundPlayEnabled()){
               videoView.stopPlayback();
               videoView.release(true);
               videoView.stopBackgroundPlay();
           }else
               videoView.enterBackground();
       }
       IjkMediaPlayer.native_profileEnd();
   }

   /**
    * Pauses rather than stops, so the position is kept. The icon is switched to the stopped image
    * even if nothing was playing.
    */
   public void stopVideo(){
       stopProgressTimer();
       if(videoView!=null&&videoView.isPlaying()){
           videoView.pause();
       }
      if(playImage!=null)
          playImage.setImageResource(R.drawable.stop);
   }

   /**
    * Does nothing unless playVideo set pendingPlay. Clearing the flag first lets the next
    * onPrepared start playback and the timer. The reload uses selectedVideo, not the record passed
    * to playVideo. If selectedVideo is null, only the flags are reset.
    */
   public void restartPlayback(){
       if(pendingPlay){
           pendingPlay=false;
           prepared=false;
           if(selectedVideo!=null){
               videoView.setRender(2);
               stopProgressTimer();
               videoView.setAudio(false);
               if(selectedVideo.getExtra().equals("")){
                   videoView.setVideoPath(selectedVideo.getFilePath());
               }else if(getContext()!=null)
                videoView.setVideoURI(VideoUriUtils.queryVideoUri(getContext(),selectedVideo.getExtra()));//选中视频的Uri
           }
       }

   }

   /**
    * Reloads only records whose extra is non-empty, that is, Uri-backed ones. File-path records
    * are left as they are, and prepared is not reset.
    */
   public void reloadSelectedVideo(){
        if(videoView!=null){
            videoView.setAudio(false);
            if(getContext()!=null)
                if(selectedVideo!=null&&!selectedVideo.getExtra().equals("")){
                    videoView.setVideoURI(VideoUriUtils.queryVideoUri(getContext(),selectedVideo.getExtra()));//选中视频的Uri
                }
        }
   }

   /**
    * Only marks the record as selected in the adapter. It changes neither selectedVideo nor
    * playback.
    */
   public void addVideo(ConvertRecord videoRecord){
        if(adapter!=null){
            adapter.setSelectedVideo(videoRecord);
        }
   }


    private void initViews(View view){
        recyclerView=(RecyclerView)view.findViewById(R.id.selectVideoRecyclerView);
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),3, GridLayoutManager.VERTICAL,false);
        adapter=new SelectVideoAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnVideoSelectListener(new SelectVideoAdapter.OnVideoSelectListener() {
            @Override
            public void onVideoSelected(ConvertRecord videoRecord) {
                // Each tap clears prepared and stops the timer before loading, so the old video's
                // progress stops updating. pendingPlay is not cleared here, so after playVideo a
                // tapped video is also prepared without starting.
                selectedVideo=videoRecord;
                prepared=false;
                videoView.setRender(2);
                stopProgressTimer();
                videoView.setAudio(false);
                // An empty extra means the record is played from its file path.
                // Otherwise the extra is turned into a Uri.
                if(selectedVideo.getExtra().equals("")){
                     videoView.setVideoPath(selectedVideo.getFilePath());
                }else {
                    videoView.setVideoURI(VideoUriUtils.queryVideoUri(getContext(),selectedVideo.getExtra()));//选中视频的Uri
                }
            }
        });

        //初始化视频控件
        videoView=(IjkVideoView)view.findViewById(R.id.ijkVideoView);
        playImage=(ImageView)view.findViewById(R.id.playImage);
        startTimeText=(TextView)view.findViewById(R.id.startTimeText);
        seekBar=(SeekBar)view.findViewById(R.id.playSeekBar);
        seekBar.setThumbOffset(0);//调整拖动位置
        endTimeText=(TextView)view.findViewById(R.id.endTimeText);

        // The native libraries must be loaded before the player is used. Profiling begun here is
        // ended in releaseVideo.
        IjkMediaPlayer.loadLibrariesOnce(null); //加载库
        String proFilePath = "libijkplayer.so";
        IjkMediaPlayer.native_profileBegin(proFilePath);

        //设置视频播放准备之后的监听器
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                endTimeText.setText(TimeFormatUtils.formatDuration(mp.getDuration()));
                // Durations are in milliseconds. The long duration is cast to int for the seek bar
                // range.
                seekBar.setMax((int)mp.getDuration());

                if(selectedVideo!=null) {
                    // The duration is kept on the record through setDuration. updateEndTime and
                    // the restore step in initViews read it back with getDuration for the end
                    // label.
                    selectedVideo.setDuration(mp.getDuration());
                }
                playImage.setImageResource(R.drawable.play);
                // The icon already shows the play image, but while pendingPlay is set playback
                // waits for restartPlayback.
                if(!pendingPlay){
                    videoView.start();
                    startProgressTimer();
                }
                prepared =true;

            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Clearing the selection makes getSelectedVideo return null, and later reloads
                // skip the record. Returning true marks the error as handled by this listener.
                selectedVideo=null;
                Toast.makeText(getContext(),"视频已损坏",Toast.LENGTH_LONG).show();
                return true;
            }
        });


        //添加视频播放完毕的监听器
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                playImage.setImageResource(R.drawable.stop);
                stopProgressTimer();//要先执行停止这个才能有接下来的赋值，不然会重新显示计时
                seekBar.setProgress(seekBar.getMax());//视频播放结束时不知道为什么进度条没有到最大
                startTimeText.setText(TimeFormatUtils.formatDuration((float)seekBar.getMax()));
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                 // Only user drags update the label here. The seek itself happens once, when the
                 // touch ends.
                 if(b){
                     startTimeText.setText(TimeFormatUtils.formatDuration((float)i));
                 }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                   seeking=true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                 ClickAspect.onStopTrackingTouch(seekBar);
                 seeking=false;
                 videoView.seekTo(seekBar.getProgress());
            }
        });

        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                // The stop image is shown while paused and the play image while playing. The timer
                // runs only while playing.
                if(videoView.isPlaying()){
                    playImage.setImageResource(R.drawable.stop);
                    stopProgressTimer();
                    videoView.pause();

                }else {
                    playImage.setImageResource(R.drawable.play);
                    videoView.start();
                    startProgressTimer();
                }
            }
        });


            // When the view is rebuilt with a selection already stored, the stored duration fills
            // the end label before the video is prepared again.
            if(selectedVideo!=null){
                adapter.setSelectedVideo(selectedVideo);
                endTimeText.setText(TimeFormatUtils.formatDuration(selectedVideo.getDuration()));
                videoView.setAudio(false);
                // An empty extra means the record is played from its file path.
                if(selectedVideo.getExtra().equals("")){
                    videoView.setVideoPath(selectedVideo.getFilePath());
                }else {
                    videoView.setVideoURI(VideoUriUtils.queryVideoUri(getContext(),selectedVideo.getExtra()));//选中视频的Uri
                }
            }

        // Hands over a list that setVideos stored before the adapter existed.
        if(videos!=null)
            adapter.setVideoList(videos);


    }

    /**
     * Reads the duration stored on the record, which onPrepared writes for the selected video. It
     * is skipped before the view exists.
     */
    public void updateEndTime(ConvertRecord videoRecord){
        if(endTimeText!=null)
            endTimeText.setText(TimeFormatUtils.formatDuration(videoRecord.getDuration()));
    }

    /**
     * Only stores the record. It takes effect on the next initViews, restartPlayback or
     * reloadSelectedVideo.
     */
    public void setSelectedVideo(ConvertRecord videoRecord){
        selectedVideo=videoRecord;
    }

    public ConvertRecord getSelectedVideo(){
        return selectedVideo;
    }

    /**
     * Each load path in this class sets the view's audio flag to false before loading.
     */
    public boolean isAudio(){
        return videoView.getIsAudio();
    }

    /**
     * Stores the list so initViews can deliver it if the adapter does not exist yet.
     */
    public void setVideos(List<ConvertRecord>videoList){
        this.videos=videoList;
        if(adapter!=null){
            adapter.setVideoList(videoList);
        }
    }

    /**
     * 播放视频
     */
  public void playVideo(ConvertRecord videoRecord){
      // Plays from the record's file path and leaves selectedVideo unchanged.
      prepared=false;
      // With this set, onPrepared does not start playback, and restartPlayback clears it.
      pendingPlay=true;
      videoView.setRender(2);
      stopProgressTimer();
      videoView.setAudio(false);
      videoView.setVideoPath(videoRecord.getFilePath());
  }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ClickAspect.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        ClickAspect.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ClickAspect.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ClickAspect.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
