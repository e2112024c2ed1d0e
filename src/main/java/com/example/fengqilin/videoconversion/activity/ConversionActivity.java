/*
 * Previews a video passed in by Intent, lets the user pick a target format, resolution, bitrate
 * and frame rate, and converts the video with ffmpeg through RxFFmpegInvoke. onCreate reads the
 * Intent extras, then initData fills the option lists and the default conversionConfig, then
 * initView wires the player, the seek bar and the option dialogs; screenHeight is set after these
 * and is read when a dialog opens. A start click passes an access check (account, stored
 * preference flags and reward counters) and reaches showRenameDialog, and startConversion then
 * runs the arguments from buildFfmpegArgs. Without access the converted file goes to a hidden path
 * first and addWatermark writes the final file. Reward-ad results arrive as AdapterHolder events
 * on EventBus, and success opens VideoCompletion for result, whose RESULT_OK also finishes this
 * activity.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import lib.stats.core.AnalyticsTracker;
import ads.manager.AdapterHolder;
import lib.core.ads.BaseActivity;
import lib.frame.core.util.PrefsManager;
import app.login.LoginManager;
import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.fengqilin.videoconversion.dialog.InputFileNameDialog;
import com.example.fengqilin.videoconversion.dialog.ProgressDialog2;
import com.example.fengqilin.videoconversion.dialog.RewardDialog;
import com.example.fengqilin.videoconversion.dialog.SelectDialog;
import com.example.fengqilin.videoconversion.dialog.VipTipDialog;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.model.VideoSize;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * Ad placement comes from BaseActivity: getBannerAdLayout hands it bannerAdLayout, and the other
 * ad hooks at the end return zero, null or do nothing.
 */
public class ConversionActivity extends BaseActivity {

    /**
     * Target extensions offered in the format dialog, in display order. The chosen entry becomes
     * selectedFormat and also the output file's extension, so each entry must be an extension
     * ffmpeg can infer a container from or one that buildFfmpegArgs forces with "-f".
     */
    private List<String> formatNames = new ArrayList<>();
    /**
     * Full resolution menu, 16 labels at indexes 0 to 15; the last size dialog maps each index to
     * an enum by position, so adding or reordering an entry means changing that switch too.
     */
    private List<String> resolutionNames = new ArrayList<>();
    private List<String> bitRateNames = new ArrayList<>();
    private List<String> frameRateNames = new ArrayList<>();
    /**
     * Resolution menu shown only when the target is rm; its 11 positions, 0 to 10, are matched one
     * for one by the rm switch in the size dialog.
     */
    private List<String> sizeNames = new ArrayList<>();
    private List<String> originalResolutionOnly=new ArrayList<>();
    /**
     * Resolution menu for m4v and mkv, 13 entries at indexes 0 to 12; it leaves out 960x540,
     * 540x960 and 1920x1080, and its switch follows these positions.
     */
    private List<String> smallResolutionNames = new ArrayList<>();
    /**
     * Empty until a format is picked; it is the extension appended to every output path and also
     * decides which resolution list the size dialog shows.
     */
    private String selectedFormat = "";
    /**
     * Source frame rate from the Intent, default 30; it labels the first frame-rate entry and is
     * the value startConversion clamps for mpg and mpeg.
     */
    private int videoFrame = 30;
    /**
     * Source record from the Intent; its path or extra picks the player source, its file name
     * seeds the output name, and its duration is overwritten once the player is prepared so the
     * gif length check sees the real value.
     */
    private ConvertRecord videoBean;
    private String videoStyle = "mp4";
    /**
     * Stays 0 until onCreate measures the display after initView; each bottom sheet reads it at
     * click time and takes 60 percent of it as its height.
     */
    private int screenHeight = 0;
    private IjkVideoView videoView;
    private ImageView playImage;
    private SeekBar playSeekBar;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView selectConversionText;
    private TextView videoSizeText;
    private TextView videoBitText;
    private TextView videoFpsText;
    private Button startConversionBtn;
    /**
     * True while the user drags the seek bar, so the progress timer leaves the bar alone instead
     * of snapping it back to the playing position.
     */
    private boolean seeking = false;
    private String videoBit = "";
    private String videoSize = "";
    /**
     * Progress dialog of the current conversion; each startConversion call, including the retry,
     * replaces it with a new one.
     */
    private ProgressDialog2 conversionDialog;
    /**
     * Holds the chosen output settings: the resolution enum, the width field used as the bitrate
     * in kb/s and the height field used as the frame rate, with -1 in either meaning keep the
     * source value, as buildFfmpegArgs reads them.
     */
    private VideoSize conversionConfig;
    private SelectDialog bitRateDialog;
    /**
     * Created on the first custom-bitrate pick and then reused, so it keeps its listener for the
     * life of the activity.
     */
    private InputFileNameDialog customBitRateDialog;
    /**
     * Public output folder under the storage root; finished conversions land here and names are
     * checked against it for duplicates.
     */
    private String videoDir;
    /**
     * Folder for the intermediate file of a conversion without access; addWatermark reads from
     * here and writes the final file into videoDir.
     */
    private String hideDir;
    private String outputPath;
    private String hiddenOutputPath;
    /**
     * Single timer that moves the seek bar once a second while playing; startProgressTimer and
     * stopProgressTimer keep at most one alive.
     */
    private Timer progressTimer;
    private RelativeLayout bannerAdLayout;
    private LinearLayout videoOptionLayout;
    private RelativeLayout startConversionLayout;
    /**
     * Remote config value read in initView; only the value "rear" changes the outcome there, by
     * taking the no-watermark branch.
     */
    private String removeWatermarkMode;
    /**
     * Set when a reward event arrives while no ad was requested from the watermark button;
     * onResume consumes it once and clears it.
     */
    private boolean pendingReward = false;
    /**
     * Set by the watermark button after it shows the reward ad, so the reward event opens the
     * rename dialog directly instead of deferring to onResume.
     */
    private boolean awaitingAd = false;
    /**
     * Once a reward arrives for the watermark button this stays true for the rest of the activity,
     * and every later conversion writes straight to outputPath.
     */
    private boolean rewardUnlocked = false;
    /**
     * Forwarded to VideoCompletion only from addWatermark; initView sets it and onResume clears it
     * when the reward count passes 3.
     */
    private boolean showWatermark = false;

    /**
     * Must run after onCreate has read the Intent extras, because the first bitrate and frame-rate
     * labels embed videoBit and videoFrame.
     */
    private void initData() {
        formatNames.add("mp4");
        formatNames.add("m4v");
        formatNames.add("mkv");
        formatNames.add("mpg");
        formatNames.add("ts");
        formatNames.add("mpeg");
        formatNames.add("mov");
        formatNames.add("wmv");
        formatNames.add("asf");
        formatNames.add("avi");
        formatNames.add("vob");
        formatNames.add("rm");
        formatNames.add("flv");
        formatNames.add("amv");
        formatNames.add("gif");
        resolutionNames.add("原始分辨率");
        resolutionNames.add("640x480");
        resolutionNames.add("480x640");
        resolutionNames.add("720x480");
        resolutionNames.add("480x720");
        resolutionNames.add("960x540");
        resolutionNames.add("540x960");
        resolutionNames.add("800x800");
        resolutionNames.add("1280x720");
        resolutionNames.add("720x1280");
        resolutionNames.add("1366x768");
        resolutionNames.add("1600x1024");
        resolutionNames.add("1920x1080");
        resolutionNames.add("160x120");
        resolutionNames.add("320x240");
        resolutionNames.add("128x160");

        smallResolutionNames.add("原始分辨率");
        smallResolutionNames.add("640x480");
        smallResolutionNames.add("480x640");
        smallResolutionNames.add("720x480");
        smallResolutionNames.add("480x720");
        smallResolutionNames.add("800x800");
        smallResolutionNames.add("1280x720");
        smallResolutionNames.add("720x1280");
        smallResolutionNames.add("1366x768");
        smallResolutionNames.add("1600x1024");
        smallResolutionNames.add("160x120");
        smallResolutionNames.add("320x240");
        smallResolutionNames.add("128x160");

        sizeNames.add("原始分辨率");
        sizeNames.add("640x480");
        sizeNames.add("480x640");
        sizeNames.add("720x480");
        sizeNames.add("480x720");
        sizeNames.add("800x800");
        sizeNames.add("1280x720");
        sizeNames.add("720x1280");
        sizeNames.add("160x120");
        sizeNames.add("320x240");
        sizeNames.add("128x160");

        originalResolutionOnly.add("原始分辨率");
        bitRateNames.add(videoBit + "（原始码率）");
        bitRateNames.add("超清（1500 kb/s）");
        bitRateNames.add("高清（1000 kb/s）");
        bitRateNames.add("标清（500 kb/s）");
        frameRateNames.add(videoFrame + "（原始帧率）");
        // Adds 37 whole rates, 24 through 60, after the original-rate entry, so frame-rate
        // position p other than 0 stands for the rate 23 + p; position 7 is 30.
        for (int frameRate = 24; frameRate <= 60; frameRate++) {
            frameRateNames.add(frameRate + "");
        }
        // Default resolution with bitrate and frame rate both -1 means buildFfmpegArgs starts from
        // a plain input-to-output command and only the format-specific options are added.
        conversionConfig = new VideoSize(VideoSize.VideoResolution.SIZE_DEFAULT, -1, -1);
    }

    /**
     * Binds all views and listeners; it reads videoBean, videoBit, videoFrame and videoStyle, so
     * onCreate has to set them and call initData first.
     */
    private void initView() {
        startConversionLayout = findViewById(R.id.startConversionBtn_q);
        startConversionBtn = this.findViewById(R.id.startConversionBtn);
        removeWatermarkMode = EventLogger.getConfig("remove_watermark", "");
        // The watermark button is shown only when there is no valid account, the remote mode is
        // not "rear" and fewer than 2 rewards are stored; any other case hides it and labels the
        // start button as watermark-free.
        if (!AccountUtils.hasValidAccess(this) && !removeWatermarkMode.equals("rear") && ((int) PrefsManager.getInstance().get("REWARDTIMES", 0)) < 2) {

            // Both branches set the same visibility and flag, so "preposition" and any other mode
            // except "rear" behave alike here.
            if (removeWatermarkMode.equals("preposition")) {
                startConversionLayout.setVisibility(View.VISIBLE);
                showWatermark = true;
            } else {
                startConversionLayout.setVisibility(View.VISIBLE);
                showWatermark = true;
            }
        } else {
            startConversionLayout.setVisibility(View.GONE);
            startConversionBtn.setText("开始转换（无水印）");
            showWatermark = false;
        }
        // The watermark button starts the reward ad and raises awaitingAd; the AdapterHolder
        // handler uses that flag to open the rename dialog and set rewardUnlocked.
        startConversionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                showRewardAd();
                awaitingAd = true;
            }
        });
        RelativeLayout videoPlayLayout = this.findViewById(R.id.videoPlayLayout);
        // The status bar is made translucent, so the play area gets a top margin equal to the
        // status bar height to keep the video below it.
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#000000"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayLayout.getLayoutParams();
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        videoPlayLayout.setLayoutParams(params);
        StatusBarUtils.setStatusBarDarkMode(this, false);
        bannerAdLayout = findViewById(R.id.bannerAdLayout);
        videoOptionLayout = findViewById(R.id.ll_video_option);
        videoView = this.findViewById(R.id.ijkVideoView);
        playImage = this.findViewById(R.id.playImage);
        startTimeText = this.findViewById(R.id.startTimeText);
        playSeekBar = findViewById(R.id.playSeekBar);
        playSeekBar.setThumbOffset(0);
        endTimeText = this.findViewById(R.id.endTimeText);
        TextView videoStyleText = this.findViewById(R.id.videoStyleText);
        // Html.fromHtml lets the source format alone be drawn in the accent colour inside the
        // label.
        videoStyleText.setText(Html.fromHtml("（当前视频格式为" + "<font color='#6076ea'>" + videoStyle + "</font>）"));
        selectConversionText = this.findViewById(R.id.selectConversionText);
        videoSizeText = findViewById(R.id.videoSizeText);
        videoSizeText.setText("（原始分辨率）");
        videoBitText = findViewById(R.id.videoBitText);
        if (videoBit != null) {
            videoBitText.setText(videoBit + "（原始码率）");
        }
        videoFpsText = findViewById(R.id.videoFPSText);
        videoFpsText.setText(videoFrame + "（原始帧率）");
        // Shows the stored duration until the player reports its own in onPrepared.
        endTimeText.setText(TimeFormatUtils.formatDuration(videoBean.getDuration()));
        // The native player libraries are loaded before any path is set; native_profileBegin here
        // is paired with native_profileEnd in finish.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // An empty extra means the record carries a plain file path, played with render type 2;
        // otherwise the extra is resolved to a content URI through VideoUriUtils.
        if (videoBean.getExtra().equals("")) {
            videoView.setRender(2);
            videoView.setVideoPath(videoBean.getFilePath());
        } else {
            videoView.setVideoURI(VideoUriUtils.queryVideoUri(this, videoBean.getExtra()));
        }

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The seek bar max is the duration in milliseconds, so its progress values can be
                // passed straight to seekTo and formatted as times without scaling.
                endTimeText.setText(TimeFormatUtils.formatDuration(iMediaPlayer.getDuration()));
                playSeekBar.setMax(((int) iMediaPlayer.getDuration()));
                videoBean.setDuration(iMediaPlayer.getDuration());
                videoView.start();
                startProgressTimer();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Any playback error is treated as an unusable video: the user is told and the
                // activity closes; returning true marks the error as handled by the listener.
                Toast.makeText(ConversionActivity.this, "请选择有效的视频进行处理", Toast.LENGTH_LONG).show();
                finish();
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Pins the bar and the elapsed label to the end, because the last timer tick can
                // land up to a second before completion.
                stopProgressTimer();
                playImage.setImageResource(R.drawable.stop);
                playSeekBar.setProgress(playSeekBar.getMax());
                startTimeText.setText(TimeFormatUtils.formatDuration(playSeekBar.getMax()));
            }
        });

        //进度控制
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the timer's own setProgress calls arrive with
                // fromUser false, so they do not cause a seek on every tick.
                if (fromUser) {
                    startTimeText.setText(TimeFormatUtils.formatDuration(progress));
                    videoView.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickAspect.onStopTrackingTouch(seekBar);
                seeking = false;
            }
        });


        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback and the icon together, starting or stopping the timer with it
                // so the bar only advances while the video plays.
                ClickAspect.onClick(v);
                if (videoView.isPlaying()) {
                    playImage.setImageResource(R.drawable.stop);
                    stopProgressTimer();
                    videoView.pause();
                } else {
                    playImage.setImageResource(R.drawable.play);
                    startProgressTimer();
                    videoView.start();
                }
            }
        });
        this.findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(ConversionActivity.this, "视频格式-点击返回");
                finish();
            }
        });

        startConversionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // Account access, the gold_unlock flag or the first-login flag go straight to
                // naming. Otherwise a negative new_times leads to the reward dialog while
                // rewardFrequency is at most 2, or the VIP dialog above that; a new_times of 0 or
                // more, including the default 0, also goes straight to naming.
                if (AccountUtils.hasValidAccess(ConversionActivity.this) || (Boolean) PrefsManager.getInstance().get("gold_unlock", false) || (Boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {
                    showRenameDialog();
                } else {
                    int new_times = (int) PrefsManager.getInstance().get("new_times", 0);
                    if (new_times < 0) {
                        int rewardFrequency = (int) PrefsManager.getInstance().get("rewardFrequency", 0);
                        if (2 >= rewardFrequency) {
                            showRewardDialog();//奖励弹窗
                        } else {
                            showVipDialog();
                        }
                    } else {
                        showRenameDialog();
                    }
                }
            }
        });

        this.findViewById(R.id.selectConversionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(ConversionActivity.this, "视频格式-选择格式");
                SelectDialog selectFormatDialog = new SelectDialog(ConversionActivity.this, R.style.dialog, "请选择目标格式", formatNames, new SelectDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The first pick enables the start button and gives both start buttons
                        // their active background.
                        String selectedFormatName = formatNames.get(position);
                        if (!startConversionBtn.isEnabled()) {
                            startConversionBtn.setBackgroundResource(R.drawable.conversion_button_background);
                            startConversionBtn.setEnabled(true);
                        }
                        startConversionLayout.setBackgroundResource(R.drawable.conversion_button_background);
                        // gif hides the bitrate, resolution and frame-rate rows, though the values
                        // already in conversionConfig still reach buildFfmpegArgs.
                        if (StringUtils.equals(selectedFormatName, "gif")) {
                            videoOptionLayout.setVisibility(View.GONE);
                        } else {
                            videoOptionLayout.setVisibility(View.VISIBLE);
                        }
                        // Resets a resolution the new format cannot use: rm and mov always go back
                        // to default, m4v and mkv only when 1920x1080 or 960x540 was chosen, which
                        // smallResolutionNames does not offer.
                        if (StringUtils.equals(selectedFormatName, "rm")) {
                            conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_DEFAULT);
                            videoSizeText.setText("原始分辨率");
                        } else if (StringUtils.equals(selectedFormatName, "m4v") || StringUtils.equals(selectedFormatName, "mkv")) {
                            if (conversionConfig.getResolution() == VideoSize.VideoResolution.SIZE_1920X1080 || conversionConfig.getResolution() == VideoSize.VideoResolution.SIZE_960X540) {
                                conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_DEFAULT);
                                videoSizeText.setText("原始分辨率");
                            }
                        } else if (StringUtils.equals(selectedFormatName, "mov")) {
                            conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_DEFAULT);
                            videoSizeText.setText("原始分辨率");
                        } else if (StringUtils.equals(selectedFormat, "rm")) {
                            conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_DEFAULT);
                            videoSizeText.setText("原始分辨率");
                        }
                        // Updated only after the checks above, which depend on it still holding
                        // the old value.
                        selectedFormat = selectedFormatName;
                        selectConversionText.setText("原视频格式" + videoStyle + "转换为" + selectedFormatName);
                    }
                });
                // Shows the list as a bottom sheet with no padding, full width and 60 percent of
                // screenHeight; on a 2000-pixel-high display that is 1200 pixels.
                Window selectFormatDialogWindow = selectFormatDialog.getWindow();
                selectFormatDialogWindow.setGravity(Gravity.BOTTOM);
                selectFormatDialogWindow.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                double sheetHeight = screenHeight * 0.6;
                selectFormatDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams parameters = selectFormatDialogWindow.getAttributes();
                parameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                parameters.height = (int) sheetHeight;
                selectFormatDialogWindow.setAttributes(parameters);
                selectFormatDialog.show();
            }
        });

        this.findViewById(R.id.videoSizeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(ConversionActivity.this, "视频格式-选择大小");
                // The list shown depends on selectedFormat: rm, then m4v or mkv, then mov with no
                // choice at all, and everything else including no format yet gets the full list.
                if (StringUtils.equals(selectedFormat, "rm")) {
                    SelectDialog selectSizeDialog = new SelectDialog(ConversionActivity.this, R.style.dialog, "请选择分辨率", sizeNames, new SelectDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            // The label is taken by position from the same list the dialog showed,
                            // so list and switch cases must stay aligned; rm position 8 is 160x120
                            // and maps to SIZE_160X120.
                            videoSizeText.setText(sizeNames.get(position));
                            switch (position) {
                                case 0:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_DEFAULT);
                                    break;
                                case 1:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_640X480);
                                    break;
                                case 2:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_480X640);
                                    break;
                                case 3:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_720X480);
                                    break;
                                case 4:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_480X720);
                                    break;
                                case 5:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_800X800);
                                    break;
                                case 6:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_1280X720);
                                    break;
                                case 7:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_720X1280);
                                    break;
                                case 8:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_160X120);
                                    break;
                                case 9:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_320X240);
                                    break;
                                case 10:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_128X160);
                                    break;
                            }
                        }
                    });
                    Window selectSizeDialogWindow = selectSizeDialog.getWindow();
                    selectSizeDialogWindow.setGravity(Gravity.BOTTOM);
                    selectSizeDialogWindow.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                    double sheetHeight = screenHeight * 0.6;
                    selectSizeDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams parameters = selectSizeDialogWindow.getAttributes();
                    parameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                    parameters.height = (int) sheetHeight;
                    selectSizeDialogWindow.setAttributes(parameters);
                    selectSizeDialog.show();
                } else if (StringUtils.equals(selectedFormat, "m4v") || StringUtils.equals(selectedFormat, "mkv")) {
                    // Same flow with the 13-entry list, where position 8 is 1366x768 instead of
                    // 160x120 as in the rm list.
                    SelectDialog selectSmallResolutionDialog = new SelectDialog(ConversionActivity.this, R.style.dialog, "请选择视频分辨率", smallResolutionNames, new SelectDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            videoSizeText.setText(smallResolutionNames.get(position));
                            switch (position) {
                                case 0:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_DEFAULT);
                                    break;
                                case 1:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_640X480);
                                    break;
                                case 2:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_480X640);
                                    break;
                                case 3:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_720X480);
                                    break;
                                case 4:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_480X720);
                                    break;
                                case 5:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_800X800);
                                    break;
                                case 6:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_1280X720);
                                    break;
                                case 7:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_720X1280);
                                    break;
                                case 8:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_1366X768);
                                    break;
                                case 9:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_1600X1024);
                                    break;
                                case 10:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_160X120);
                                    break;
                                case 11:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_320X240);
                                    break;
                                case 12:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_128X160);
                                    break;
                            }
                        }
                    });
                    Window selectSmallResolutionDialogWindow = selectSmallResolutionDialog.getWindow();
                    selectSmallResolutionDialogWindow.setGravity(Gravity.BOTTOM);
                    selectSmallResolutionDialogWindow.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                    double sheetHeight = screenHeight * 0.6;
                    selectSmallResolutionDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams parameters = selectSmallResolutionDialogWindow.getAttributes();
                    parameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                    parameters.height = (int) sheetHeight;
                    selectSmallResolutionDialogWindow.setAttributes(parameters);
                    selectSmallResolutionDialog.show();
                } else if (StringUtils.equals(selectedFormat, "mov")) {
                    // mov gets no resolution dialog; the format handler has already put it back to
                    // the default resolution.
                    Toast.makeText(ConversionActivity.this, "mov格式不支持更换分辨率", Toast.LENGTH_LONG).show();
                } else {
                    // Full list: position 5 is 960x540 and position 12 is 1920x1080, which exist
                    // only in this list.
                    SelectDialog selectResolutionDialog = new SelectDialog(ConversionActivity.this, R.style.dialog, "请选择视频分辨率", resolutionNames, new SelectDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            videoSizeText.setText(resolutionNames.get(position));
                            switch (position) {
                                case 0:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_DEFAULT);
                                    break;
                                case 1:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_640X480);
                                    break;
                                case 2:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_480X640);
                                    break;
                                case 3:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_720X480);
                                    break;
                                case 4:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_480X720);
                                    break;
                                case 5:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_960X540);
                                    break;
                                case 6:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_540X960);
                                    break;
                                case 7:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_800X800);
                                    break;
                                case 8:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_1280X720);
                                    break;
                                case 9:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_720X1280);
                                    break;
                                case 10:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_1366X768);
                                    break;
                                case 11:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_1600X1024);
                                    break;
                                case 12:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_1920X1080);
                                    break;
                                case 13:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_160X120);
                                    break;
                                case 14:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_320X240);
                                    break;
                                case 15:
                                    conversionConfig.setResolution(VideoSize.VideoResolution.SIZE_128X160);
                                    break;
                            }
                        }
                    });
                    Window selectResolutionDialogWindow = selectResolutionDialog.getWindow();
                    selectResolutionDialogWindow.setGravity(Gravity.BOTTOM);
                    selectResolutionDialogWindow.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                    double sheetHeight = screenHeight * 0.6;
                    selectResolutionDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams parameters = selectResolutionDialogWindow.getAttributes();
                    parameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                    parameters.height = (int) sheetHeight;
                    selectResolutionDialogWindow.setAttributes(parameters);
                    selectResolutionDialog.show();
                }
            }
        });
        this.findViewById(R.id.bitRateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(ConversionActivity.this, "视频格式-选择码率");
                // Copies the presets so the custom entry added below is built fresh each time
                // instead of piling up in bitRateNames.
                List<String> list = new ArrayList<>();
                list.addAll(bitRateNames);

                // A custom value other than a preset is shown inside the custom entry; with 800
                // stored the label reads 800 kb/s, while -1 or a preset value shows the bare
                // label.
                if (conversionConfig.getWidth() >= 0 && conversionConfig.getWidth() != 1500 && conversionConfig.getWidth() != 1000
                        && conversionConfig.getWidth() != 500) {
                    list.add("自定义（" + conversionConfig.getWidth() + " kb/s）");
                } else {
                    list.add("自定义");
                }
                bitRateDialog = new SelectDialog(ConversionActivity.this, R.style.dialog, "请选择视频码率", list, new SelectDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Position 0 stores -1 to keep the source bitrate, 1 to 3 store 1500, 1000
                        // and 500 with their labels, and the last position opens the number input.
                        switch (position) {
                            case 0:
                                conversionConfig.setWidth(-1);
                                videoBitText.setText(videoBit + "（原始码率）");
                                break;
                            case 1:
                                conversionConfig.setWidth(1500);
                                videoBitText.setText(bitRateNames.get(position));
                                break;
                            case 2:
                                conversionConfig.setWidth(1000);
                                videoBitText.setText(bitRateNames.get(position));
                                break;
                            case 3:
                                conversionConfig.setWidth(500);
                                videoBitText.setText(bitRateNames.get(position));
                                break;
                            default:
                                // The input dialog is created only once, so its listener keeps
                                // writing into the current conversionConfig on every reuse.
                                if (customBitRateDialog == null) {
                                    customBitRateDialog = new InputFileNameDialog(ConversionActivity.this, R.style.edit_dialog, "请输入视频码率：", " kb/s", new InputFileNameDialog.InputFileNameListener() {
                                        @Override
                                        public void onSave(String name) {
                                            // An empty or null entry leaves both the label and the
                                            // stored bitrate unchanged.
                                            if (name != null && !StringUtils.equals(name, "")) {
                                                videoBitText.setText(name + " kb/s");
                                                conversionConfig.setWidth(Integer.parseInt(name));
                                            }
                                        }

                                        @Override
                                        public void onNameChanged(InputFileNameDialog dialog, String name) {

                                        }
                                    });
                                }

                                customBitRateDialog.show();
                                break;
                        }
                    }
                });
                // Unlike the other sheets no height is set here, so the window keeps its own
                // height.
                Window bitRateDialogWindow = bitRateDialog.getWindow();
                bitRateDialogWindow.setGravity(Gravity.BOTTOM);
                bitRateDialogWindow.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                bitRateDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams parameters = bitRateDialogWindow.getAttributes();
                parameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                bitRateDialogWindow.setAttributes(parameters);
                bitRateDialog.show();

            }
        });
        this.findViewById(R.id.videoFPSLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(ConversionActivity.this, "视频格式-选择帧率");
                SelectDialog selectFrameRateDialog = new SelectDialog(ConversionActivity.this, R.style.dialog, "请选择视频帧率", frameRateNames, new SelectDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        videoFpsText.setText(frameRateNames.get(position));
                        // Position 0 stores -1 to keep the source rate; other labels are plain
                        // numbers and are parsed back, so position 1 gives 24.
                        if (position == 0) {
                            conversionConfig.setHeight(-1);
                        } else {
                            conversionConfig.setHeight(Integer.parseInt(frameRateNames.get(position)));
                        }
                    }
                });
                Window selectFrameRateDialogWindow = selectFrameRateDialog.getWindow();
                selectFrameRateDialogWindow.setGravity(Gravity.BOTTOM);
                selectFrameRateDialogWindow.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                double sheetHeight = screenHeight * 0.6;
                selectFrameRateDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams parameters = selectFrameRateDialogWindow.getAttributes();
                parameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                parameters.height = (int) sheetHeight;
                selectFrameRateDialogWindow.setAttributes(parameters);
                selectFrameRateDialog.show();
            }
        });
        // Requested last, after bannerAdLayout has been bound above, since getBannerAdLayout
        // returns that field.
        loadBannerAd();
    }


    /**
     * Runs on the main thread for every String posted on the default EventBus; the string itself
     * is only logged, and each such event closes the login dialog and rechecks VIP status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        LoginManager.getInstance().dismissLoginDialog();
        LoginManager.getInstance().checkVipStatus(this);
        Log.i("http", "Event:" + event);

    }

    @Override
    public void finish() {
        // The timer is stopped before the player is released so no tick reads the position of a
        // released view.
        stopProgressTimer();
        // Without background play the player is stopped and released; with it, the view only
        // enters the background state.
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }
        IjkMediaPlayer.native_profileEnd();
        TCAgent.onPageEnd(this, "视频格式");
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the VideoCompletion launch used by both success paths; its RESULT_OK is
        // passed on and this screen closes as well.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: layout, analytics, Intent extras, initData, initView, then
        // display size and folders, with EventBus registration last.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_conversion);
        AnalyticsTracker.onPageStart(ConversionActivity.class.getSimpleName());
        adEnabled = true;
        TCAgent.onPageStart(this, "视频格式");
        // The extras have to be read before initData and initView, which build labels and the
        // player source from them.
        videoBean = this.getIntent().getParcelableExtra("videoBean");
        videoFrame = getIntent().getIntExtra("videoFrame", 30);
        videoBit = getIntent().getStringExtra("videoBit");
        videoSize = getIntent().getStringExtra("videoSize");
        Log.v("====ffmpeg:", String.valueOf(videoSize));
        videoStyle = getIntent().getStringExtra("videoStyle");
        initData();
        initView();
        // Measured after initView, which is fine because screenHeight is read only when a dialog
        // is opened.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        String topPath = null;

        // If the external storage root cannot be read, the app's internal files folder becomes the
        // root for both output folders.
        try {
            topPath = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
            topPath = this.getFilesDir().getPath();
        }
        videoDir = topPath + "/VideoConversion/video";
        hideDir = topPath + "/hide";
        // Both folders are created up front so ffmpeg can write into either of them without
        // creating directories.
        if (!FileUtils.pathExists(hideDir)) {
            FileUtils.createDir(hideDir);
        }
        if (!FileUtils.pathExists(videoDir)) {
            FileUtils.createDir(videoDir);
        }
        // Registered only after setup so the String and AdapterHolder handlers find the views
        // initialised.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A conversion still showing its dialog has the dialog cancelled with the activity.
        if (conversionDialog != null && conversionDialog.isShowing()) {
            conversionDialog.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AnalyticsTracker.onPageEnd(ConversionActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        // Stops the timer and pauses, then shows the paused icon even if the video was not
        // playing.
        stopProgressTimer();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        playImage.setImageResource(R.drawable.stop);
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A deferred reward lowers the stored video_plays count. Stored 3 becomes 2, which is
        // saved and followed by the VIP dialog; stored 1 becomes 0, which sets gold_unlock and
        // opens the rename dialog while the count itself is not written back.
        if (pendingReward) {
            int videoPlays = (int) PrefsManager.getInstance().get("video_plays",
                    VipPrefs.getDefaultValue());
            videoPlays--;
            if (videoPlays == 0) {
                Toast toast = Toast.makeText(this, " 解锁成功 ", Toast.LENGTH_LONG);
                toast.show();
                PrefsManager.getInstance().put("gold_unlock", true);
                showRenameDialog();
            } else {
                Toast toast = Toast.makeText(this, " 观看完成！（剩余：" + videoPlays + " 次 ）", Toast.LENGTH_LONG);
                toast.show();
                PrefsManager.getInstance().put("video_plays", videoPlays);
                showVipDialog();
            }
            pendingReward = false;
        }
        // Accounts with access lose the banner each time the screen resumes.
        if (AccountUtils.hasValidAccess(this)) {
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }
        // Above 3 stored rewards the watermark button is hidden and the start button switches to
        // its watermark-free label.
        int rewardTimes = (int) PrefsManager.getInstance().get("REWARDTIMES", 0);
        if (rewardTimes > 3) {
            startConversionLayout.setVisibility(View.GONE);
            startConversionBtn.setText("开始转换（无水印）");
            showWatermark = false;
        }
    }


    /**
     * The reward dialog cannot be dismissed by back or outside taps, only through its three
     * actions. Its reward action shows the ad without setting awaitingAd, so the reward is later
     * handled in onResume through pendingReward.
     */
    private void showRewardDialog() {
        AnalyticsTracker.onPageStart(ConversionActivity.class.getSimpleName() + "RewardDialog");
        RewardDialog rewardDialog = new RewardDialog(this, R.style.dialog, new RewardDialog.RewardListener() {
            @Override
            public void onReward() {
                showRewardAd();
                AnalyticsTracker.onEvent(ConversionActivity.this.getClass().getSimpleName() + "-RewardDialog-VideoAdBtn");
            }

            @Override
            public void onVip() {
                Intent intent = new Intent(ConversionActivity.this, NewVipActivity.class);
                startActivity(intent);
                AnalyticsTracker.onEvent(ConversionActivity.this.getClass().getSimpleName() + "-RewardDialog-okBtn");
            }

            @Override
            public void onClose() {
                AnalyticsTracker.onEvent(ConversionActivity.this.getClass().getSimpleName() + "-RewardDialog-close_dialog_icon");

            }
        });
        // The remaining count is 3 minus the stored rewardFrequency; with 1 stored the dialog
        // shows 2 remaining.
        int rewardFrequency = (int) PrefsManager.getInstance().get("rewardFrequency", 0);
        rewardDialog.setFrequency("每天最多领取 3 次，剩余：" + (3 - rewardFrequency) + " 次");
        rewardDialog.setCancelable(false);
        rewardDialog.setCanceledOnTouchOutside(false);
        rewardDialog.show();
    }

    /**
     * Non-cancelable VIP dialog: confirm logs a click event and opens NewVipActivity, and the
     * login action opens the login dialog only when no user is logged in.
     */
    private void showVipDialog() {
        AnalyticsTracker.onPageStart(ConversionActivity.class.getSimpleName() + "VipTishiDialog");
        VipTipDialog vipTipDialog = new VipTipDialog(this, R.style.dialog, new VipTipDialog.VipTipListener() {
            @Override
            public void onCancel() {
                AnalyticsTracker.onEvent(ConversionActivity.this.getClass().getSimpleName() + "-VipDialog-VideoAdBtn-new");
            }

            @Override
            public void onConfirm() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("clickPosition", "mainActivity_notimes");
                    EventLogger.logEvent("vip_clicks", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ConversionActivity.this, NewVipActivity.class);
                startActivity(intent);
                AnalyticsTracker.onEvent(ConversionActivity.this.getClass().getSimpleName() + "-VipDialog-okBtn");
            }

            @Override
            public void onVipClick() {
                if (AccountUtils.isLoggedIn()) {
                    ToastUtils.showShort("您已登录！");
                } else {
                    LoginManager.getInstance().showLoginDialog(ConversionActivity.this);
                }
                AnalyticsTracker.onEvent(ConversionActivity.this.getClass().getSimpleName() + "-VipDialog-loginBtn");
            }
        });

        vipTipDialog.setMessage("我知道了");
        vipTipDialog.setCancelable(false);
        vipTipDialog.setCanceledOnTouchOutside(false);
        vipTipDialog.show();
    }

    private void startProgressTimer() {
        // Any earlier timer is stopped first so two timers never drive the bar at once.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While dragging, the tick does nothing so the thumb follows the finger.
                if (seeking) {
                    return;
                }
                // The bar is set from the timer thread, while the time text goes through
                // runOnUiThread because a TextView must be changed on the UI thread.
                playSeekBar.setProgress(videoView.getCurrentPosition());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startTimeText != null) {
                            startTimeText.setText(TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Can be called when no timer exists; cancel and purge drop pending ticks, and clearing the
     * field lets startProgressTimer tell that none runs.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    private void showRenameDialog() {
        TCAgent.onEvent(this, "视频格式-点击开始转换");
        // Playback is paused before naming so the preview does not keep playing during the
        // conversion.
        if (videoView != null && videoView.isPlaying()) {
            playImage.setImageResource(R.drawable.stop);
            stopProgressTimer();
            videoView.pause();
        }
        // The default name is the source name without extension plus an underscore and the current
        // milliseconds; clip.mp4 at 123456 ms gives clip_123456.
        String newFileName = FileUtils.removeExtension(videoBean.getFileName()) + "_" + System.currentTimeMillis();
        InputFileNameDialog renameDialog = new InputFileNameDialog(this, R.style.edit_dialog, "请输入视频文件名称：", newFileName, selectedFormat, new InputFileNameDialog.InputFileNameListener() {
            @Override
            public void onNameChanged(InputFileNameDialog dialog, String name) {
                Log.v("=========input:", videoDir + "/" + name + "." + selectedFormat);
                // Checks each edit: an empty name, or a name already used in videoDir with the
                // chosen extension, shows an error; otherwise the error is cleared.
                if (TextUtils.isEmpty(name)) {
                    dialog.showError("名称不能为空");
                } else if (FileUtils.fileExistsByPath(videoDir + "/" + name + "." + selectedFormat)) {
                    dialog.showError("该名称已经存在");
                } else {
                    dialog.showError(null);
                }
            }

            @Override
            public void onSave(String name) {
                // Both paths share the name and extension and differ only in folder, so the hidden
                // copy and the final file match by name.
                outputPath = videoDir + "/" + name + "." + selectedFormat;
                hiddenOutputPath = hideDir + "/" + name + "." + selectedFormat;

                // gif output is refused for sources of 60000 ms or longer, so a clip of exactly 60
                // seconds is refused too.
                if (StringUtils.equals(selectedFormat, "gif") && videoBean != null && videoBean.getDuration() >= (60 * 1000)) {
                    Toast.makeText(ConversionActivity.this, "视频时长不能超过60秒", Toast.LENGTH_SHORT).show();
                } else {
                    startConversion(false);
                }
            }
        });
        renameDialog.show();

    }


    /**
     * Receives reward results on the posting thread at priority 5. The stored reward count rises
     * by one but stops at 3, so 2 becomes 3 and 3 stays 3.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.POSTING)
    public void Event(AdapterHolder adapterHolder) {
        Log.e(ConversionActivity.class.getSimpleName(), "+++++++++---->");
        int rewardTimes = (int) PrefsManager.getInstance().get("REWARDTIMES", 0);
        if (rewardTimes < 3) {
            PrefsManager.getInstance().put("REWARDTIMES", rewardTimes + 1);
        }
        // With an ad requested from the watermark button the rename dialog opens now and later
        // conversions skip the watermark; otherwise onResume handles the reward.
        if (awaitingAd) {
            showRenameDialog();
            rewardUnlocked = true;
            awaitingAd = false;
        } else {
            pendingReward = true;
        }
        // Cancelling delivery stops lower-priority subscribers from also handling this reward;
        // EventBus allows this only from a POSTING subscriber like this one.
        EventBus.getDefault().cancelEventDelivery(adapterHolder);
    }

    @Override
    public RelativeLayout getBannerAdLayout() {
        return bannerAdLayout;
    }

    /**
     * Returns the first number of each resolution label, such as 1280 for SIZE_1280X720, and 0 for
     * the default resolution, which buildFfmpegArgs never scales to.
     */
    public int widthOf(VideoSize.VideoResolution resolution) {
        int VALUE = 0;

        switch (resolution) {
            case SIZE_DEFAULT:
                break;
            case SIZE_640X480:
                VALUE = 640;
                break;
            case SIZE_480X640:
                VALUE = 480;
                break;
            case SIZE_720X480:
                VALUE = 720;
                break;
            case SIZE_480X720:
                VALUE = 480;
                break;
            case SIZE_960X540:
                VALUE = 960;
                break;
            case SIZE_540X960:
                VALUE = 540;
                break;
            case SIZE_800X800:
                VALUE = 800;
                break;
            case SIZE_1280X720:
                VALUE = 1280;
                break;
            case SIZE_720X1280:
                VALUE = 720;
                break;
            case SIZE_1366X768:
                VALUE = 1366;
                break;
            case SIZE_1600X1024:
                VALUE = 1600;
                break;
            case SIZE_1920X1080:
                VALUE = 1920;
                break;
            case SIZE_160X120:
                VALUE = 160;
                break;
            case SIZE_320X240:
                VALUE = 320;
                break;
            case SIZE_128X160:
                VALUE = 128;
                break;
        }
        return VALUE;
    }

    private void addWatermark(String out_path, String input_path) {
        String watermarkImage = new File(this.getCacheDir(), "watermark1.png").getAbsolutePath();
        // The overlay sits at (W - 316, H - 88) of the converted video itself (W and H are
        // ffmpeg's size of the main input), so a resized output still gets it in its corner.
        // [1:0]scale=0.0:0.0 keeps the watermark image at its own size, because in ffmpeg's scale
        // filter 0 means use the input dimension. The image is read from watermark1.png in the
        // cache directory.
        // Each path is one argument, so a file name with a space works, as in DubbingActivity.
        String[] commandArray = {"ffmpeg", "-y", "-i", input_path, "-i", watermarkImage, "-filter_complex", "[0:v]scale=iw:ih[outv0];[1:0]scale=0.0:0.0[outv1];[outv0][outv1]overlay=(W-316):(H-88)", "-preset", "superfast", out_path};
        // On success the final file is indexed and VideoCompletion gets both the watermarked path
        // and the hidden source path; on error the dialog closes and a failure toast shows.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandArray).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                scanMediaFile(out_path);
                if (conversionDialog != null) {
                    conversionDialog.dismiss();
                }
                TCAgent.onEvent(ConversionActivity.this, "视频压缩-开始压缩-成功");
                Intent intent = new Intent(ConversionActivity.this, VideoCompletion.class);
                intent.putExtra("videoPath", out_path);
                intent.putExtra("hidevideoPath", input_path);
                intent.putExtra("videoType", "格式转换成功");
                // The watermark flag goes to VideoCompletion as a boolean extra either way.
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
                if (conversionDialog != null) {
                    conversionDialog.dismiss();
                }
                Toast.makeText(ConversionActivity.this, "转换失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void startConversion(boolean isRetry) {
        int videoFr;
        // The dialog's cancel stops the running ffmpeg job and deletes the hidden intermediate
        // file and a partly written outputPath.
        conversionDialog = new ProgressDialog2(this, R.style.progress_dialog, "转换格式", "转换", 100, new ProgressDialog2.CancelListener() {
            @Override
            public void onCancel() {
                FileUtils.deleteFileByPath(hiddenOutputPath);
                FileUtils.deleteFileByPath(outputPath);
                RxFFmpegInvoke.getInstance().exit();
                TCAgent.onEvent(ConversionActivity.this, "视频格式-视频格式转换-取消");
            }
        });
        // The dialog is shown before ffmpeg starts so its cancel button can stop the job from the
        // outset.
        conversionDialog.show();

        // Other formats use the rate from conversionConfig; mpg and mpeg always get a forced rate.
        // Source rates 20, 25 and 90 become 24, 30 and 60, so any rate from 24 to 60 is replaced
        // by 30.
        videoFr = videoFrame;
        //有些视频格式仅支持固定帧率，不支持设置帧率
        boolean isSetFr = false;
        if (StringUtils.equals(selectedFormat, "mpg") || StringUtils.equals(selectedFormat, "mpeg")) {
            isSetFr = true;
            if (videoFrame < 24) {
                videoFr = 24;
            } else if (videoFrame > 60) {
                videoFr = 60;
            } else {
                videoFr = 30;
            }
        }

        TCAgent.onEvent(this, "视频格式-视频格式转换-开始");

        // The output target depends on access: a valid account, a reward from the watermark button
        // or 2 or more stored rewards write to outputPath directly; otherwise the converted file
        // goes to hiddenOutputPath for watermarking.
        String[] commands = (AccountUtils.hasValidAccess(ConversionActivity.this) || rewardUnlocked
                || (int) PrefsManager.getInstance().get("REWARDTIMES", 0) >= 2) ?
                buildFfmpegArgs(videoBean.getFilePath(), outputPath, conversionConfig, isSetFr, videoFr, isRetry) :
                buildFfmpegArgs(videoBean.getFilePath(), hiddenOutputPath, conversionConfig, isSetFr, videoFr, isRetry);
        try {
            RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
                @Override
                public void onFinish() {
                    TCAgent.onEvent(ConversionActivity.this, "视频格式-视频格式转换-成功");
                    // The same access test is repeated on finish to choose between opening
                    // VideoCompletion at once and running the watermark pass.
                    if (AccountUtils.hasValidAccess(ConversionActivity.this) || rewardUnlocked
                            || (int) PrefsManager.getInstance().get("REWARDTIMES", 0) >= 2) {
                        if (conversionDialog != null && conversionDialog.isShowing()) {
                            if (!isFinishing()) {
                                conversionDialog.dismiss();
                            }
                        }
                        // The media scanner is told of the new file so it shows up in other apps.
                        scanMediaFile(outputPath);
                        Intent intent = new Intent(ConversionActivity.this, VideoCompletion.class);
                        intent.putExtra("videoPath", outputPath);
                        intent.putExtra("videoType", "格式转换成功");
                        intent.putExtra("videoWatermark", true);
                        startActivityForResult(intent, 1000);
                    } else {
                        scanMediaFile(hiddenOutputPath);//先扫描隐藏文件，再加水印输出到目标路径
                        addWatermark(outputPath, hiddenOutputPath);
                    }
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    // ffmpeg progress goes into the dialog, whose maximum was set to 100 when it
                    // was created.
                    if (conversionDialog != null && conversionDialog.isShowing()) {
                        conversionDialog.updateProgress(progress);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(String message) {
                    // Each conversion gets one retry. The first failure reruns with isRetry =
                    // true, which adds "-ec 0" to the arguments, in a dialog of its own. Only the
                    // second failure is reported, and it deletes the hidden intermediate file.
                    if (isRetry) {
                        if (conversionDialog != null && conversionDialog.isShowing()) {
                            if (!isFinishing()) {
                                conversionDialog.dismiss();
                            }
                        }
                        TCAgent.onEvent(ConversionActivity.this, "视频格式-视频格式转换-失败");
                        Map<String, String> params = new HashMap<>();
                        params.put("输入格式", FileUtils.getFileExtension(videoBean.getFilePath()));
                        params.put("输出格式", selectedFormat);
                        params.put("视频分辨率", videoSizeText.getText().toString());
                        params.put("视频帧率", videoFpsText.getText().toString());
                        params.put("视频码率", videoBitText.getText().toString());

                        TCAgent.onEvent(ConversionActivity.this, "视频格式转换失败", "xiaomi", params);
                        Toast.makeText(ConversionActivity.this, "转换失败", Toast.LENGTH_SHORT).show();
                        FileUtils.deleteFileByPath(hiddenOutputPath);
                    } else {
                        // The failed run's dialog is dismissed before the retry creates and shows
                        // its own.
                        conversionDialog.dismiss();
                        startConversion(true);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while starting the job land here; failures during the run
            // come through onError.
            Toast.makeText(ConversionActivity.this, "转换失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the argument array from the video's current size in the player and the chosen
     * settings. The base command depends on whether the resolution is default, whether a bitrate
     * is set and whether a frame rate is set; format-specific options are then placed before the
     * output path. mp4 at default resolution with 1000 kb/s gives ffmpeg -y -i in -b:v 1000k
     * -qscale 0 out.
     */
    private String[] buildFfmpegArgs(String inputPath, String outputPath, VideoSize size, boolean forceFrameRate, int frameRate, boolean isRetry) {
        String[] commands;
        // The forced container and codec depend only on the output path's extension, so the same
        // rules apply to the hidden and the final path.
        boolean isWmv = outputPath.endsWith(".wmv");
        boolean isAsf = outputPath.endsWith(".asf");
        boolean isAmv = outputPath.endsWith(".amv");
        boolean isRm = outputPath.endsWith(".rm");

        // Source dimensions come from the player, so they are only meaningful once the video has
        // been prepared.
        int width = videoView.getVideoWidth();
        int height = videoView.getVideoHeight();
        int maxwidth = widthOf(size.getResolution());
        int maxheight = heightOf(size.getResolution());
        // The width field carries the bitrate and the height field the frame rate; a forced rate
        // from startConversion replaces the chosen one.
        int videoBitrate = size.getWidth();
        int videoFrameRate = size.getHeight();
        if (forceFrameRate) {
            videoFrameRate = frameRate;
        }

        // With the default resolution no filter is added, and "-b:v" and "-r" appear only when a
        // bitrate of 0 or more or a rate other than -1 was chosen.
        if (size.getResolution() == VideoSize.VideoResolution.SIZE_DEFAULT) {
            if (videoBitrate < 0) {
                if (videoFrameRate == -1) {
                    commands = new String[]{"ffmpeg", "-y", "-i", inputPath, outputPath};
                } else {
                    commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-r", videoFrameRate + "", outputPath};
                }
            } else {
                if (videoFrameRate == -1) {
                    commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k", outputPath};
                } else {
                    commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k", "-r", videoFrameRate + "", outputPath};
                }
            }
        } else {
            // A chosen resolution adds a "-vf" scale and pad filter; a landscape or square source
            // compares its width with the target width, and a portrait source compares heights.
            if (videoBitrate < 0) {
                if (videoFrameRate == -1) {
                    if (width >= height) {
                        // A 1920x1080 source with SIZE_1280X720 takes this branch, since 1920 >=
                        // 1080 and 1920 >= 1280, so the min() form of the scale is used with a pad
                        // of 1280:720.
                        if (width >= maxwidth) {
                            commands = new String[]{
                                    "ffmpeg", "-y", "-i", inputPath, "-vf",
                                    "scale='min(" + maxwidth + ",iw)':min'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":0:(ih-iw)/2",
                                    outputPath};
                        } else {
                            commands = new String[]{
                                    "ffmpeg", "-y", "-i", inputPath, "-vf",
                                    "scale='max(" + maxwidth + ",iw)':max'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":0:(ih-iw)/2",
                                    outputPath};
                        }
                    } else {
                        // Portrait sources use the min() scale when at least as tall as the target
                        // and the max() form otherwise, with the pad offsets swapped compared with
                        // landscape.
                        if (height >= maxheight) {
                            commands = new String[]{
                                    "ffmpeg", "-y", "-i", inputPath, "-vf",
                                    "scale='min(" + maxwidth + ",iw)':min'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":(iw-ih)/2:0",
                                    outputPath};
                        } else {
                            commands = new String[]{
                                    "ffmpeg", "-y", "-i", inputPath, "-vf",
                                    "scale='max(" + maxwidth + ",iw)':'max(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":(iw-ih)/2:0",
                                    outputPath};
                        }
                    }
                } else {
                    // Same four size cases, with "-r" and the rate placed before the filter.
                    if (width >= height) {
                        if (width >= maxwidth) {
                            commands = new String[]{
                                    "ffmpeg", "-y", "-i", inputPath, "-r", videoFrameRate + "", "-vf",
                                    "scale='min(" + maxwidth + ",iw)':min'("
                                            + maxheight
                                            + ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":"
                                            + maxheight + ":0:(ih-iw)/2",
                                    outputPath};
                        } else {
                            commands = new String[]{
                                    "ffmpeg", "-y", "-i", inputPath, "-r", videoFrameRate + "", "-vf",
                                    "scale='max(" + maxwidth + ",iw)':max'("
                                            + maxheight
                                            + ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":"
                                            + maxheight + ":0:(ih-iw)/2",
                                    outputPath};
                        }
                    } else {
                        if (height >= maxheight) {
                            commands = new String[]{
                                    "ffmpeg", "-y", "-i", inputPath, "-r", videoFrameRate + "", "-vf",
                                    "scale='min(" + maxwidth + ",iw)':min'("
                                            + maxheight
                                            + ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":"
                                            + maxheight + ":(iw-ih)/2:0",
                                    outputPath};
                        } else {
                            commands = new String[]{
                                    "ffmpeg", "-y", "-i", inputPath, "-r", videoFrameRate + "", "-vf",
                                    "scale='max(" + maxwidth + ",iw)':'max("
                                            + maxheight
                                            + ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":"
                                            + maxheight + ":(iw-ih)/2:0",
                                    outputPath};
                        }
                    }

                }
            } else {
                // Same four size cases, with the bitrate in kilobits placed before the filter.
                if (videoFrameRate == -1) {
                    if (width >= height) {
                        if (width >= maxwidth) {
                            commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k", "-vf",
                                    "scale='min(" + maxwidth + ",iw)':min'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":0:(ih-iw)/2",
                                    outputPath};
                        } else {
                            commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k", "-vf",
                                    "scale='max(" + maxwidth + ",iw)':max'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":0:(ih-iw)/2",
                                    outputPath};
                        }
                    } else {
                        if (height >= maxheight) {
                            commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k", "-vf",
                                    "scale='min(" + maxwidth + ",iw)':min'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":(iw-ih)/2:0",
                                    outputPath};
                        } else {
                            commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k", "-vf",
                                    "scale='max(" + maxwidth + ",iw)':'max(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":(iw-ih)/2:0",
                                    outputPath};
                        }
                    }
                } else {
                    // Bitrate and rate both given: "-b:v", then "-r", then the filter.
                    if (width >= height) {
                        if (width >= maxwidth) {
                            commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k",
                                    "-r", videoFrameRate + "", "-vf",
                                    "scale='min(" + maxwidth + ",iw)':min'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":0:(ih-iw)/2",
                                    outputPath};
                        } else {
                            commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k",
                                    "-r", videoFrameRate + "", "-vf",
                                    "scale='max(" + maxwidth + ",iw)':max'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":0:(ih-iw)/2",
                                    outputPath};
                        }
                    } else {
                        if (height >= maxheight) {
                            commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k",
                                    "-r", videoFrameRate + "", "-vf",
                                    "scale='min(" + maxwidth + ",iw)':min'(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":(iw-ih)/2:0",
                                    outputPath};
                        } else {
                            commands = new String[]{"ffmpeg", "-y", "-i", inputPath, "-b:v", videoBitrate + "k",
                                    "-r", videoFrameRate + "", "-vf",
                                    "scale='max(" + maxwidth + ",iw)':'max(" +
                                            maxheight +
                                            ",ih)':force_original_aspect_ratio=decrease,pad=" + maxwidth + ":" +
                                            maxheight + ":(iw-ih)/2:0",
                                    outputPath};
                        }
                    }
                }
            }
        }

        // amv output is written as an avi container with libx264; the retry adds "-ec 0" before
        // "-qscale 0".
        if (isAmv) {
            if (isRetry) {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                // Each insert goes at the next index starting just before the last element, so the
                // output path is pushed to the end; with a 5-element base the new options fill
                // indexes 4 to 9 and the path moves to index 10.
                paramList.add(commands.length - 1, "-f");
                paramList.add(commands.length, "avi");
                paramList.add(commands.length + 1, "-vcodec");
                paramList.add(commands.length + 2, "libx264");
                paramList.add(commands.length + 3, "-ec");
                paramList.add(commands.length + 4, "0");
                paramList.add(commands.length + 5, "-qscale");
                paramList.add(commands.length + 6, "0");
                // The list is longer than the old array, so toArray returns a new, larger array of
                // the same type.
                commands = paramList.toArray(commands);
            } else {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-f");
                paramList.add(commands.length, "avi");
                paramList.add(commands.length + 1, "-vcodec");
                paramList.add(commands.length + 2, "libx264");
                paramList.add(commands.length + 3, "-qscale");
                paramList.add(commands.length + 4, "0");
                commands = paramList.toArray(commands);
            }
        }
        // wmv output is written as an mp4 container with libx264, with the same retry extra as
        // amv.
        if (isWmv) {
            if (isRetry) {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-f");
                paramList.add(commands.length, "mp4");
                paramList.add(commands.length + 1, "-vcodec");
                paramList.add(commands.length + 2, "libx264");
                paramList.add(commands.length + 3, "-ec");
                paramList.add(commands.length + 4, "0");
                paramList.add(commands.length + 5, "-qscale");
                paramList.add(commands.length + 6, "0");
                commands = paramList.toArray(commands);
            } else {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-f");
                paramList.add(commands.length, "mp4");
                paramList.add(commands.length + 1, "-vcodec");
                paramList.add(commands.length + 2, "libx264");
                paramList.add(commands.length + 3, "-qscale");
                paramList.add(commands.length + 4, "0");
                commands = paramList.toArray(commands);
            }
        }
        // rm output is also written as an mp4 container with libx264, with the same retry extra.
        if (isRm) {
            if (isRetry) {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-f");
                paramList.add(commands.length, "mp4");
                paramList.add(commands.length + 1, "-vcodec");
                paramList.add(commands.length + 2, "libx264");
                paramList.add(commands.length + 3, "-ec");
                paramList.add(commands.length + 4, "0");
                paramList.add(commands.length + 5, "-qscale");
                paramList.add(commands.length + 6, "0");
                commands = paramList.toArray(commands);
            } else {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-f");
                paramList.add(commands.length, "mp4");
                paramList.add(commands.length + 1, "-vcodec");
                paramList.add(commands.length + 2, "libx264");
                paramList.add(commands.length + 3, "-qscale");
                paramList.add(commands.length + 4, "0");
                commands = paramList.toArray(commands);
            }
        }
        // asf output is handled like wmv and rm: mp4 container, libx264 and the retry extra.
        if (isAsf) {
            if (isRetry) {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-f");
                paramList.add(commands.length, "mp4");
                paramList.add(commands.length + 1, "-vcodec");
                paramList.add(commands.length + 2, "libx264");
                paramList.add(commands.length + 3, "-ec");
                paramList.add(commands.length + 4, "0");
                paramList.add(commands.length + 5, "-qscale");
                paramList.add(commands.length + 6, "0");
                commands = paramList.toArray(commands);
            } else {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-f");
                paramList.add(commands.length, "mp4");
                paramList.add(commands.length + 1, "-vcodec");
                paramList.add(commands.length + 2, "libx264");
                paramList.add(commands.length + 3, "-qscale");
                paramList.add(commands.length + 4, "0");
                commands = paramList.toArray(commands);
            }
        }

        // Every other format keeps the codec ffmpeg picks from the extension and only gets
        // "-qscale 0", plus "-ec 0" first on the retry.
        if (!isAmv && !isWmv && !isRm && !isAsf) {
            if (isRetry) {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-ec");
                paramList.add(commands.length, "0");
                paramList.add(commands.length + 1, "-qscale");
                paramList.add(commands.length + 2, "0");
                commands = paramList.toArray(commands);
            } else {
                List<String> paramList = new ArrayList<>(commands.length);
                Collections.addAll(paramList, commands);
                paramList.add(commands.length - 1, "-qscale");
                paramList.add(commands.length, "0");
                commands = paramList.toArray(commands);
            }
        }

        // Each argument is logged on its own line, which shows exactly how the array was split.
        for (String command : commands) {
            Log.v("====ffmpeg:", command);
        }
        return commands;
    }


    /**
     * Returns the second number of each resolution label, such as 720 for SIZE_1280X720, and 0 for
     * the default resolution; buildFfmpegArgs pairs it with widthOf for the scale and pad sizes.
     */
    public int heightOf(VideoSize.VideoResolution resolution) {
        int VALUE = 0;

        switch (resolution) {
            case SIZE_DEFAULT:
                break;
            case SIZE_640X480:
                VALUE = 480;
                break;
            case SIZE_480X640:
                VALUE = 640;
                break;
            case SIZE_720X480:
                VALUE = 480;
                break;
            case SIZE_480X720:
                VALUE = 720;
                break;
            case SIZE_960X540:
                VALUE = 540;
                break;
            case SIZE_540X960:
                VALUE = 960;
                break;
            case SIZE_800X800:
                VALUE = 800;
                break;
            case SIZE_1280X720:
                VALUE = 720;
                break;
            case SIZE_720X1280:
                VALUE = 1280;
                break;
            case SIZE_1366X768:
                VALUE = 768;
                break;
            case SIZE_1600X1024:
                VALUE = 1024;
                break;
            case SIZE_1920X1080:
                VALUE = 1080;
                break;
            case SIZE_160X120:
                VALUE = 120;
                break;
            case SIZE_320X240:
                VALUE = 240;
                break;
            case SIZE_128X160:
                VALUE = 160;
                break;
        }
        return VALUE;
    }

    /**
     * Hands the single path to the platform media scanner so the file becomes visible to
     * galleries; the callback only logs the path and the URI it was given.
     */
    private void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    /**
     * This screen reports 0 for position, top margin and height and supplies no ad container or
     * adapter handling; the banner is placed through getBannerAdLayout instead.
     */
    @Override
    public int getAdPosition() {
        return 0;
    }

    @Override
    public int getAdMarginTop() {
        return 0;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    @Override
    public void setAdAdapter(AdBean adBean) {

    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }
}
