/*
 * Plays a chosen video in an ijkplayer view, records a voice take in step with it, lets the user
 * audition the take over the video, and exports the dubbed video with ffmpeg. The recordState
 * field gates the playback controls, seeking, audition and export. A Timer moves the seek bar, and
 * a Runnable posted every 80 ms moves the recording progress bar. Export runs from the name dialog
 * through dubVideo and buildDubCommand into ffmpeg, then either opens VideoCompletion directly or
 * first runs a second ffmpeg pass in addWatermark. Reward and VIP gating reads PrefsManager
 * counters and flags that the EventBus AdapterHolder handler sets, which onResume and dubVideo
 * later consume.
 */
package com.example.fengqilin.videoconversion.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ads.manager.AdapterHolder;
import lib.core.ads.BaseActivity;
import app.callback.ResultCallback;
import lib.frame.core.util.PrefsManager;
import app.adconfig.PermissionUtils;
import app.login.LoginManager;
import lib.stats.core.AnalyticsTracker;
import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;

import com.blankj.utilcode.util.ToastUtils;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.dialog.InputFileNameDialog;
import com.example.fengqilin.videoconversion.dialog.ProgressDialog2;
import com.example.fengqilin.videoconversion.dialog.RewardDialog;
import com.example.fengqilin.videoconversion.dialog.VipTipDialog;
import com.example.fengqilin.videoconversion.record.AudioRecorder;
import com.example.fengqilin.videoconversion.record.RecordPaths;
import com.example.fengqilin.videoconversion.util.AudioRecordUtils;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.VideoUriUtils;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.cysano.adadapter.AdBean;
import com.cysano.login.utils.AccountUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xinmang.videoconvert.R;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

//视频配音

public class DubbingActivity extends BaseActivity {

    /**
     * Read from the "videoBean" intent extra. onPrepared replaces its duration with the player's
     * measured one, and its file path is the ffmpeg input for export.
     */
    private ConvertRecord videoBean;
    private IjkVideoView videoView;
    private ImageView playImage;  //试播放按钮
    private TextView startTimeText; //当前开始播放时长
    private TextView endTimeText;   //结束播放时长
    /**
     * onCreate sets hideDir, videoDir and tempWavPath only after initView returns, so only
     * callbacks that run later may read them.
     */
    private String hideDir;
    private String videoDir;
    private String tempWavPath;
    /**
     * Starts at STOP. startRecording moves it to RECORDING, the record button toggles between
     * RECORDING and PAUSE, and stopRecording returns it to STOP.
     */
    private RecordState recordState = RecordState.STOP;
    private AudioRecorder recorder = AudioRecorder.getInstance();  //录音
    private SeekBar playSeekBar;
    private ProgressBar progressBar;  //进度条
    private ImageView selectImage; //声音图标
    /**
     * True while a finger is on the seek bar, so the progress timer skips its update and does not
     * pull the thumb back during a drag.
     */
    private boolean isSeeking = false;
    /**
     * Comes from the "isAudio" extra, defaulting to true, and is combined with voiceEnabled into
     * dubVideo's mixAudio.
     */
    private boolean isAudio = true;
    /**
     * Toggled by selectImage. It sets the video volume through setVol during audition and after a
     * take stops, and it also feeds mixAudio on export.
     */
    private boolean voiceEnabled = true;
    /**
     * Null until the first startRecording call. Every take uses the name "temp", so each new take
     * takes over the same path.
     */
    private String recordFilePath; //录音路径
    private ProgressDialog2 progressDialog;
    private TextView stopRecordText; //停止录音
    private TextView recordTimeText; //录音时间
    private Button auditionBtn;  //试听
    private Button startRecordBtn; //开始录音
    /**
     * At most one timer is live, because startProgressTimer cancels the previous timer before
     * creating a new one.
     */
    private Timer progressTimer;
    /**
     * Created lazily by auditionRecord and released and nulled by startRecording and finish, so it
     * always plays the latest take.
     */
    private MediaPlayer audioPlayer; //播放器
    /**
     * Length of the recorded take in milliseconds, set when the player is prepared. It stays 0
     * until the first audition prepares. Example: with a 5000 ms take, seeking the video to 7000
     * leaves the audio alone.
     */
    private long audioDuration = 0;
    /**
     * Set by the AdapterHolder handler when no export is waiting, and consumed once in onResume.
     */
    private boolean rewardPending = false;
    private LinearLayout startDubbingLayout;
    private Button startDubbingBtn;
    /**
     * Remote config value under "remove_watermark", with "" as its default. The value "rear" keeps
     * the watermark-export layout hidden.
     */
    private String removeWatermarkMode;
    private boolean pendingExport = false;
    /**
     * Once true, dubVideo writes straight to the final path and skips the watermark pass. Nothing
     * in this class sets it back to false.
     */
    private boolean adSkipped = false;
    /**
     * Decides the "videoWatermark" extra that addWatermark passes to VideoCompletion.
     */
    private boolean watermarkOn = false;
    private RelativeLayout bannerAdLayout;

    /**
     * RECORDING means the recorder and the video run together, PAUSE means both are held, and STOP
     * means no take is in progress.
     */
    public enum RecordState {
        RECORDING, PAUSE, STOP
    }

    /**
     * Runs with priority 4 on the posting thread. cancelEventDelivery is only allowed from a
     * POSTING-mode handler, and it keeps lower-priority subscribers from receiving the same event.
     * The early return below skips the cancel, so in that case the event goes on to them.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.POSTING)
    public void Event(AdapterHolder event) {
        Log.e(DubbingActivity.class.getSimpleName(), "+++++++++---->");
        // The counter only rises while it is below 3, so it tops out at 3. Example: a stored 2
        // becomes 3, and a stored 3 stays 3.
        int rewardTimes = (int) PrefsManager.getInstance().get("REWARDTIMES", 0);
        if (rewardTimes < 3) {
            PrefsManager.getInstance().put("REWARDTIMES", ((int) PrefsManager.getInstance().get("REWARDTIMES", 0)) + 1);
        }
        // When the reward was started from the export layout, it becomes an export pass that skips
        // the watermark, but only if no take is in progress. Otherwise it counts as a plain reward
        // that onResume settles.
        if (pendingExport) {
            if (recordState != RecordState.STOP) {
                Toast.makeText(DubbingActivity.this, "请先停止录音", Toast.LENGTH_LONG).show();
                return;
            }
            adSkipped = true;
            pendingExport = false;
        } else {

            rewardPending = true;
        }
        EventBus.getDefault().cancelEventDelivery(event);


    }

    private void initView() {

        startDubbingLayout = findViewById(R.id.startDubbing_q);
        startDubbingBtn = findViewById(R.id.startDubbing);
        removeWatermarkMode = EventLogger.getConfig("remove_watermark", "");

        // The watermark-export layout shows only for users without valid access, a mode other than
        // "rear", and fewer than 2 rewards. Example: REWARDTIMES 1 with mode "" shows it;
        // REWARDTIMES 2 hides it and relabels the button as watermark-free.
        if (!AccountUtils.hasValidAccess(this) && !removeWatermarkMode.equals("rear")
                && (int) PrefsManager.getInstance().get("REWARDTIMES", 0) < 2) {
            if (removeWatermarkMode.equals("preposition")) {
                startDubbingLayout.setVisibility(View.VISIBLE);
                watermarkOn = true;
            } else {
                startDubbingLayout.setVisibility(View.VISIBLE);
                watermarkOn = true;
            }
        } else {

            startDubbingLayout.setVisibility(View.GONE);
            startDubbingBtn.setText("开始配音（无水印）");

            watermarkOn = false;
        }
        startDubbingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // The export needs a take on disk: a null path means nothing was ever recorded,
                // and a missing file means the take was deleted.
                if (recordFilePath == null || !FileUtils.fileExistsByPath(recordFilePath)) {
                    Toast.makeText(DubbingActivity.this, "无录音文件，请开始录音", Toast.LENGTH_LONG).show();
                    return;
                }
                showRewardAd();
                // Set after showRewardAd returns; the AdapterHolder handler reads this flag to
                // tell an export request from a plain reward.
                pendingExport = true;
            }
        });
        // The extra must be present, because the duration, the file path and getExtra() are
        // dereferenced just below.
        videoBean = getIntent().getParcelableExtra("videoBean");
        isAudio = getIntent().getBooleanExtra("isAudio", true);
        RelativeLayout videoPlayLayout = findViewById(R.id.videoPlayLayout);
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#000000"));
        // Offsets the video area by the status-bar height so it starts below the translucent
        // status bar.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) videoPlayLayout.getLayoutParams();
        relativeParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        videoPlayLayout.setLayoutParams(relativeParams);
        StatusBarUtils.setStatusBarDarkMode(this, false);


        bannerAdLayout = findViewById(R.id.bannerAdLayout);
        videoView = findViewById(R.id.ijkVideoView);
        playImage = findViewById(R.id.playImage);
        startTimeText = findViewById(R.id.startTimeText);
        playSeekBar = findViewById(R.id.playSeekBar);
        playSeekBar.setThumbOffset(0);
        endTimeText = findViewById(R.id.endTimeText);
        endTimeText.setText(TimeFormatUtils.formatDuration(videoBean.getDuration()));

        // Loads the ijkplayer native libraries. The profiling started on the next line is ended in
        // finish.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // getExtra() must be non-null. An empty value plays the file path from getFilePath(); any
        // other value is resolved to a content URI.
        if (videoBean.getExtra().equals("")) {
            videoView.setVideoPath(videoBean.getFilePath());
        } else {
            videoView.setVideoURI(VideoUriUtils.queryVideoUri(DubbingActivity.this, videoBean.getExtra()));
        }

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The player's measured duration replaces the stored one and sets the seek bar's
                // maximum in milliseconds. Playback then starts on its own.
                endTimeText.setText(TimeFormatUtils.formatDuration(iMediaPlayer.getDuration()));
                playSeekBar.setMax((int) iMediaPlayer.getDuration());
                videoBean.setDuration(iMediaPlayer.getDuration());
                videoView.start();
                startProgressTimer();
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Any playback error closes the screen; returning true reports the error as
                // handled.
                finish();
                return true;
            }
        });

        //播放结束
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Shows the same icon used when paused and pins the bar and the time text to the
                // full length.
                playImage.setImageResource(R.drawable.stop);
                playSeekBar.setProgress(playSeekBar.getMax());
                startTimeText.setText(TimeFormatUtils.formatDuration(playSeekBar.getMax()));
                cancelProgressTimer();
                // Reaching the end of the video during a take, or while it is paused, finalizes
                // the take so it never runs past the video.
                if (recordState != RecordState.STOP) {
                    stopRecording();
                }
            }
        });
        //拖动滚动条改变视频播放位置

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the video. The timer's own setProgress calls arrive with
                // fromUser false and so never loop back into seekTo.
                if (fromUser) {
                    startTimeText.setText(TimeFormatUtils.formatDuration(progress));
                    videoView.seekTo(progress);
                    Log.d("111", "onProgressChanged: " + progress);
                }
            }

            //手指开始拖拽SeekBar时触发
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }


            //手指放开SeekBar后刷新触发
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickAspect.onStopTrackingTouch(seekBar);
                isSeeking = false;
                // The take is resynced on release only if the new position falls inside it.
                // Example: with a 8000 ms take, releasing at 3000 seeks the audio to 3000 and
                // resumes it if the video is playing.
                if (audioPlayer != null && playSeekBar.getProgress() < audioDuration) {
                    audioPlayer.seekTo(playSeekBar.getProgress());
                    if (videoView.isPlaying() && !audioPlayer.isPlaying()) {
                        audioPlayer.start();
                    }
                }
            }
        });

        // Consumes every touch during RECORDING so the bar cannot be dragged mid-take. Returning
        // false in PAUSE and STOP lets the SeekBar handle the touch.
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (recordState == RecordState.RECORDING) return true;
                return false;
            }
        });

        //播放和暂停
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                if (recordState == RecordState.RECORDING) {
                    Toast.makeText(DubbingActivity.this, "正在配音", Toast.LENGTH_SHORT).show();
                } else {
                    if (videoView.isPlaying()) {
                        playImage.setImageResource(R.drawable.stop);
                        videoView.pause();
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                        }
                        cancelProgressTimer();


                    } else {
                        playImage.setImageResource(R.drawable.play);
                        videoView.start();
                        // The take resumes only while the video position is before its end, so
                        // playback past the take is video alone.
                        if (audioPlayer != null && videoView.getCurrentPosition() < audioDuration) {
                            audioPlayer.start();
                        }
                        startProgressTimer();

                    }


                }
            }
        });


        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                finish();

            }
        });

        progressBar = findViewById(R.id.progressBar);
        selectImage = findViewById(R.id.selectImage);
        stopRecordText = findViewById(R.id.stopRecordText);

        // Uses the stored duration known at setup. onPrepared later corrects the seek bar's
        // maximum but not this one.
        progressBar.setMax((int) videoBean.getDuration());
        startDubbingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);

                if (recordFilePath == null || !FileUtils.fileExistsByPath(recordFilePath)) {
                    Toast.makeText(DubbingActivity.this, "无录音文件，请开始录音", Toast.LENGTH_LONG).show();
                    return;
                }
                // Valid access, the "gold_unlock" flag or the "is_Frist_Login" flag each lead
                // straight to naming, once the take is stopped. Other users go through the
                // "new_times" check.
                if (!AccountUtils.hasValidAccess(DubbingActivity.this) && !((boolean) PrefsManager.getInstance().get("gold_unlock", false)) && !(boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {
                    int newTimes = (int) PrefsManager.getInstance().get("new_times", 0);

                    // A negative "new_times" sends the user to a reward or VIP dialog instead of
                    // naming. Example: rewardFrequency 2 gives the reward dialog, and 3 gives the
                    // VIP dialog. The default 0 goes on to naming.
                    if (newTimes < 0) {

                        int times = (int) PrefsManager.getInstance().get("rewardFrequency", 0);
                        if (2 >= times) {
                            showRewardDialog();
                        } else {
                            showVipDialog();
                        }
                    } else {
                        if (recordState != RecordState.STOP) {
                            Toast.makeText(DubbingActivity.this, "请先停止录音", Toast.LENGTH_LONG).show();
                            return;
                        }
                        showFileNameDialog();
                    }
                } else {
                    if (recordState != RecordState.STOP) {
                        Toast.makeText(DubbingActivity.this, "请先停止录音", Toast.LENGTH_LONG).show();
                        return;
                    }
                    showFileNameDialog();
                }
            }
        });


        // Sets the starting icon to match voiceEnabled, which is true by default.
        if (voiceEnabled) {
            selectImage.setImageResource(R.drawable.ic_select);
        } else {
            selectImage.setImageResource(R.drawable.ic_no_select);
        }

        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                if (voiceEnabled) {
                    selectImage.setImageResource(R.drawable.ic_no_select);
                } else {
                    selectImage.setImageResource(R.drawable.ic_select);
                }
                voiceEnabled = !voiceEnabled;
            }
        });

        //停止录音
        stopRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                // Rewinds the bar without seeking, since a programmatic setProgress arrives with
                // fromUser false.
                playSeekBar.setProgress(0);
                stopRecording();
            }
        });
        recordTimeText = findViewById(R.id.recordTimeText);
        auditionBtn = findViewById(R.id.auditionBtn);
        auditionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                if (recordState != RecordState.STOP) {
                    Toast.makeText(DubbingActivity.this, "请先停止录音", Toast.LENGTH_LONG).show();
                    return;
                }
                auditionRecord();
            }
        });
        startRecordBtn = findViewById(R.id.startRecordBtn);
        startRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                switch (recordState) {
                    // Resuming continues the same recorder with startRecord(null), restarts the
                    // video and reposts the progress updater, which had stopped itself during the
                    // pause.
                    case PAUSE:
                        startRecordBtn.setText("暂停录音");
                        recordState = RecordState.RECORDING;
                        recorder.startRecord(null);
                        videoView.start();
                        progressBar.postDelayed(progressUpdater, 80);
                        break;
                    // Pausing holds the recorder and the video. The progress updater sees
                    // recordState is no longer RECORDING and stops reposting.
                    case RECORDING:
                        recordState = RecordState.PAUSE;
                        recorder.pauseRecord();
                        startRecordBtn.setText("继续录音");
                        videoView.pause();

                        break;
                    // A new take from STOP first deletes the previous file. If the delete reports
                    // failure, the click does nothing.
                    case STOP:
                        if (FileUtils.fileExistsByPath(recordFilePath)) {
                            if (FileUtils.deleteFileByPath(recordFilePath)) {
                                if (AudioRecordUtils.canRecordAudio(DubbingActivity.this)) {
                                    startRecordBtn.setText("暂停录音");
                                    startRecording();
                                } else {
                                    // Request code 10001 ties the result to this request.
                                    // Recording starts only when permission is granted and the
                                    // code matches.
                                    PermissionUtils.requestPermission(DubbingActivity.this, Manifest.permission.RECORD_AUDIO, 10001, new ResultCallback() {
                                        @Override
                                        public void onResult(boolean state, int requestType) {
                                            if (state && requestType == 10001) {
                                                startRecordBtn.setText("暂停录音");
                                                startRecording();
                                            }
                                        }
                                    }, false);

                                }
                            }
                        } else {
                            if (AudioRecordUtils.canRecordAudio(DubbingActivity.this)) {
                                startRecordBtn.setText("暂停录音");
                                startRecording();
                            } else {
                                PermissionUtils.requestPermission(DubbingActivity.this, Manifest.permission.RECORD_AUDIO, 10001, new ResultCallback() {
                                    @Override
                                    public void onResult(boolean state, int requestType) {
                                        if (state && requestType == 10001) {
                                            startRecordBtn.setText("暂停录音");
                                            startRecording();
                                        }
                                    }
                                }, false);

                            }
                        }
                        break;
                }
            }
        });
        loadBannerAd();
    }

    /**
     * Returns null until initView has looked the layout up.
     */
    @Override
    public RelativeLayout getBannerAdLayout() {
        return bannerAdLayout;
    }
    /**
     * Cancels the timer before tearing down the players so it does not read a released view. The
     * video is released unless background play is enabled, in which case it goes to the
     * background.
     */
    @Override
    public void finish() {
        cancelProgressTimer();
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }
        IjkMediaPlayer.native_profileEnd();
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        TCAgent.onPageEnd(DubbingActivity.this, "视频配音");
        super.finish();
    }

    //进度条
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                switch (recordState) {
                    case RECORDING:
                         int position = videoView.getCurrentPosition();
                            progressBar.setProgress(position);
                            recordTimeText.setText(TimeFormatUtils.formatDuration(position));
                            progressBar.postDelayed(progressUpdater, 80);
                        break;
                    case STOP:
                        break;
                }

            }
        }
    };

    /**
     * Code 1000 matches the VideoCompletion launches below. An OK result is passed on to this
     * screen's caller and closes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before initView, so reward events can reach the handler once
        // the screen is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing);
        AnalyticsTracker.onPageStart(DubbingActivity.class.getSimpleName());
        adEnabled = true;
        EventBus.getDefault().register(this);
        initView();
        TCAgent.onPageStart(this, "视频配音");

        String externalStorageDirectoryPath = "";
        // If the external storage path cannot be read, the app's internal files directory is used
        // as the root instead.
        try {
            externalStorageDirectoryPath = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
            externalStorageDirectoryPath = getFilesDir().getPath();
        }
        tempWavPath = externalStorageDirectoryPath + "/VideoConversion/recordTemp/wav/temp.wav";
        // Clears any leftover temp.wav from an earlier session at this root.
        FileUtils.deleteFileByPath(tempWavPath);

        videoDir = externalStorageDirectoryPath + "/VideoConversion/video";
        hideDir = externalStorageDirectoryPath + "/hide";

        // Creates the watermark-intermediate and output folders on first use, so the ffmpeg
        // outputs have somewhere to go.
        if (!FileUtils.pathExists(hideDir)) {
            FileUtils.createDir(hideDir);
        }
        if (!FileUtils.pathExists(videoDir)) {
            FileUtils.createDir(videoDir);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the timer and pauses both players. The icon is reset so the
        // next tap resumes playback.
        cancelProgressTimer();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        playImage.setImageResource(R.drawable.stop);
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a progress dialog that is still open, so it does not outlive the activity.
        // Unregistering is guarded because it is only valid after registering.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        AnalyticsTracker.onPageEnd(DubbingActivity.class.getSimpleName());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settles one watched reward video. Example: a stored "video_plays" of 3 becomes 2, shows
        // 2 remaining and opens the VIP dialog; a stored 1 reaches 0, sets "gold_unlock" and opens
        // naming. The default comes from VipPrefs.
        if (rewardPending) {
            int plays = (int) PrefsManager.getInstance().get("video_plays", VipPrefs.getDefaultValue());
            plays--;
            if (plays == 0) {
                Toast.makeText(DubbingActivity.this, " 解锁成功 ", Toast.LENGTH_LONG).show();
                PrefsManager.getInstance().put("gold_unlock", true);
                showFileNameDialog();
            } else {
                Toast.makeText(DubbingActivity.this, " 观看完成！（剩余：" + plays + " 次 ）", Toast.LENGTH_LONG).show();
                PrefsManager.getInstance().put("video_plays", plays);

                showVipDialog();
            }
            rewardPending = false;
        }
        if (AccountUtils.hasValidAccess(this)) {
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }

        // Hides the watermark-export layout above 3 rewards. Since the handler caps the count at
        // 3, this needs a higher value stored elsewhere.
        if ((int) PrefsManager.getInstance().get("REWARDTIMES", 0) > 3) {
            startDubbingLayout.setVisibility(View.GONE);
            startDubbingBtn.setText("开始配音（无水印）");
            watermarkOn = false;
        }
    }

    /**
     * Pauses both players first so nothing plays behind the dialog. Example default name:
     * "clip.mp4" becomes "clip_" followed by the current time in milliseconds.
     */
    private void showFileNameDialog() {
        if (videoView != null && videoView.isPlaying()) {
            playImage.setImageResource(R.drawable.stop);
            videoView.pause();
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();

        }
        String defaultFileName = FileUtils.removeExtension(videoBean.getFileName()) + "_" + System.currentTimeMillis();
        InputFileNameDialog inputFileNameDialog = new InputFileNameDialog(DubbingActivity.this,
                R.style.edit_dialog, "请输入视频文件名称：",
                defaultFileName, "mp4", new InputFileNameDialog.InputFileNameListener() {
            @Override
            public void onNameChanged(InputFileNameDialog dialog, String name) {
                // Checks for an empty name and for a clash in videoDir only; showError(null)
                // clears the message.
                if (TextUtils.isEmpty(name)) {
                    dialog.showError("名称不能为空");
                } else {
                    if (FileUtils.fileExistsByPath(videoDir + "/" + name + ".mp4")) {
                        dialog.showError("该名称已经存在");
                    } else {
                        dialog.showError(null);
                    }
                }
            }

            @Override
            public void onSave(String name) {
                // The same name is used in both folders, so the watermark pass can pair the
                // intermediate with its final file.
                String recordVideoPath = videoDir + "/" + name + ".mp4";
                String hideVideoPath = hideDir + "/" + name + ".mp4";

                dubVideo(recordVideoPath, hideVideoPath);

            }

        });
        inputFileNameDialog.show();
    }


    private void showRewardDialog() {
        AnalyticsTracker.onPageStart(DubbingActivity.class.getSimpleName() + "RewardDialog");
        final RewardDialog rewardDialog = new RewardDialog(this, R.style.dialog, new RewardDialog.RewardListener() {
            @Override
            public void onReward() {
                showRewardAd();
                AnalyticsTracker.onEvent(DubbingActivity.this.getClass().getSimpleName() + "-RewardDialog-VideoAdBtn");
            }

            @Override
            public void onVip() {
                Intent intent = new Intent(DubbingActivity.this, NewVipActivity.class);

                startActivity(intent);
                AnalyticsTracker.onEvent(DubbingActivity.this.getClass().getSimpleName() + "-RewardDialog-okBtn");
            }

            @Override
            public void onClose() {
                AnalyticsTracker.onEvent(DubbingActivity.this.getClass().getSimpleName() + "-RewardDialog-close_dialog_icon");
            }
        });
        // Shows the rewards left out of 3. Example: rewardFrequency 1 gives "剩余：2 次". Neither
        // dialog can be dismissed by back or an outside tap.
        String frequencyText = "每天最多领取 3 次，剩余：" +
                (3 - (int) PrefsManager.getInstance().get("rewardFrequency", 0)) + " 次";
        rewardDialog.setFrequency(frequencyText);
        rewardDialog.setCancelable(false);
        rewardDialog.setCanceledOnTouchOutside(false);
        rewardDialog.show();
    }


    private void showVipDialog() {
        AnalyticsTracker.onPageStart(DubbingActivity.class.getSimpleName() + "VipTishiDialog");
        final VipTipDialog vipTipDialog = new VipTipDialog(this, R.style.dialog, new VipTipDialog.VipTipListener() {
            @Override
            public void onCancel() {
                AnalyticsTracker.onEvent(DubbingActivity.this.getClass().getSimpleName() + "-VipDialog-VideoAdBtn-new");
            }

            @Override
            public void onConfirm() {
                // Logs a "vip_clicks" event with a click position before opening the VIP screen. A
                // JSON failure only skips the log.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("clickPosition", "mainActivity_notimes");
                    EventLogger.logEvent("vip_clicks", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(DubbingActivity.this, NewVipActivity.class);
                startActivity(intent);
                AnalyticsTracker.onEvent(DubbingActivity.this.getClass().getSimpleName() + "-VipDialog-VideoAdBtn");
            }

            @Override
            public void onVipClick() {
                // Offers the login dialog only to users who are not logged in; logged-in users get
                // a short notice.
                if (AccountUtils.isLoggedIn()) {
                    ToastUtils.showShort("您已登录！");
                } else {
                    LoginManager.getInstance().showLoginDialog(DubbingActivity.this);
                }
                AnalyticsTracker.onEvent(DubbingActivity.this.getClass().getSimpleName() + "-VipDialog-loginBtn");
            }
        });
        vipTipDialog.setMessage("我知道了");
        vipTipDialog.setCancelable(false);
        vipTipDialog.setCanceledOnTouchOutside(false);
        vipTipDialog.show();
    }

    private void auditionRecord() {
        // Sets the playing icon before checking for a take, so the icon changes even when the
        // audition stops at the file check.
        playImage.setImageResource(R.drawable.play);
        if (recordFilePath == null || !FileUtils.fileExistsByPath(recordFilePath)) {
            Toast.makeText(DubbingActivity.this, "无录音文件，请开始录音", Toast.LENGTH_LONG).show();
            return;
        }
        // The first audition builds the player and prepares it asynchronously; both tracks start
        // from 0 only in onPrepared. Later auditions reuse the prepared player and restart it at
        // 0.
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    audioDuration = mediaPlayer.getDuration();
                    mediaPlayer.start();
                    videoView.seekTo(0);
                    // The video's own sound follows the toggle during audition, so the user hears
                    // the mix that export will produce.
                    videoView.setVol(voiceEnabled);
                    videoView.start();
                    startProgressTimer();
                }
            });
            try {
                audioPlayer.setDataSource(recordFilePath);
                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioPlayer.prepareAsync();
            } catch (IOException e) {
                // A take that cannot be opened is deleted, so the next attempt reports that no
                // take exists.
                Toast.makeText(this, "录音文件出错，请重新录音", Toast.LENGTH_LONG).show();
                FileUtils.deleteFileByPath(recordFilePath);
                e.printStackTrace();
            }
        } else {
            audioPlayer.seekTo(0);
            if (!audioPlayer.isPlaying()) {
                audioPlayer.start();
            }
            videoView.seekTo(0);
            videoView.setVol(voiceEnabled);
            videoView.start();
            startProgressTimer();
        }
    }

    /**
     * Fires immediately and then every 1000 ms. Only the time text is posted to the UI thread.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isSeeking) return;
                playSeekBar.setProgress(videoView.getCurrentPosition());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startTimeText != null)
                            startTimeText.setText(TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Ends the take and restores the video volume from the toggle after recording forced it on.
     * The audition and export buttons get back their active backgrounds, which were grayed during
     * recording.
     */
    private void stopRecording() {
        recordState = RecordState.STOP;
        recorder.stopRecord();
        startRecordBtn.setText("重新录音");
        videoView.setVol(voiceEnabled);
        auditionBtn.setBackgroundResource(R.drawable.conversion_button_background);
        startDubbingBtn.setBackgroundResource(R.drawable.conversion_button_background);
        startDubbingLayout.setBackgroundResource(R.drawable.conversion_button_background);
        stopRecordText.setVisibility(View.GONE);
    }

    /**
     * Safe to call repeatedly: the null check skips work when no timer is running.
     */
    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    public void startRecording() {
        // Releasing and dropping the player here makes the next audition build a fresh
        // MediaPlayer on the new recording instead of replaying the old one.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = null;
        // While recording, audition and export look disabled and the stop control is visible.
        recordState = RecordState.RECORDING;
        auditionBtn.setBackgroundResource(R.drawable.gray_button_background);
        startDubbingBtn.setBackgroundResource(R.drawable.gray_button_background);
        startDubbingLayout.setBackgroundResource(R.drawable.gray_button_background);
        stopRecordText.setVisibility(View.VISIBLE);
        // The root is set before getWavFilePath is called. recordFilePath is that call's result
        // for "temp", the same name passed to createRecord.
        RecordPaths.setRootDir("VideoConversion/recordTemp");
        recordFilePath = RecordPaths.getWavFilePath("temp");
        recorder.createRecord("temp");
        recorder.startRecord(null);
        // The take and the video both start from 0 with the video's sound on, so the take lines up
        // with position 0.
        videoView.seekTo(0);
        Log.d("111", "seekTo: ");
        videoView.setVol(true);
        videoView.start();
        progressBar.postDelayed(progressUpdater, 80);
    }



    /**
     * Builds the ffmpeg argument array. "-y" overwrites an existing output. With no readable
     * recording, mixAudio true passes the input through unchanged, and false keeps only the first
     * video stream. With a recording, mixAudio true mixes the recording [1:a] with the
     * video's audio [0:a] into stereo, lasting as long as the longer input. With a recording and
     * mixAudio false, the output gets the first video stream plus the recording's first audio
     * stream only.
     */
    private String[] buildDubCommand(String inputVideo, String inputAudio, String outputPath, boolean mixAudio) {
        String[] cmd;

        // A missing or unreadable take falls back to the video-only commands described above.
        if (inputAudio == null || !FileUtils.fileExistsByPath(inputAudio)) {
            if (mixAudio) {
                cmd = new String[]{"ffmpeg", "-y", "-i", inputVideo, outputPath};
            } else {
                cmd = new String[]{"ffmpeg", "-y", "-i", inputVideo, "-map", "0:v:0", outputPath};
            }
        } else {
            if (mixAudio) {
                cmd = new String[]{"ffmpeg", "-y", "-i", inputVideo, "-i", inputAudio,
                        "-map", "0:v:0",
                        // The recording goes first into amix: with the video's sound first,
                        // Debian's ffmpeg 5.1 ends the mix early by the video encoder's delay.
                        "-filter_complex", "[1:a][0:a]amix=inputs=2:duration=longest[aout]",
                        "-map", "[aout]",
                        "-ac", "2",
                        outputPath};
            } else {
                cmd = new String[]{"ffmpeg", "-y", "-i", inputVideo, "-i", inputAudio,
                        "-map", "0:v:0", "-map", "1:a:0",
                        outputPath};
            }
        }
        // Logs each argument separately so paths with spaces can be read whole in the log.
        int n = cmd.length;
        for (int i = 0; i < n; i++) {
            Log.v("=========ffmpeg===:", cmd[i]);
        }
        return cmd;
    }

    private void addWatermark(final String recordVideoPath, final String hideVideoPath) {
        // The overlay image is read from the app cache directory and must already exist there for
        // this pass to succeed.
        File file = new File(DubbingActivity.this.getCacheDir(), "watermark1.png");
        String watermarkImage = file.getAbsolutePath();
        // The overlay's top-left corner sits at (W - 316, H - 88), W and H being ffmpeg's size of
        // the dubbed video. Each argument is its own element, so paths with spaces stay whole.
        String[] command = {"ffmpeg", "-y", "-i", hideVideoPath, "-i", watermarkImage, "-filter_complex", "[0:v]scale=iw:ih[outv0];[1:0]scale=0.0:0.0[outv1];[outv0][outv1]overlay=(W-316):(H-88)", "-preset", "superfast", recordVideoPath};
        // Second ffmpeg pass, reading the intermediate from hideDir and writing the final file.
        // "-preset superfast" favors encoding speed over output size. Its progress is not shown,
        // so the dialog keeps the first pass's last value.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(command)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        scanMediaFile(recordVideoPath);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        TCAgent.onEvent(DubbingActivity.this, "视频压缩-开始压缩-成功");
                        Intent intent = new Intent(DubbingActivity.this, VideoCompletion.class);
                        intent.putExtra("videoPath", recordVideoPath);
                        intent.putExtra("hidevideoPath", hideVideoPath);
                        intent.putExtra("videoType", "视频配音成功");
                        // The flag tells VideoCompletion whether this export carries the
                        // watermark, as decided in initView or onResume.
                        if (watermarkOn) {
                            intent.putExtra("videoWatermark", true);
                        } else {
                            intent.putExtra("videoWatermark", false);
                        }

                        DubbingActivity.this.startActivityForResult(intent, 1000);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String message) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(DubbingActivity.this, "配音失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Shows a dialog whose progress runs from 0 to 100, then chooses the ffmpeg output. Example:
     * no valid access, adSkipped false and REWARDTIMES 1 write to hideDir and then watermark;
     * REWARDTIMES 2 writes the final file directly.
     */
    private void dubVideo(String recordVideoPath, String hideVideoPath) {
        // This value goes in as buildDubCommand's mixAudio: the video's own sound is mixed in when
        // it has one and the original-sound toggle is on, as the audition plays it.
        boolean mixAudio = isAudio && voiceEnabled;
        progressDialog = new ProgressDialog2(DubbingActivity.this, R.style.progress_dialog, "配音", "配音",
                100, new ProgressDialog2.CancelListener() {
            @Override
            public void onCancel() {
                // Cancelling removes the intermediate and partial output files and stops the
                // running ffmpeg job.
                FileUtils.deleteFileByPath(hideVideoPath);
                FileUtils.deleteFileByPath(recordVideoPath);
                RxFFmpegInvoke.getInstance().exit();
            }
        });
        progressDialog.show();
        String[] command;

         if (AccountUtils.hasValidAccess(DubbingActivity.this) || adSkipped || (int) PrefsManager.getInstance().get("REWARDTIMES", 0) > 1) {
            command = buildDubCommand(videoBean.getFilePath(), recordFilePath, recordVideoPath, mixAudio);
        } else {
            command = buildDubCommand(videoBean.getFilePath(), recordFilePath, hideVideoPath, mixAudio);
        }

        try {
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(command)
                    .subscribe(new RxFFmpegSubscriber() {
                        @Override
                        public void onFinish() {
                            // The condition is read again here rather than cached, so it must
                            // still match the value it had when the output path was chosen.
                            if (AccountUtils.hasValidAccess(DubbingActivity.this) || adSkipped || (int) PrefsManager.getInstance().get("REWARDTIMES", 0) > 1) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                scanMediaFile(recordVideoPath);
                                Intent intent = new Intent(DubbingActivity.this, VideoCompletion.class);
                                intent.putExtra("videoPath", recordVideoPath);
                                intent.putExtra("videoType", "视频配音成功");
                                intent.putExtra("videoWatermark", true);

                                DubbingActivity.this.startActivityForResult(intent, 1000);
                            } else {
                                // The intermediate is scanned into the media store before the
                                // watermark pass reads it.
                                scanMediaFile(hideVideoPath);
                                addWatermark(recordVideoPath, hideVideoPath);
                            }
                        }

                        @Override
                        public void onProgress(int progress, long progressTime) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                // Shows one less than ffmpeg reports. Example: 100 becomes 99, so
                                // the bar reaches full only when the dialog closes.
                                progressDialog.updateProgress(progress - 1);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(String message) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(DubbingActivity.this, "配音失败", Toast.LENGTH_SHORT).show();
                            // Only the final-path output is removed on failure.
                            FileUtils.deleteFileByPath(recordVideoPath);
                        }
                    });

        } catch (Exception e) {
            // Covers exceptions thrown while starting the ffmpeg job; errors reported during the
            // run arrive in onError instead.
            Toast.makeText(this, "配音失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the media scanner to index the file so gallery apps can list it. The callback only logs
     * the path and the resulting URI.
     */
    private void scanMediaFile(String vPath) {
        MediaScannerConnection.scanFile(this,
                new String[]{vPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Any String event posted on the bus closes the login dialog and rechecks VIP status on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        LoginManager.getInstance().dismissLoginDialog();
        LoginManager.getInstance().checkVipStatus(this);
        Log.i("http", "Event:" + event);

    }

    /**
     * The ad hooks from BaseActivity get fixed values here: position 0, no top margin, no
     * container and zero height. setAdAdapter ignores its argument.
     */
    @Override
    public int getAdPosition() {
        return 0;
    }

    @Override
    public void setAdAdapter(AdBean adBean) {

    }

    @Override
    public int getAdMarginTop() {
        return 0;
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }
}
