/*
 * Lists the device's videos from MediaStore in a three-column grid and groups them by parent
 * folder for a folder picker. It plays the chosen video in an IjkVideoView whose seek bar is
 * refreshed by a one-second Timer. The next button opens one of four follow-up screens, picked by
 * the activityType extra. onCreate runs initViews to wire every listener, then LoadVideosTask
 * fills videoList and videoDirMap off the UI thread; onPostExecute selects the first video and
 * sets its URI, and onPrepared starts playback and sets isVideoReady. selectedVideo, isVideoReady,
 * isDirOpen and isSeeking are shared by the listeners, and a child screen returning RESULT_OK
 * closes this one too.
 */
package com.example.fengqilin.videoconversion.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.example.fengqilin.videoconversion.adapter.DirectoryAdapter;
import com.example.fengqilin.videoconversion.adapter.SelectVideoAdapter;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.example.fengqilin.videoconversion.util.VideoUriUtils;
import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import lib.core.ads.BaseActivity;
import com.cysano.login.utils.AccountUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.xinmang.videoconvert.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SelectVideoActivity extends BaseActivity {

    /**
     * Read from the "activityType" extra with -1 as the default. The next button handles only 1 to
     * 4, so any other value makes it do nothing. It is also passed as the request code to child
     * screens.
     */
    private int activityType;//页面类型（判断是哪个模块的选择视频页面）

    private LoadVideosTask loadTask;
    /**
     * Each row is inserted at index 0, so the list is in reverse of the cursor's order. It is
     * filled on the task's background thread and first read in onPostExecute.
     */
    private List<ConvertRecord> videoList = new ArrayList<>();//本地视频
    /**
     * Keyed by each file's parent directory path. Every list holds the same record objects as
     * videoList, also inserted at index 0.
     */
    private Map<String, List<ConvertRecord>> videoDirMap = new HashMap<String, List<ConvertRecord>>();//本地视频总目录
    private ConvertRecord selectedVideo;//用户选择播放的视频
    /**
     * Cleared whenever a new URI is handed to the player and set only in onPrepared. The next
     * button refuses to continue while it is false.
     */
    private boolean isVideoReady = false;//视频是否解析完

    /**
     * Fades the toolbar from white to fully transparent over one second. It is started when the
     * folder list hides and ended when it shows.
     */
    private ValueAnimator backgroundAnimator;
    /**
     * Flipped by every showDirList and hideDirList call rather than assigned, so it only tracks
     * the list's state while the two calls alternate.
     */
    private boolean isDirOpen = false;
    /**
     * True while the user drags the seek bar. The timer task skips its updates then, so the thumb
     * does not jump back under the finger.
     */
    private boolean isSeeking = false;

    private RelativeLayout bannerAdLayout;
    private RelativeLayout toolbarLayout;//toolbar布局

    private AVLoadingIndicatorView loadingIndicator;
    private RelativeLayout dirLayout;//目录布局

    private RecyclerView videoRecyclerView;
    private SelectVideoAdapter videoAdapter;

    private RecyclerView dirRecyclerView;
    private DirectoryAdapter dirAdapter;

    private View backView;
    private TextView dirText;

    //播放窗口
    private IjkVideoView videoView;
    private ImageView playImage;//播放暂停
    private TextView startTimeText;//当前播放时间
    private SeekBar playSeekBar;//进度条
    private TextView endTimeText;//视频时长
    /**
     * At most one timer is kept, because startProgressTimer cancels any earlier one before
     * creating a new one.
     */
    private Timer progressTimer;//视频播放进度条计时器

    //压缩相关
    private float estimatedVideoBitRate = 0;//预估视频码率
    private int audioBitRate = 0;//音频码率

    private ImageView arrowImage;//选择目录箭头

    @Override
    public RelativeLayout getBannerAdLayout() {
        return bannerAdLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        activityType = getIntent().getIntExtra("activityType", -1);
        initViews();
        Log.i("SelectVideoActivity", "文件路径：" + getFilesDir().getAbsolutePath());

        //开始加载视频文件
        loadTask = new LoadVideosTask();
        loadTask.execute("");
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        toolbarLayout = findViewById(R.id.toolbarLayout);
        RelativeLayout videoPlayLayout = findViewById(R.id.videoPlayLayout);

        //状态栏颜色
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#000000"));
        //设置toolbar布局
        RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // With a translucent status bar the content starts at the very top of the screen, so this
        // top margin of the status bar's height keeps the toolbar below it.
        toolbarParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        toolbarLayout.setLayoutParams(toolbarParams);

        //设置播放布局大小&位置
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        RelativeLayout.LayoutParams videoPlayLayoutParams = (RelativeLayout.LayoutParams) videoPlayLayout.getLayoutParams();
        videoPlayLayoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);//设置上下左右的边距
        videoPlayLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;//设置宽
        // The player area takes 40% of the screen height, e.g. 1920 px gives (int) 768.0 = 768 px.
        videoPlayLayoutParams.height = (int) (dm.heightPixels * 0.4);//设置高
        videoPlayLayout.setLayoutParams(videoPlayLayoutParams);

        StatusBarUtils.setStatusBarDarkMode(this, false);
        //设置背景渐变动画
        backgroundAnimator = ObjectAnimator.ofInt(toolbarLayout, "backgroundColor", Color.WHITE, 0x00000000);
        backgroundAnimator.setDuration(1000);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());

        bannerAdLayout = findViewById(R.id.bannerAdLayout);//banner广告布局
        dirRecyclerView = findViewById(R.id.dirRecyclerView);

        videoRecyclerView = findViewById(R.id.selectVideoRecyclerView);
        dirLayout = findViewById(R.id.dirLayout);

        dirLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDirList();
            }
        });

        arrowImage = findViewById(R.id.arrowImage);
        loadingIndicator = findViewById(R.id.selectVideoPlayLoad);

        backView = findViewById(R.id.backView);

        dirText = findViewById(R.id.videoDirText);

        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        videoAdapter = new SelectVideoAdapter(this);
        videoRecyclerView.setAdapter(videoAdapter);
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        videoAdapter.setOnVideoSelectListener(new SelectVideoAdapter.OnVideoSelectListener() {
            @Override
            public void onVideoSelected(ConvertRecord video) {
                // Playback of the new choice waits for onPrepared, so the ready flag is cleared
                // and the old timer stopped before the new URI is set.
                selectedVideo = video;
                isVideoReady = false;

                videoView.setRender(2);
                stopProgressTimer();

                Log.i("ijkVideoView", "视频地址：" + selectedVideo.getFilePath());
                // The URI is looked up from the record's getExtra value, not from its file path;
                // the path is only logged.
                videoView.setVideoURI(VideoUriUtils.queryVideoUri(SelectVideoActivity.this, selectedVideo.getExtra()));
            }
        });

        //隐藏/展示目录
        findViewById(R.id.topCenterLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDirOpen) {
                    hideDirList();
                } else {
                    showDirList();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dirAdapter = new DirectoryAdapter(this);
        dirRecyclerView.setAdapter(dirAdapter);
        dirRecyclerView.setLayoutManager(linearLayoutManager);
        dirAdapter.setListener(new DirectoryAdapter.DirectoryClickListener() {
            @Override
            public void onSpecialSelected(int position) {
                // Ignores position and restores the full list, labelled as all videos.
                videoAdapter.setVideoList(videoList);
                dirText.setText("所有视频");
                hideDirList();
            }

            @Override
            public void onDirSelected(int position, String path) {
                // The path doubles as the map key, and its last segment becomes the label, e.g.
                // "/storage/emulated/0/DCIM/Camera" gives "Camera". A path with no slash gives
                // lastIndexOf -1, so the whole path is shown.
                List<ConvertRecord> data = videoDirMap.get(path);
                videoAdapter.setVideoList(data);
                String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                dirText.setText(name);
                hideDirList();
            }
        });

        //隐藏列表
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDirList();
            }
        });

        //返回
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下一步
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Readiness is checked before the selection, so while a video is still preparing
                // the user sees the loading message even if nothing valid is selected.
                if (!isVideoReady) {//视频正在加载
                    Toast.makeText(SelectVideoActivity.this, "视频正在加载请稍后", Toast.LENGTH_LONG).show();
                    return;
                }

                if (selectedVideo == null) {//视频未选择
                    Toast.makeText(SelectVideoActivity.this, "请选择视频", Toast.LENGTH_LONG).show();
                    return;
                }

                // Playback is paused before handing off, so it does not keep running behind the
                // next screen.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }

                // As used below, index 0 is read as the frame rate, 1 as the audio bit rate text,
                // 3 as the video bit rate and 4 as the width-height text. A null array means the
                // player reported no parameters.
                String[] videoBitRate = videoView.getVideoBitRate();
                switch (activityType) {
                    case 1://视频转换
                        Intent conversionIntent = new Intent(SelectVideoActivity.this, ConversionActivity.class);
                        conversionIntent.putExtra("videoBean", selectedVideo);

                        if (videoBitRate != null) {
                            String widthHeight = videoBitRate[4];
                            if (widthHeight.contains("[")) {
                                // Drops any bracketed suffix, e.g. "1920x1080 [SAR 1:1 DAR 16:9]"
                                // becomes "1920x1080 " with its trailing space kept.
                                widthHeight = widthHeight.substring(0, widthHeight.indexOf('['));
                            }

                            int videoFps = 0;
                            // Only numeric text is parsed, e.g. "29.97" rounds to 30. Non-numeric
                            // text, or a value that rounds to 0, falls back to 30 on the next
                            // line.
                            if (isNumeric(videoBitRate[0])) {
                                videoFps = Math.round(Float.valueOf(videoBitRate[0]));
                            }

                            videoFps = videoFps == 0 ? 30 : videoFps;

                            conversionIntent.putExtra("videoFrame", videoFps);
                            conversionIntent.putExtra("videoBit", videoBitRate[3]);
                            conversionIntent.putExtra("videoSize", widthHeight);
                        }

                        // The source format is sent as the extension of the file path.
                        conversionIntent.putExtra("videoStyle", FileUtils.getFileExtension(selectedVideo.getFilePath()));

                        // The request code is activityType, which onActivityResult matches in its
                        // cases 1 to 4.
                        startActivityForResult(conversionIntent, activityType);
                        break;
                    case 2://音频提取
                        Intent audioIntent = new Intent(SelectVideoActivity.this, AudioExtrationActivity.class);
                        audioIntent.putExtra("videoBean", selectedVideo);
                        startActivityForResult(audioIntent, activityType);
                        break;
                    case 3://视频压缩
                        // Compression cannot estimate anything without the player's parameters, so
                        // it shows a message and stays on this screen.
                        if (videoBitRate == null) {
                            Toast.makeText(SelectVideoActivity.this, "视频参数获取失败", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        String audioStr = videoBitRate[1];
                        // With no audio rate reported, 64 kbit/s is assumed. Bytes / 1000 gives
                        // kB, ms / 1000 gives seconds, and × 8 gives kbit/s. E.g. 10,000,000 bytes
                        // over 20,000 ms gives 10000 / 20 × 8 = 4000 kbit/s, so the video estimate
                        // is 3936.
                        if (StringUtils.equals(audioStr, "N/A")) {
                            audioBitRate = 64;//音频固定64K
                            float size = (float) (selectedVideo.getSize() / 1000.0);//文件大小除以1000
                            float time = (float) (selectedVideo.getDuration() / 1000.0);//取时间 单位改为秒
                            float totalBitRate = (size / time) * 8;
                            estimatedVideoBitRate = totalBitRate - audioBitRate;//预估视频码率
                        } else {
                            // The last run of digits wins, e.g. "aac, 44100 Hz, stereo, 128 kb/s"
                            // gives 128. Text with no digits leaves 0, which becomes 64 below.
                            Pattern p = Pattern.compile("\\d+");
                            Matcher m = p.matcher(audioStr);
                            audioBitRate = 0;
                            while (m.find()) {
                                audioBitRate = Integer.parseInt(m.group());
                            }

                            if (audioBitRate == 0) {
                                audioBitRate = 64;
                            }

                            // Same estimate as the N/A branch, now using the parsed audio rate.
                            // The duration is the player's value, which onPrepared writes back
                            // into the record.
                            float size = (float) (selectedVideo.getSize() / 1000.0);//文件大小除以1000
                            float time = (float) (selectedVideo.getDuration() / 1000.0);//取时间 单位改为秒
                            float totalBitRate = (size / time) * 8;
                            estimatedVideoBitRate = totalBitRate - audioBitRate;//预估视频码率
                        }

                        // An estimate of 134 kbit/s or less only shows a message. A higher
                        // estimate opens compression with the audio rate that was used.
                        if (estimatedVideoBitRate <= 134) {
                            Toast.makeText(SelectVideoActivity.this, "该视频文件无需压缩", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent compressionIntent = new Intent(SelectVideoActivity.this, CompressionActivity.class);
                            compressionIntent.putExtra("videoBean", selectedVideo);
                            compressionIntent.putExtra("audioBitRate", audioBitRate);
                            startActivityForResult(compressionIntent, activityType);
                        }
                        break;
                    case 4://音频配音
                        Intent dubbingIntent = new Intent(SelectVideoActivity.this, DubbingActivity.class);
                        dubbingIntent.putExtra("videoBean", selectedVideo);
                        // Passes along the player's getIsAudio result for the dubbing screen.
                        dubbingIntent.putExtra("isAudio", videoView.getIsAudio());
                        startActivityForResult(dubbingIntent, activityType);
                        break;
                }
            }
        });

        //---------------------视频播放窗口------------------
        videoView = findViewById(R.id.ijkVideoView);
        playImage = findViewById(R.id.playImage);
        startTimeText = findViewById(R.id.startTimeText);
        playSeekBar = findViewById(R.id.playSeekBar);
        playSeekBar.setThumbOffset(0);
        endTimeText = findViewById(R.id.endTimeText);

        //-----------------------------------------------------
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        //-----------------------------------------------------

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Duration is in milliseconds and becomes the seek bar's range. It also replaces
                // the record's duration from MediaStore. Playback and the timer start before
                // isVideoReady is set.
                endTimeText.setText(TimeFormatUtils.formatDuration(mp.getDuration()));
                playSeekBar.setMax((int) mp.getDuration());
                if (selectedVideo != null) {
                    selectedVideo.setDuration(mp.getDuration());
                }
                playImage.setImageResource(R.drawable.play);
                videoView.start();
                startProgressTimer();
                isVideoReady = true;
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Clearing the selection makes the next button ask for a choice. isVideoReady
                // stays false. Returning true marks the error as handled here.
                selectedVideo = null;
                Toast.makeText(SelectVideoActivity.this, "视频已损坏", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Shows the stopped icon, stops the timer and pins the bar and time to the full
                // duration, since the last timer tick may fall short of the end.
                playImage.setImageResource(R.drawable.stop);
                stopProgressTimer();
                playSeekBar.setProgress(playSeekBar.getMax());
                startTimeText.setText(TimeFormatUtils.formatDuration(playSeekBar.getMax()));
            }
        });
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the text here. Timer-driven progress sets the text itself
                // through runOnUiThread.
                if (fromUser) {
                    startTimeText.setText(TimeFormatUtils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // Seeking happens once, on release, to the thumb's final position in milliseconds.
                videoView.seekTo(seekBar.getProgress());
            }
        });

        //播放/暂停
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback; the icon and timer always change together with the player
                // state.
                if (videoView.isPlaying()) {
                    playImage.setImageResource(R.drawable.stop);
                    stopProgressTimer();
                    videoView.pause();
                } else {
                    playImage.setImageResource(R.drawable.play);
                    videoView.start();
                    startProgressTimer();
                }
            }
        });
        loadBannerAd();//加载广告
    }

    //展示目录
    private void showDirList() {
        // Both animate() calls use the view's single ViewPropertyAnimator, which starts on the
        // next frame, so the duration set just after still applies.
        arrowImage.animate().rotation(180);
        arrowImage.animate().setDuration(500);

        dirLayout.animate().translationY(0);
        backView.setVisibility(View.VISIBLE);

        // The fade is ended before the light gray is applied. A still-running fade would otherwise
        // overwrite the gray on its next frame.
        backgroundAnimator.end();

        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#f5f5f5"));
        StatusBarUtils.setStatusBarDarkMode(this, true);

        toolbarLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));

        isDirOpen = !isDirOpen;
    }

    //隐藏目录
    private void hideDirList() {
        arrowImage.animate().rotation(0);
        arrowImage.animate().setDuration(500);

        // Slides the folder list back out by the offset in the dir_view_translationY dimension.
        dirLayout.animate().translationY(getResources().getDimension(R.dimen.dir_view_translationY));
        backView.setVisibility(View.GONE);

        // The animator takes over from its first frame starting at white, so the transparent color
        // set below is only the end state of the fade.
        backgroundAnimator.start();

        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#000000"));
        StatusBarUtils.setStatusBarDarkMode(this, false);

        toolbarLayout.setBackgroundColor(Color.parseColor("#00000000"));

        isDirOpen = !isDirOpen;
    }

    //打开计时器刷新进度条
    private void startProgressTimer() {
        // Cancels any earlier timer first, so repeated starts never leave two timers updating the
        // bar.
        stopProgressTimer();

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread every 1000 ms, starting at once. The text view is
                // only changed inside runOnUiThread.
                if (!isSeeking) {
                    playSeekBar.setProgress(videoView.getCurrentPosition());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startTimeText != null) {
                                startTimeText.setText(TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
                                Log.v("========time:", TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    //关闭计时器
    private void stopProgressTimer() {
        // Does nothing when there is no timer; the field is nulled so a later start builds a fresh
        // one.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    @Override
    public void finish() {
        // The timer and playback are stopped before the screen closes, so no tick touches views
        // that are going away.
        stopProgressTimer();
        isDirOpen = false;

        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes equal the activityType values. A child finishing with RESULT_OK closes
        // this screen as well, so the user returns past it.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                //退出当前界面
                if (resultCode == RESULT_OK) {
                    SelectVideoActivity.this.finish();
                }
                break;
        }
    }

    /**
     * Fills the activity's videoList and videoDirMap fields directly and returns null.
     * onPostExecute reads those fields and ignores its argument.
     */
    private class LoadVideosTask extends AsyncTask<String, String, List<ConvertRecord>> {
        @Override
        protected List<ConvertRecord> doInBackground(String... params) {
            String[] projection = new String[]{
                    MediaStore.Video.Media._ID,//ID
                    MediaStore.Video.Media.DATA,//路径
                    MediaStore.Video.Media.DURATION,//时长
                    MediaStore.Video.Media.DATE_ADDED,//添加时间
                    MediaStore.Video.Media.TITLE,//文件名
                    MediaStore.Video.VideoColumns.SIZE//大小
            };

            // Null selection and sort order return every external video row in the provider's
            // default order.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        //路径
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        //时长
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

                        //大小
                        String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                        //视频ID
                        String videoId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                        // A row without a path or size can't be listed, so it is passed over.
                        if (data == null || size == null) {
                            continue;
                        }
                        File file = new File(data);

                        ConvertRecord videoBean = new ConvertRecord(
                                file.getAbsolutePath(), file.getName(),
                                duration, Long.valueOf(size), file.lastModified(), videoId);
                        // Inserted at the front, so the list ends up in reverse of the cursor's
                        // order.
                        videoList.add(0, videoBean);

                        //视频本地总目录获取
                        if (!videoDirMap.keySet().contains(file.getParent())) {
                            List<ConvertRecord> videos = new ArrayList<ConvertRecord>();
                            videos.add(0, videoBean);
                            videoDirMap.put(file.getParent(), videos);
                        } else {//包含有这个文件夹目录
                            videoDirMap.get(file.getParent()).add(0, videoBean);
                        }
                    }
                } finally {
                    // The cursor is closed even if reading a column throws.
                    cursor.close();
                }
            }

            return null;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onPostExecute(List<ConvertRecord> result) {
            super.onPostExecute(result);

            // The loading indicator is hidden whether or not any video was found.
            loadingIndicator.setVisibility(View.GONE);

            // With no videos, nothing is selected and the adapters and player are left empty. The
            // next button then reports that the video is still loading.
            if (videoList.size() != 0) {
                selectedVideo = videoList.get(0);
                videoAdapter.setSelectedVideo(videoList.get(0));
                videoAdapter.setVideoList(videoList);
                // Gives the folder adapter the folder map and the full list; the third argument is
                // an empty list.
                dirAdapter.setData(videoDirMap, videoList, new ArrayList<ConvertRecord>());
                endTimeText.setText(TimeFormatUtils.formatDuration(videoList.get(0).getDuration()));

                Log.i("ijkVideoView", "视频地址：" + videoList.get(0).getFilePath());
                videoView.setVideoURI(VideoUriUtils.queryVideoUri(SelectVideoActivity.this, selectedVideo.getExtra()));
            }
        }

        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        protected void onCancelled(List<ConvertRecord> result) {
            super.onCancelled(result);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Users with valid account access get the banner ad area hidden.
        if (AccountUtils.hasValidAccess(this)) {
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }

        //重新绑定视频地址
        if (!videoView.isPlaying() && selectedVideo != null) {
            isVideoReady = false;
            videoView.setRender(2);
            stopProgressTimer();
            videoView.setVideoURI(VideoUriUtils.queryVideoUri(SelectVideoActivity.this, selectedVideo.getExtra()));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //判断String是否为数字
    private boolean isNumeric(String value) {
        // Matches an optional sign followed by a decimal number, e.g. "29.97", "30" or ".5".
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
        return pattern.matcher(value).matches();
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopProgressTimer();

        // The player is stopped and released unless background play is enabled, in which case it
        // only enters background mode. The native profiling begun in initViews is ended here.
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }

        IjkMediaPlayer.native_profileEnd();
    }
}
