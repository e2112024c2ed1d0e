/*
 * Plays a chosen video in an IjkPlayer view with play, pause and seek controls, lets the user pick
 * a target output size on a slider, and re-encodes the video with RxFFmpeg at a bitrate derived
 * from that size. The slider runs from an estimated floor size up to the original size; targetSize
 * holds the pick, and calculateBitRate turns it into the -b argument built by buildCommand. The
 * start button passes through account, unlock-flag and reward checks before the file-name dialog,
 * whose onSave calls compressVideo. Without access, without a reward credited in this screen and
 * with fewer than two stored reward views, the encode goes to the hide folder and a second FFmpeg
 * pass overlays an image into the video folder; otherwise the encode is written straight to the
 * video folder. Reward-ad results arrive as AdapterHolder events and either open the name dialog
 * at once or are settled later in onResume.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import lib.core.ads.BaseActivity;
import ads.manager.AdapterHolder;
import lib.frame.core.util.PrefsManager;
import app.login.LoginManager;

import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;
import lib.stats.core.AnalyticsTracker;

import com.blankj.utilcode.util.ToastUtils;
import com.example.fengqilin.videoconversion.dialog.InputFileNameDialog;
import com.example.fengqilin.videoconversion.dialog.ProgressDialog2;
import com.example.fengqilin.videoconversion.dialog.RewardDialog;
import com.example.fengqilin.videoconversion.dialog.VipTipDialog;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.cysano.adadapter.AdBean;
import com.cysano.login.utils.AccountUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xinmang.videoconvert.R;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频压缩
 */

public class CompressionActivity extends BaseActivity {


    private IjkVideoView videoView;
    private ImageView playImage;
    private SeekBar playSeekBar;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView compressionText;
    private TextView originalText;
    private AppCompatSeekBar compressionSeekBar;
    /**
     * Record passed in as the "videoBean" extra; its path, name, size and duration feed playback,
     * the size slider, the default output name and the bitrate sum.
     */
    private ConvertRecord convertRecord;
    /**
     * Timer that drives the once-a-second playback progress; null whenever updates are stopped,
     * and startProgressUpdates replaces any running one.
     */
    private Timer progressTimer;
    /**
     * Set while the user drags the playback bar, and read on the timer thread so that progress
     * writes do not fight the drag.
     */
    private boolean isSeeking = false;
    private ProgressDialog2 progressDialog;
    /**
     * Audio bitrate from the "audioBitRate" extra, 0 when absent; used in the size floor,
     * subtracted in calculateBitRate and passed as -b:a.
     */
    private int audioBitRate = 0;
    /**
     * Span of the compression slider, original size minus baseSize, so progress 0 means the floor
     * and max means the original size.
     */
    private long compressRange = 0;
    private long baseSize = 0;
    /**
     * Size chosen on the slider (baseSize plus progress), starting at the 70% point; compressVideo
     * turns it into a bitrate.
     */
    private long targetSize = 0;
    private Button startCompressButton;
    /**
     * Folder for visible output, set in onCreate; hideDir holds the encode that still has to
     * receive the overlay.
     */
    private String videoDir;
    private String hideDir;
    /**
     * Set when a reward-ad event arrives while no unlock tap is pending; onResume consumes it
     * once.
     */
    private boolean pendingReward = false;
    /**
     * Frame size reported in onPrepared; stays 0 until the player is prepared, and applyWatermark
     * places the overlay from it.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;
    private RelativeLayout startCompressLayout;
    /**
     * True between a tap on the unlock layout and the next AdapterHolder event, so that event
     * opens the name dialog directly.
     */
    private boolean awaitingAdResult = false;
    /**
     * Set once a reward ad is credited while awaitingAdResult; from then on compressVideo skips
     * the hidden-file and overlay path for this screen.
     */
    private boolean adRewarded = false;
    /**
     * Passed to the completion screen as videoWatermark after the overlay pass; set to true
     * whenever initView shows the unlock layout.
     */
    private boolean showWatermark = false;
    /**
     * Remote config value "remove_watermark", empty by default; "rear" hides the unlock layout in
     * initView.
     */
    private String watermarkMode;
    private RelativeLayout bannerAdLayout;

    /**
     * Reads the intent extras, wires every view listener and sets up the size slider and player.
     * onCreate calls it right after setContentView, so every findViewById here depends on that
     * layout being set.
     */
    private void initView() {
        Intent intent = getIntent();
        convertRecord = intent.getParcelableExtra("videoBean");
        startCompressLayout = findViewById(R.id.startCompressBtn_q);
        startCompressButton = findViewById(R.id.startCompressBtn);
        watermarkMode=EventLogger.getConfig("remove_watermark","");

        //控制显示文字
        if (AccountUtils.hasValidAccess(this) || watermarkMode.equals("rear") || ((Integer) PrefsManager.getInstance().get("REWARDTIMES", 0)) >= 2){
            // Valid access, mode "rear" or at least two stored reward views is enough to hide the
            // unlock layout and label the button as watermark-free.
            startCompressLayout.setVisibility(View.GONE);
            startCompressButton.setText("开始压缩（无水印）");
            showWatermark=false;
        }else {
           // Every other mode, "preposition" included, shows the unlock layout and keeps the
           // watermark flag on.
           if (watermarkMode.equals("preposition")){
               startCompressLayout.setVisibility(View.VISIBLE);
               showWatermark=true;
           }else {
               startCompressLayout.setVisibility(View.VISIBLE);
               showWatermark=true;
           }
        }

        startCompressLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAspect.onClick(v);
                        // awaitingAdResult is set after showRewardAd returns; the AdapterHolder
                        // subscriber reads it to choose between opening the name dialog now and
                        // deferring to onResume.
                        showRewardAd();
                        awaitingAdResult = true;
                    }
                }
        );
        audioBitRate = getIntent().getIntExtra("audioBitRate", 0);
        RelativeLayout playLayout = findViewById(R.id.videoPlayLayout);
        // The status bar is made translucent, so the next lines push the player layout down by the
        // status bar height to keep it uncovered.
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#000000"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        playLayout.setLayoutParams(params);
        StatusBarUtils.setStatusBarDarkMode(this, false);

        bannerAdLayout = findViewById(R.id.bannerAdLayout);
        videoView = findViewById(R.id.ijkVideoView);
        playImage = findViewById(R.id.playImage);
        startTimeText = findViewById(R.id.startTimeText);
        playSeekBar = findViewById(R.id.playSeekBar);
        playSeekBar.setThumbOffset(0);
        endTimeText = findViewById(R.id.endTimeText);
        originalText = findViewById(R.id.originalText);
        compressionText = findViewById(R.id.compressionText);
        compressionSeekBar = findViewById(R.id.compressionSeekbar);
        compressionSeekBar.setThumbOffset(0);
        // getDuration() is used here as the clip length and getSize() as the original size in
        // bytes, as the two labels set below show. This estimate is the smallest size the
        // compression bar can select.
        baseSize = estimateSize(124 * convertRecord.getDuration(), audioBitRate, convertRecord.getDuration());
        // Worked example: duration 60 and audioBitRate 128 give estimateSize(7440, 128, 60) =
        // (7440 + 7680) / 8 = 1890; an original size of 10000 then gives a range of 8110.
        compressRange = convertRecord.getSize() - baseSize;
        compressionSeekBar.setMax((int) compressRange);
        // Starts at 70% of the range; with range 8110 that is progress 5677, so targetSize becomes
        // 1890 + 5677 = 7567.
        compressionSeekBar.setProgress((int) (compressRange * 0.7));

        targetSize = baseSize + (long) (compressRange * 0.7);
        compressionText.setText(Formatter.formatFileSize(this, baseSize +
                compressionSeekBar.getProgress()) + "(70%)");
        compressionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Percentage of the original size: (base + progress) * 10 / (size * 0.1) equals
                // 100 * (base + progress) / size; base 1890, progress 5677 and size 10000 give 75.
                double scaledSize = (baseSize + progress) * 10;
                double originalSize = convertRecord.getSize();
                int value = (int) (scaledSize / (originalSize * 0.1));
                // targetSize follows every change, from the user or from code, so compressVideo
                // reads the last slider position.
                targetSize = baseSize + progress;
                compressionText.setText(Formatter.formatFileSize(CompressionActivity.this,
                        baseSize + progress) +
                        "(" + (value) + "%)");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickAspect.onStopTrackingTouch(seekBar);
            }
        });
        endTimeText.setText(TimeFormatUtils.formatDuration(convertRecord.getDuration()));
        originalText.setText(Formatter.formatFileSize(this, convertRecord.getSize()));
        // Native player libraries are loaded before the video path is set; the profiling begun
        // here is ended in finish.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView.setVideoPath(convertRecord.getFilePath());
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                //这里可以获取宽高
                videoHeight = iMediaPlayer.getVideoHeight();
                videoWidth = iMediaPlayer.getVideoWidth();
                // The player's duration replaces the record's, so the end label, the seek bar
                // range and calculateBitRate all use the value read from the stream.
                endTimeText.setText(TimeFormatUtils.formatDuration(iMediaPlayer.getDuration()));
                playSeekBar.setMax((int) iMediaPlayer.getDuration());
                //拿到后设置时长
                convertRecord.setDuration(iMediaPlayer.getDuration());
                videoView.start();
                // Here the timer starts together with playback, once the player is prepared.
                startProgressUpdates();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Any playback error closes the screen; returning true marks the error as handled.
                CompressionActivity.this.finish();
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The timer is stopped first, then the bar is pinned to its max so the display
                // shows the full length even if the last tick fell short.
                stopProgressUpdates();
                playImage.setImageResource(R.drawable.stop);
                playSeekBar.setProgress(playSeekBar.getMax());
                startTimeText.setText(TimeFormatUtils.formatDuration(
                        playSeekBar.getMax()));
            }
        });
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the timer's setProgress calls arrive with
                // fromUser false and are ignored here.
                if (fromUser) {
                    startTimeText.setText(TimeFormatUtils.formatDuration(progress));
                    videoView.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Raised for the whole drag so the timer thread leaves the bar alone until
                // onStopTrackingTouch clears it.
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickAspect.onStopTrackingTouch(seekBar);
                isSeeking = false;
            }
        });
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // Toggles playback and pairs each state with the timer, so ticks run only while
                // the video plays.
                if (videoView.isPlaying()) {
                    playImage.setImageResource(R.drawable.stop);
                    stopProgressUpdates();
                    videoView.pause();
                } else {
                    playImage.setImageResource(R.drawable.play);
                    startProgressUpdates();
                    videoView.start();
                }
            }
        });
        startCompressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // Valid access, a stored gold_unlock or the is_Frist_Login flag goes straight to
                // naming the output.
                if (AccountUtils.hasValidAccess(CompressionActivity.this) || (Boolean) PrefsManager.getInstance().get("gold_unlock", false) || (Boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {
                    showFileNameDialog();
                } else {
                    // Only a negative new_times leads to a prompt: a stored rewardFrequency of 2
                    // or less shows the reward dialog, anything higher the VIP dialog; otherwise
                    // the name dialog opens.
                    if (((Integer) PrefsManager.getInstance().get("new_times", 0)) < 0) {
                        if (2 >= ((Integer) PrefsManager.getInstance().get("rewardFrequency", 0))) {
                            showRewardDialog();
                        } else {
                            showVipDialog();
                        }
                    } else {
                        showFileNameDialog();
                    }
                }
            }
        });

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(CompressionActivity.this,
                        "视频压缩-点击返回");
                finish();
            }
        });

        loadBannerAd();
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread, and answers each
     * by closing the login dialog and rechecking VIP status; the event text is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        LoginManager.getInstance().dismissLoginDialog();
        LoginManager.getInstance().checkVipStatus(this);
        Log.i("http", "Event:" + event);
    }

    /**
     * Stops the timer and either releases the player or, when background play is enabled, hands it
     * to the background before closing; it also ends the native profiling and the page tracking
     * begun earlier.
     */
    @Override
    public void finish() {
        stopProgressUpdates();
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else
            videoView.enterBackground();
        IjkMediaPlayer.native_profileEnd();
        TCAgent.onPageEnd(this, "视频压缩");
        super.finish();
    }

    /**
     * Request code 1000 is the completion screen opened after a successful compression; its
     * RESULT_OK is passed on to this screen's caller and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compression);

        AnalyticsTracker.onPageStart(CompressionActivity.class.getSimpleName());
        adEnabled = true;

        // Registering before initView keeps the String and AdapterHolder subscribers live for the
        // whole screen; onDestroy unregisters.
        EventBus.getDefault().register(this);

        TCAgent.onPageStart(this, "视频压缩");

        initView();

        // Output folders are resolved after initView, as they are needed only once the name dialog
        // opens. When reading external storage throws, the app's internal files folder becomes the
        // root.
        String rootPath;
        try {
            rootPath = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
            rootPath = getFilesDir().getPath();
        }
        videoDir = rootPath + "/VideoConversion/video";
        hideDir = rootPath + "/hide";

        // Both folders are created up front so that FFmpeg can write into them.
        if (!FileUtils.pathExists(hideDir)) {
            FileUtils.createDir(hideDir);
        }
        if (!FileUtils.pathExists(videoDir)) {
            FileUtils.createDir(videoDir);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        AnalyticsTracker.onPageEnd(CompressionActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops progress ticks, pauses playback and shows the paused image used
        // by the play toggle.
        stopProgressUpdates();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        playImage.setImageResource(R.drawable.stop);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Settles a reward credited while no unlock tap was pending. Each one decrements
        // video_plays, defaulting to the VipPrefs value; reaching 0 stores gold_unlock and opens
        // the name dialog, otherwise the lower count is stored and the VIP dialog shown, so a
        // stored 3 becomes 2.
        if (pendingReward) {
            int play = (int) PrefsManager.getInstance().get("video_plays", VipPrefs.getDefaultValue());
            play--;
            if (play == 0) {
                Toast.makeText(this, " 解锁成功 ", Toast.LENGTH_LONG).show();
                PrefsManager.getInstance().put("gold_unlock", true);
                showFileNameDialog();
            } else {
                Toast.makeText(this, " 观看完成！（剩余：" + play + " 次 ）", Toast.LENGTH_LONG).show();
                PrefsManager.getInstance().put("video_plays", play);
                showVipDialog();
            }
            pendingReward = false;
        }
        // Valid access hides the banner on each resume.
        if (AccountUtils.hasValidAccess(this)){
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }

        if (((Integer) PrefsManager.getInstance().get("REWARDTIMES", 0)) > 3){
            startCompressLayout.setVisibility(View.GONE);
            startCompressButton.setText("开始压缩（无水印）");
            showWatermark=false;
        }
    }

    /**
     * Pauses playback, then proposes the source name without extension plus the current
     * millisecond time, so repeated runs start with distinct names.
     */
    private void showFileNameDialog() {
        TCAgent.onEvent(this, "视频压缩-开始压缩");

        if (videoView != null && videoView.isPlaying()) {
            playImage.setImageResource(R.drawable.stop);
            stopProgressUpdates();
            videoView.pause();
        }
        String videoName = FileUtils.removeExtension(convertRecord.getFileName());
        String defaultName = videoName + "_" + System.currentTimeMillis();

        InputFileNameDialog dialog = new InputFileNameDialog(this,
                R.style.edit_dialog, "请输入视频文件名称：",
                defaultName, "mp4", new InputFileNameDialog.InputFileNameListener() {
            @Override
            public void onNameChanged(InputFileNameDialog dialog, String newName) {
                // Validation runs on each edit: an empty name or one already taken in the video
                // folder shows an error, and anything else clears it with null.
                if (TextUtils.isEmpty(newName)) {
                    dialog.showError("名称不能为空");
                } else if (FileUtils.fileExistsByPath(videoDir + "/" +
                        newName + ".mp4")) {
                    dialog.showError("该名称已经存在");
                } else {
                    dialog.showError(null);
                }
            }

            @Override
            public void onSave(String name) {
                // The same name is used in both folders; compressVideo picks which one the encoder
                // writes to.
                String visiblePath = videoDir + "/" + name + ".mp4";
                String hiddenPath = hideDir + "/" + name + ".mp4";
                compressVideo(visiblePath, hiddenPath);
            }
        });
        dialog.show();
    }

    /**
     * Offers a reward ad or the VIP screen; the remaining count shown is 3 minus rewardFrequency,
     * so a stored 1 shows 2 left. Back presses and outside taps do not dismiss it.
     */
    private void showRewardDialog() {
        AnalyticsTracker.onPageStart(CompressionActivity.class.getSimpleName() + "RewardDialog");
        RewardDialog dialog = new RewardDialog(this, R.style.dialog, new RewardDialog.RewardListener() {
            @Override
            public void onReward() {
                showRewardAd();
                AnalyticsTracker.onEvent(CompressionActivity.this.getClass().getSimpleName()
                        + "-RewardDialog-VideoAdBtn");
            }

            @Override
            public void onVip() {
                Intent intent = new Intent(CompressionActivity.this, NewVipActivity.class);
                CompressionActivity.this.startActivity(intent);
                AnalyticsTracker.onEvent(CompressionActivity.this.getClass().getSimpleName()
                        + "-RewardDialog-okBtn");
            }

            @Override
            public void onClose() {
                AnalyticsTracker.onEvent(CompressionActivity.this.getClass().getSimpleName()
                        + "-RewardDialog-close_dialog_icon");
            }
        });
        int frequency = (int) PrefsManager.getInstance().get("rewardFrequency", 0);
        dialog.setFrequency("每天最多领取 3 次，剩余：" + (3 - frequency) + " 次");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Non-cancellable prompt whose confirm logs a vip_clicks event and opens the VIP screen, and
     * whose onVipClick shows the login dialog only for users not logged in.
     */
    private void showVipDialog() {
        AnalyticsTracker.onPageStart(CompressionActivity.class.getSimpleName() + "VipTishiDialog");
        VipTipDialog dialog = new VipTipDialog(this, R.style.dialog, new VipTipDialog.VipTipListener() {
            @Override
            public void onCancel() {
                AnalyticsTracker.onEvent(CompressionActivity.this.getClass().getSimpleName()
                        + "-VipDialog-VideoAdBtn-new");
            }

            @Override
            public void onConfirm() {
                JSONObject object = new JSONObject();
                try {
                    object.put("clickPosition", "mainActivity_notimes");
                    EventLogger.logEvent("vip_clicks", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(CompressionActivity.this, NewVipActivity.class);
                CompressionActivity.this.startActivity(intent);
                AnalyticsTracker.onEvent(CompressionActivity.this.getClass().getSimpleName()
                        + "-VipDialog-okAdBtn");
            }

            @Override
            public void onVipClick() {
                if (AccountUtils.isLoggedIn()) {
                    ToastUtils.showShort("您已登录！");
                } else {
                    LoginManager.getInstance().showLoginDialog(CompressionActivity.this);
                }
                AnalyticsTracker.onEvent(CompressionActivity.this.getClass().getSimpleName()
                        + "-VipDialog-loginAdBtn");
            }
        });
        dialog.setMessage("我知道了");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Replaces any running timer, then ticks at once and every 1000 ms on the timer thread. The
     * seek bar is set from that thread, while the time label is posted to the UI thread through
     * runOnUiThread.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //用户拖动进度条时不更新
                if (isSeeking) {
                    return;
                }
                playSeekBar.setProgress(videoView.getCurrentPosition());
                CompressionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startTimeText != null) {
                            startTimeText.setText(TimeFormatUtils.formatDuration(
                                    videoView.getCurrentPosition())
                            );
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Cancel stops further ticks and purge drops the cancelled task; nulling the field makes
     * repeated calls do nothing.
     */
    private void stopProgressUpdates() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * Ad layout hooks for BaseActivity: this screen gives no position, margin, height or
     * container, and only getBannerAdLayout returns a view.
     */
    @Override
    public int getAdPosition() {
        return 0;
    }

    @Override
    public void setAdAdapter(AdBean bean) {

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

    @Override
    public RelativeLayout getBannerAdLayout() {
        return bannerAdLayout;
    }

    /**
     * Called for each credited reward ad. Priority 3 puts it ahead of lower-priority subscribers,
     * and cancelEventDelivery, which EventBus permits only in POSTING mode, stops the event
     * reaching them. REWARDTIMES grows by one per event until it reaches 3.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.POSTING)
    public void Event(AdapterHolder event) {
        Log.e(CompressionActivity.class.getSimpleName(), "+++++++++---->");
        if ( ((Integer) PrefsManager.getInstance().get("REWARDTIMES", 0)) < 3){
            PrefsManager.getInstance().put("REWARDTIMES", ((Integer) PrefsManager.getInstance().get("REWARDTIMES", 0)) + 1);
        }
        // A pending unlock tap opens the name dialog and marks this screen rewarded; a reward that
        // arrives without one is left for onResume.
        if (awaitingAdResult) {
            showFileNameDialog();  // 用户已观看广告
            adRewarded = true;
            awaitingAdResult = false;
        } else {
            pendingReward = true;
        }
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Shows a cancellable progress dialog and runs one FFmpeg encode; cancelling deletes whatever
     * exists at both paths and stops FFmpeg.
     */
    private void compressVideo(final String newFilePath, final String newHiFilePath) {
        progressDialog = new ProgressDialog2(this, R.style.progress_dialog,
                "压缩", "压缩", 100,
                new ProgressDialog2.CancelListener() {
                    @Override
                    public void onCancel() {
                        //同时还要删除文件
                        FileUtils.deleteFileByPath(newHiFilePath);
                        FileUtils.deleteFileByPath(newFilePath);
                        TCAgent.onEvent(CompressionActivity.this, "视频压缩-开始压缩-取消");
                        RxFFmpegInvoke.getInstance().exit();
                    }
                });
        progressDialog.show();

        TCAgent.onEvent(this, "视频压缩-开始压缩-开始");

        final String filePath;

        String[] commands;

        // Without access, without a reward credited in this screen and with fewer than 2 stored
        // reward views, the encode goes to the hide folder for the later overlay pass; otherwise
        // it goes straight to the video folder. Both branches build the same command apart from
        // the output path.
        if (!AccountUtils.hasValidAccess(this) && !adRewarded && ((Integer) PrefsManager.getInstance().get("REWARDTIMES", 0)) < 2) {
            filePath = newHiFilePath;
            commands = buildCommand(convertRecord.getFilePath(),
                    filePath, calculateBitRate(targetSize), audioBitRate);
        } else {
            filePath = newFilePath;
            commands = buildCommand(convertRecord.getFilePath(),
                    filePath, calculateBitRate(targetSize), audioBitRate);
        }
        try {
            // runCommandRxJava runs the command asynchronously; progress, finish and error arrive
            // on the subscriber below.
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(commands)
                    .subscribe(new RxFFmpegSubscriber() {
                        @Override
                        public void onFinish() {
                            TCAgent.onEvent(CompressionActivity.this, "视频压缩-开始压缩-成功");

                            // Completion checks the same three conditions: direct output is
                            // scanned and the completion screen opens with request code 1000;
                            // otherwise the hidden file is scanned and the overlay pass starts
                            // while the progress dialog stays up.
                            if (AccountUtils.hasValidAccess(CompressionActivity.this) || adRewarded || ((Integer) PrefsManager.getInstance().get("REWARDTIMES", 0)) >= 2) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                scanMediaFile(newFilePath);
                                Intent intent = new Intent(CompressionActivity.this, VideoCompletion.class);
                                intent.putExtra("videoPath", newFilePath);
                                intent.putExtra("videoType", "压缩成功");
                                intent.putExtra("videoWatermark", true);
                                startActivityForResult(intent, 1000);
                            } else {
                                scanMediaFile(newHiFilePath);
                                applyWatermark(newFilePath, newHiFilePath);
                            }
                        }

                        @Override
                        public void onProgress(int progress, long progressTime) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                // Shows one less than reported, so a report of 100 displays 99
                                // until the dialog is dismissed.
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
                            TCAgent.onEvent(CompressionActivity.this, "视频压缩-开始压缩-失败");
                            Toast.makeText(CompressionActivity.this, "转换失败", Toast.LENGTH_SHORT).show();
                            // As on cancel, the partial output is deleted from both paths.
                            FileUtils.deleteFileByPath(newHiFilePath);
                            FileUtils.deleteFileByPath(newFilePath);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while starting the command land here; encode failures come
            // through onError.
            Toast.makeText(this, "转换失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overlays watermark1.png from the cache folder onto the hidden encode and writes the result
     * to the visible path, then closes the progress dialog opened by compressVideo.
     */
    private void applyWatermark(String outputPath, String hiddenPath) {
        File watermarkImageFile = new File(getCacheDir(), "watermark1.png");
        String watermarkImage = watermarkImageFile.getAbsolutePath();
        // The image's top-left corner sits 316 pixels left of the right edge and 88 above the
        // bottom; a 1280x720 video gives overlay=964:632.
        String x = String.valueOf(videoWidth - 316);
        String y = String.valueOf(videoHeight - 88);
        // 参数逐个传入，文件名中的空格不会拆开命令
        String[] commands = new String[]{"ffmpeg", "-y", "-i", hiddenPath, "-i", watermarkImage,
                "-filter_complex", "[0:v]scale=iw:ih[outv0];[1:0]scale=0.0:0.0[outv1];[outv0][outv1]overlay="
                + x + ":" + y, "-preset", "superfast", outputPath};
        // -y overwrites an existing output, and the superfast preset favours encoding speed over
        // output size.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        // 添加水印完成后扫描
                        scanMediaFile(outputPath);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        TCAgent.onEvent(CompressionActivity.this, "视频压缩-开始压缩-成功");
                        // The completion screen gets both the overlaid and the hidden path, plus
                        // showWatermark as videoWatermark.
                        Intent intent = new Intent(CompressionActivity.this, VideoCompletion.class);
                        intent.putExtra("videoPath", outputPath);
                        intent.putExtra("hidevideoPath", hiddenPath);
                        intent.putExtra("videoType", "压缩成功");
                        if (showWatermark) {
                            intent.putExtra("videoWatermark", true);
                        } else {
                            intent.putExtra("videoWatermark", false);
                        }
                        startActivityForResult(intent, 1000);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the dialog closes with a toast, and the hidden and partial
                        // files stay where they are.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(CompressionActivity.this, "转换失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds one ffmpeg argument array: overall bitrate -b and audio -b:a, both with a k suffix,
     * an MP4 container, libx264 video and -y to overwrite. Each value is its own element, so
     * spaces in paths stay inside one argument.
     */
    private String[] buildCommand(String input, String output, int bitRate, int audioRate) {
        return new String[]{"ffmpeg", "-y", "-i", input, "-b", bitRate + "k", "-b:a", audioRate + "k",
                "-f", "mp4", "-vcodec", "libx264", "-qscale", "0", output};
    }

    /**
     * Bits per duration unit from the target size, minus the audio rate; dividing both values by
     * 10.0 cancels out and only moves the sum to floating point. targetSize 7567 and duration 60
     * give 7567 / 60 * 8 ≈ 1008.9, minus 128 truncates to 880.
     */
    private int calculateBitRate(long targetSize) {
        float tempSizeInByte = (float) (targetSize / 10.0);
        float tempDuration = (float) (convertRecord.getDuration() / 10.0);
        float totalBitRate = tempSizeInByte / tempDuration * 8;
        return (int) (totalBitRate - audioBitRate);
    }

    /**
     * The cast to long applies to the sum, before a long division by 8: (7440 + 128 * 60) / 8 =
     * 15120 / 8 = 1890.
     */
    private long estimateSize(float videoBitRate, int audioBitRate, long duration) {
        return (long) (videoBitRate + audioBitRate * duration) / 8;
    }

    /**
     * Asks MediaScannerConnection to index the file so it appears in media listings; with a null
     * MIME type the scanner goes by the file extension, and the callback only logs path and URI.
     */
    private void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(
                this,
                new String[]{path},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(
                            final String path,
                            final Uri uri
                    ) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                }
        );
    }
}
