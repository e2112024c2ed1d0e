/*
 * Plays a chosen video and extracts its audio to a file with FFmpeg, using the format, sample
 * rate, bit rate and fades the user picks. initView wires the IjkVideoView player, a seek bar kept
 * in step by a one-second Timer, and five bottom SelectDialogs whose picks go into the shared
 * ConvertSettings audioConfig through the setX methods. The start button passes an access gate
 * built on account state and stored prefs, then showFileNameDialog derives outputExtension from
 * audioConfig and asks for a name under audioDirectory. startConversion and runFfmpegCommand run
 * the command from buildFfmpegCommand, retry once without stream copy for m4a, and on success open
 * AudioCompletion for a result. A rewarded-ad EventBus event sets pendingReward, which onResume
 * consumes to unlock extraction or show the VIP dialog.
 */
package com.example.fengqilin.videoconversion.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ads.manager.AdapterHolder;
import lib.core.ads.BaseActivity;
import lib.frame.core.util.PrefsManager;
import app.login.LoginManager;
import lib.stats.core.AnalyticsTracker;
import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;

import com.blankj.utilcode.util.ToastUtils;
import com.example.fengqilin.videoconversion.dialog.InputFileNameDialog;
import com.example.fengqilin.videoconversion.dialog.ProgressDialog2;
import com.example.fengqilin.videoconversion.dialog.RewardDialog;
import com.example.fengqilin.videoconversion.dialog.SelectDialog;
import com.example.fengqilin.videoconversion.dialog.VipTipDialog;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.model.ConvertSettings;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioExtrationActivity extends BaseActivity {

    /**
     * Player for the source video; finish either releases it or sends it to background play.
     */
    private IjkVideoView videoView;
    private ImageView playImage;
    private TextView startTimeText;
    private SeekBar playSeekBar;
    private TextView endTimeText;
    private TextView conversionText;
    private TextView samplingRateText;
    private TextView bitRateText;
    private TextView fadeInText;
    private TextView fadeOutText;
    private Button startButton;
    private ConvertRecord videoBean;
    /**
     * Set by the seek bar while the user drags and read by the timer thread, so timer ticks do not
     * move the thumb during a drag.
     */
    private boolean isSeeking = false;
    /**
     * Defaults from the intent, but the start button overwrites it with what the player reports
     * before deciding whether extraction may go on.
     */
    private boolean isAudio = true;
    /**
     * At most one timer exists, because startProgressTimer always cancels the old one before
     * creating a new one.
     */
    private Timer progressTimer;
    private ProgressDialog2 progressDialog;
    private RelativeLayout bannerAdLayout;
    /**
     * Holds every user choice for the conversion; the setX methods write it and buildFfmpegCommand
     * and showFileNameDialog read it.
     */
    private ConvertSettings audioConfig = new ConvertSettings();
    /**
     * Labels shown in the selection dialogs; each must match a case string in the matching setX
     * method, or a pick changes the label but not audioConfig.
     */
    private List<String> formatOptions = new ArrayList<>();
    private List<String> sampleRateOptions = new ArrayList<>();
    private List<String> bitRateOptions = new ArrayList<>();
    private List<String> fadeInOptions = new ArrayList<>();
    private List<String> fadeOutOptions = new ArrayList<>();
    /**
     * Output file extension; initOptions sets its first value and showFileNameDialog recomputes it
     * from audioConfig before every name prompt, so buildFfmpegCommand sees the extension of the
     * current format.
     */
    private String outputExtension = "m4a";
    /**
     * Folder for extracted audio, set in onCreate after initView; the name dialog checks for
     * duplicates in it and the output path is built under it.
     */
    private String audioDirectory;
    /**
     * When true and the output is m4a without fades, the audio stream is copied instead of
     * re-encoded; it is cleared for non-mp4 inputs and before each retry, and nothing in this
     * class sets it back to true.
     */
    private boolean copyCodecAllowed = true;
    /**
     * Set by the AdapterHolder event and consumed once in onResume.
     */
    private boolean pendingReward = false;

    /**
     * Reads the source record from the "videoBean" intent extra, lays the player under the
     * translucent status bar, finds all views and installs every listener; it must run before
     * initOptions, which writes to conversionText and reads videoBean.
     */
    private void initView() {
        videoBean = getIntent().getParcelableExtra("videoBean");
        RelativeLayout playLayout = findViewById(R.id.videoPlayLayout);

        //设置状态栏透明
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#000000"));
        // 获取布局参数
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
        // 为布局设置新的 margin
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        // 将布局参数应用到布局上
        playLayout.setLayoutParams(layoutParams);
        //设置白色字体
        StatusBarUtils.setStatusBarDarkMode(this, false);
        bannerAdLayout = findViewById(R.id.bannerAdLayout);
        videoView = findViewById(R.id.ijkVideoView);
        playImage = findViewById(R.id.playImage);
        startTimeText = findViewById(R.id.startTimeText);
        playSeekBar = findViewById(R.id.playSeekBar);
        playSeekBar.setThumbOffset(0);
        endTimeText = findViewById(R.id.endTimeText);
        conversionText = findViewById(R.id.conversionText);
        samplingRateText = findViewById(R.id.samplingRateText);
        bitRateText = findViewById(R.id.bitRateText);
        fadeInText = findViewById(R.id.fadeInText);
        fadeOutText = findViewById(R.id.fadeOutText);
        startButton = findViewById(R.id.startAudioExtration);

        // Shows the stored duration at once; onPrepared later replaces it with the duration the
        // player reports.
        endTimeText.setText(TimeFormatUtils.formatDuration(videoBean.getDuration()));
        // native_profileBegin here is paired with native_profileEnd in finish.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        // An empty extra plays the file path directly; any other value is passed to
        // VideoUriUtils.queryVideoUri and played as a URI.
        if (videoBean.getExtra().equals("")) {
            videoView.setVideoPath(videoBean.getFilePath());
        } else {
            videoView.setVideoURI(VideoUriUtils.queryVideoUri(AudioExtrationActivity.this, videoBean.getExtra()));
        }
        // Once the media is ready, the seek bar range and the record's duration are taken from the
        // player in milliseconds; buildFfmpegCommand later uses that stored duration to place the
        // fade-out.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                endTimeText.setText(TimeFormatUtils.formatDuration(mp.getDuration()));
                // The seek bar works in milliseconds, so a 90.5 s clip gives a max of 90500.
                playSeekBar.setMax((int) mp.getDuration());
                videoBean.setDuration(mp.getDuration());
                videoView.start();
                startProgressTimer();
            }
        });
        // Any playback error closes the screen and returns true, so the player does not handle the
        // error further.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });
        // On completion the timer stops and the bar is pinned to its max, so the shown time equals
        // the full duration even if the last tick came early.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                stopProgressTimer();
                playImage.setImageResource(R.drawable.stop);
                playSeekBar.setProgress(playSeekBar.getMax());
                startTimeText.setText(TimeFormatUtils.formatDuration(playSeekBar.getMax()));
            }
        });

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; progress set by the timer arrives with fromUser
                // false and causes no seek.
                if (fromUser) {
                    startTimeText.setText(TimeFormatUtils.formatDuration(progress));
                    videoView.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickAspect.onStopTrackingTouch(seekBar);
                isSeeking = false;
            }
        });

        // Toggles playback; the progress timer is stopped and started together with the player so
        // ticks run only while it plays.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-点击返回");
                finish();
            }
        });

        // The five option rows share one pattern: log the click, open a bottom, full-width
        // SelectDialog over the matching option list, and pass the picked label to its setter.
        findViewById(R.id.conversionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-选择格式");
                SelectDialog selectDialog = new SelectDialog(AudioExtrationActivity.this, R.style.dialog, "请选择音频格式", formatOptions, new SelectDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        String format = formatOptions.get(position);
                        setFormat(format);
                    }
                });
                // The dialog window is placed at the bottom with zero decor padding and
                // MATCH_PARENT width so it spans the screen as a bottom sheet.
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                selectDialog.show();
            }
        });

        findViewById(R.id.samplingRateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-选择采样率");
                SelectDialog selectDialog = new SelectDialog(AudioExtrationActivity.this, R.style.dialog, "请选择音频采样率", sampleRateOptions, new SelectDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        String samplingRate = sampleRateOptions.get(position);
                        setSampleRate(samplingRate);
                    }
                });
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                selectDialog.show();
            }
        });

        findViewById(R.id.bitRateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-选择比特率");
                SelectDialog selectDialog = new SelectDialog(AudioExtrationActivity.this, R.style.dialog, "请选择音频比特率", bitRateOptions, new SelectDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        String bitrate = bitRateOptions.get(position);
                        setBitRate(bitrate);
                    }
                });
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                selectDialog.show();
            }
        });

        findViewById(R.id.fadeInLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-选择淡入");
                SelectDialog selectDialog = new SelectDialog(AudioExtrationActivity.this, R.style.dialog, "请选择音频淡入时间", fadeInOptions, new SelectDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        String fadeInValue = fadeInOptions.get(position);
                        setFadeIn(fadeInValue);
                    }
                });
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                selectDialog.show();
            }
        });

        findViewById(R.id.fadeOutLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-选择淡出");
                SelectDialog selectDialog = new SelectDialog(AudioExtrationActivity.this, R.style.dialog, "请选择音频淡出时间", fadeOutOptions, new SelectDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        String fadeOutValue = fadeOutOptions.get(position);
                        setFadeOut(fadeOutValue);
                    }
                });
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(jiguang.chat.R.style.Animation_Bottom);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                selectDialog.show();
            }
        });

        findViewById(R.id.startAudioExtration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // The player reports whether the video has audio; without it the extraction stops
                // here with a toast.
                isAudio = videoView.getIsAudio();
                if (!isAudio) {
                    Toast.makeText(AudioExtrationActivity.this, "请选择有声音的视频", Toast.LENGTH_LONG).show();
                    return;
                }

                TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-提取音频");
                // Gate: a valid account or either prefs flag goes straight to naming; otherwise a
                // negative "new_times" routes to the reward dialog while "rewardFrequency" is at
                // most 2 and to the VIP dialog after that; any other "new_times" also goes to
                // naming. For example new_times -1 with rewardFrequency 2 shows the reward dialog,
                // with 3 the VIP dialog, and new_times 0 the name prompt.
                if (AccountUtils.hasValidAccess(AudioExtrationActivity.this) || (boolean) PrefsManager.getInstance().get("gold_unlock", false)
                        || (boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {
                    showFileNameDialog();
                } else {
                    if ((int) PrefsManager.getInstance().get("new_times", 0) < 0) {
                        if (2 >= (int) PrefsManager.getInstance().get("rewardFrequency", 0)) {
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

        // Loads the banner into bannerAdLayout, which getBannerAdLayout also hands to the base
        // class.
        loadBannerAd();
    }

    /**
     * Pauses playback, works out the extension from the current format and opens the name prompt;
     * its save callback is the only path in this class into startConversion.
     */
    private void showFileNameDialog() {
        if (videoView != null && videoView.isPlaying()) {
            playImage.setImageResource(R.drawable.stop);
            stopProgressTimer();
            videoView.pause();
        }
        // 创建输入对话框，使用默认名称
        String defaultName = FileUtils.removeExtension(videoBean.getFileName()) + "_" + System.currentTimeMillis();
        // There is no default branch, so a format outside these five keeps the previous
        // outputExtension.
        switch (audioConfig.getFormat()) {
            case MP3:
                outputExtension = "mp3";
                break;
            case M4A:
                outputExtension = "m4a";
                break;
            case WAV:
                outputExtension = "wav";
                break;
            case AAC:
                outputExtension = "aac";
                break;
            case FLAC:
                outputExtension = "flac";
                break;
        }
        // The dialog gets the default name and extension to show; onNameChanged validates each
        // edit and onSave receives the accepted name.
        InputFileNameDialog inputNameDialog = new InputFileNameDialog(this, R.style.edit_dialog, "请输入音频文件名称：", defaultName, outputExtension, new InputFileNameDialog.InputFileNameListener() {
            @Override
            public void onNameChanged(InputFileNameDialog dialog, final String inputName) {
                // An empty name or a name whose file already exists in audioDirectory with the
                // current extension shows an error; otherwise showError(null) clears the message.
                if (TextUtils.isEmpty(inputName)) {
                    dialog.showError("名称不能为空");
                    return;
                } else if (FileUtils.fileExistsByPath(audioDirectory + "/" + inputName + "." + outputExtension)) {
                    dialog.showError("该名称已经存在");
                    return;
                }
                dialog.showError(null);
            }

            @Override
            public void onSave(String name) {
                // The path is audioDirectory, a slash, the name, a dot and outputExtension; for
                // name "song" and m4a this ends in "/song.m4a".
                String fullOutputPath = audioDirectory + "/" + name + "." + outputExtension;
                startConversion(fullOutputPath);
            }
        });
        inputNameDialog.show();
    }

    /**
     * Builds the option lists once per screen and sets the first format; M4A is not offered for
     * inputs whose extension contains "vob", "mpeg" or "mpg", and those start on MP3 instead of
     * M4A.
     */
    private void initOptions() {
        // The checks use contains on the extension, so any extension holding one of these
        // substrings takes the MP3 branch.
        if (FileUtils.getFileExtension(videoBean.getFilePath()).contains("vob") ||
                FileUtils.getFileExtension(videoBean.getFilePath()).contains("mpeg") ||
                FileUtils.getFileExtension(videoBean.getFilePath()).contains("mpg")) {
            outputExtension = "mp3";
            formatOptions.add("MP3");
            formatOptions.add("WAV");
            formatOptions.add("AAC");
            formatOptions.add("FLAC");
            conversionText.setText("mp3");
            audioConfig.setFormat(ConvertSettings.AudioFormat.MP3);
        } else {
            outputExtension = "m4a";
            formatOptions.add("MP3");
            formatOptions.add("M4A");
            formatOptions.add("WAV");
            formatOptions.add("AAC");
            formatOptions.add("FLAC");
            conversionText.setText("m4a");
            audioConfig.setFormat(ConvertSettings.AudioFormat.M4A);
        }
        // Sample-rate labels carry the "Hz" suffix that the cases in setSampleRate expect.
        sampleRateOptions.add("8000Hz");
        sampleRateOptions.add("11025Hz");
        sampleRateOptions.add("22050Hz");
        sampleRateOptions.add("32000Hz");
        sampleRateOptions.add("44100Hz");
        sampleRateOptions.add("48000Hz");

        // 比特率
        bitRateOptions.add("32kbps");
        bitRateOptions.add("96kbps");
        bitRateOptions.add("128kbps");
        bitRateOptions.add("160kbps");
        bitRateOptions.add("192kbps");
        bitRateOptions.add("224kbps");
        bitRateOptions.add("320kbps");
        // The last fade label in each list maps to CLOSE in setFadeIn and setFadeOut, which the
        // getters turn into 0, meaning no fade.
        fadeInOptions.add("1s");
        fadeInOptions.add("2s");
        fadeInOptions.add("3s");
        fadeInOptions.add("4s");
        fadeInOptions.add("5s");
        fadeInOptions.add("关闭");
        fadeOutOptions.add("1s");
        fadeOutOptions.add("2s");
        fadeOutOptions.add("3s");
        fadeOutOptions.add("4s");
        fadeOutOptions.add("5s");
        fadeOutOptions.add("关闭");
    }

    /**
     * Shows a non-cancelable reward dialog offering a rewarded ad or the VIP screen; the ad result
     * comes back through the AdapterHolder event and onResume.
     */
    private void showRewardDialog() {
        AnalyticsTracker.onPageStart(AudioExtrationActivity.class.getSimpleName() + "RewardDialog");
        RewardDialog rewardDialog = new RewardDialog(this, R.style.dialog, new RewardDialog.RewardListener() {
            @Override
            public void onReward() {
                showRewardAd();
                AnalyticsTracker.onEvent(AudioExtrationActivity.this.getClass().getSimpleName() + "-RewardDialog-VideoAdBtn");
            }

            @Override
            public void onVip() {
                Intent intent = new Intent(AudioExtrationActivity.this, NewVipActivity.class);
                startActivity(intent);
                AnalyticsTracker.onEvent(AudioExtrationActivity.this.getClass().getSimpleName() + "-RewardDialog-okBtn");
            }

            @Override
            public void onClose() {
                AnalyticsTracker.onEvent(AudioExtrationActivity.this.getClass().getSimpleName() + "-RewardDialog-close_dialog_icon");
            }
        });
        // Remaining count is 3 minus the stored "rewardFrequency"; with a stored 1 the text
        // reports 2.
        rewardDialog.setFrequency("每天最多领取 3 次，剩余：" + (3 - (int) PrefsManager.getInstance().get("rewardFrequency", 0)) + " 次");
        rewardDialog.setCancelable(false);
        rewardDialog.setCanceledOnTouchOutside(false);
        rewardDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one used to start AudioCompletion, so an OK result from there
        // is passed up and this screen closes too.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Non-cancelable VIP prompt: its cancel only logs, confirm logs a "vip_clicks" JSON event and
     * opens NewVipActivity, and the third action opens the login dialog or says the user is
     * already logged in.
     */
    private void showVipDialog() {
        AnalyticsTracker.onPageStart(AudioExtrationActivity.class.getSimpleName() + "VipTishiDialog");
        VipTipDialog vipTishiDialog = new VipTipDialog(this, R.style.dialog, new VipTipDialog.VipTipListener() {
            @Override
            public void onCancel() {
                AnalyticsTracker.onEvent(AudioExtrationActivity.this.getClass().getSimpleName() + "-VipDialog-VideoAdBtn-new");
            }

            @Override
            public void onConfirm() {
                JSONObject json = new JSONObject();
                try {
                    json.put("clickPosition", "mainActivity_notimes");
                    EventLogger.logEvent("vip_clicks", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(AudioExtrationActivity.this, NewVipActivity.class);
                startActivity(intent);
                AnalyticsTracker.onEvent(AudioExtrationActivity.this.getClass().getSimpleName() + "-VipDialog-okBtn");
            }

            @Override
            public void onVipClick() {
                if (AccountUtils.isLoggedIn()) {
                    ToastUtils.showShort("您已登录！");
                } else {
                    LoginManager.getInstance().showLoginDialog(AudioExtrationActivity.this);
                }

                AnalyticsTracker.onEvent(AudioExtrationActivity.this.getClass().getSimpleName() + "-VipDialog-loginBtn");
            }
        });

        vipTishiDialog.setMessage("我知道了");
        vipTishiDialog.setCancelable(false);
        vipTishiDialog.setCanceledOnTouchOutside(false);
        vipTishiDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        LoginManager.getInstance().dismissLoginDialog();
        LoginManager.getInstance().checkVipStatus(this);
        Log.i("http", "Event:" + msg);
    }

    /**
     * Restarts the one-second ticker, first tick at once, that moves the seek bar to the player
     * position and posts the time text update to the UI thread.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skipping the tick during a drag keeps the timer from pulling the thumb away from
                // the user's finger.
                if (isSeeking) {
                    return;
                }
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

    @Override
    public void setAdAdapter(AdBean bean) {
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public RelativeLayout getBannerAdLayout() {
        return bannerAdLayout;
    }

    @Override
    public int getAdMarginTop() {
        return 0;
    }

    @Override
    public int getAdPosition() {
        return 0;
    }

    /**
     * Cancels and purges the timer and clears the field, so a second call finds null and does
     * nothing.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * Shows the picked fade-in label and stores it as a SegmentDuration, which getFadeInSeconds
     * reads back as whole seconds; a label with no case changes only the text.
     */
    private void setFadeIn(String fadeInValue) {
        fadeInText.setText(fadeInValue);
        switch (fadeInValue) {
            case "1s":
                // 淡入1秒的逻辑
                audioConfig.setSegmentDuration(ConvertSettings.SegmentDuration.T1s);
                break;
            case "2s":
                // 淡入2秒的逻辑
                audioConfig.setSegmentDuration(ConvertSettings.SegmentDuration.T2s);
                break;
            case "3s":
                // 淡入3秒的逻辑
                audioConfig.setSegmentDuration(ConvertSettings.SegmentDuration.T3s);
                break;
            case "4s":
                // 淡入4秒的逻辑
                audioConfig.setSegmentDuration(ConvertSettings.SegmentDuration.T4s);
                break;
            case "5s":
                // 淡入5秒的逻辑
                audioConfig.setSegmentDuration(ConvertSettings.SegmentDuration.T5s);
                break;
            case "关闭":
                audioConfig.setSegmentDuration(ConvertSettings.SegmentDuration.CLOSE);
                break;
        }
    }

    /**
     * Shows the picked fade-out label and stores it as a TrimDuration, which getFadeOutMillis
     * reads back in milliseconds; a label with no case changes only the text.
     */
    private void setFadeOut(String fadeOutValue) {
        fadeOutText.setText(fadeOutValue);
        switch (fadeOutValue) {
            case "1s":
                // 淡出1秒的逻辑
                audioConfig.setTrimDuration(ConvertSettings.TrimDuration.T1s);
                break;
            case "2s":
                // 淡出2秒的逻辑
                audioConfig.setTrimDuration(ConvertSettings.TrimDuration.T2s);
                break;
            case "3s":
                // 淡出3秒的逻辑
                audioConfig.setTrimDuration(ConvertSettings.TrimDuration.T3s);
                break;
            case "4s":
                // 淡出4秒的逻辑
                audioConfig.setTrimDuration(ConvertSettings.TrimDuration.T4s);
                break;
            case "5s":
                // 淡出5秒的逻辑
                audioConfig.setTrimDuration(ConvertSettings.TrimDuration.T5s);
                break;
            case "关闭":
                audioConfig.setTrimDuration(ConvertSettings.TrimDuration.CLOSE);
                break;
        }
    }

    /**
     * Updates only the label and audioConfig; outputExtension follows later, when
     * showFileNameDialog derives it from the stored format.
     */
    private void setFormat(String format) {
        conversionText.setText(format);
        switch (format) {
            case "MP3":
                audioConfig.setFormat(ConvertSettings.AudioFormat.MP3);
                break;
            case "M4A":
                audioConfig.setFormat(ConvertSettings.AudioFormat.M4A);
                break;
            case "WAV":
                audioConfig.setFormat(ConvertSettings.AudioFormat.WAV);
                break;
            case "AAC":
                audioConfig.setFormat(ConvertSettings.AudioFormat.AAC);
                break;
            case "FLAC":
                audioConfig.setFormat(ConvertSettings.AudioFormat.FLAC);
                break;
        }
    }

    /**
     * Maps a label such as "44100Hz" to its SampleRate constant; getSampleRateValue turns it back
     * into the number passed to -ar.
     */
    private void setSampleRate(String sampleRate) {
        samplingRateText.setText(sampleRate);
        switch (sampleRate) {
            case "8000Hz":
                audioConfig.setSampleRate(ConvertSettings.SampleRate.AR8000Hz);
                break;
            case "11025Hz":
                audioConfig.setSampleRate(ConvertSettings.SampleRate.AR11025Hz);
                break;
            case "22050Hz":
                audioConfig.setSampleRate(ConvertSettings.SampleRate.AR22050Hz);
                break;
            case "32000Hz":
                audioConfig.setSampleRate(ConvertSettings.SampleRate.AR32000Hz);
                break;
            case "44100Hz":
                audioConfig.setSampleRate(ConvertSettings.SampleRate.AR44100Hz);
                break;
            case "48000Hz":
                audioConfig.setSampleRate(ConvertSettings.SampleRate.AR48000Hz);
                break;
        }
    }

    /**
     * Maps a label such as "128kbps" to its AudioBitrate constant; getBitRateValue turns it back
     * into the number that buildFfmpegCommand suffixes with "k".
     */
    private void setBitRate(String bitRate) {
        bitRateText.setText(bitRate);
        switch (bitRate) {
            case "32kbps":
                audioConfig.setBitrate(ConvertSettings.AudioBitrate.AB32kbps);
                break;
            case "96kbps":
                audioConfig.setBitrate(ConvertSettings.AudioBitrate.AB96kbps);
                break;
            case "128kbps":
                audioConfig.setBitrate(ConvertSettings.AudioBitrate.AB128kbps);
                break;
            case "160kbps":
                audioConfig.setBitrate(ConvertSettings.AudioBitrate.AB160kbps);
                break;
            case "192kbps":
                audioConfig.setBitrate(ConvertSettings.AudioBitrate.AB192kbps);
                break;
            case "224kbps":
                audioConfig.setBitrate(ConvertSettings.AudioBitrate.AB224kbps);
                break;
            case "320kbps":
                audioConfig.setBitrate(ConvertSettings.AudioBitrate.AB320kbps);
                break;
        }
    }

    /**
     * Opens a progress dialog scaled 0 to 100 and starts the FFmpeg run; cancelling it deletes the
     * partial output and tells RxFFmpeg to exit.
     */
    private void startConversion(final String outputPath) {
        progressDialog = new ProgressDialog2(this, R.style.progress_dialog, "音频提取", "提取", 100, new ProgressDialog2.CancelListener() {
            @Override
            public void onCancel() {
                FileUtils.deleteFileByPath(outputPath);
                TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-提取音频-取消");
                RxFFmpegInvoke.getInstance().exit();
            }
        });
        progressDialog.show();
        TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-提取音频-开始");
        // Inputs whose extension does not contain "mp4" skip stream copy from the start, so an m4a
        // output is re-encoded on the first run.
        if (!FileUtils.getFileExtension(videoBean.getFilePath()).contains("mp4")) {
            copyCodecAllowed = false;
        }

        // The command uses the duration stored in videoBean, which onPrepared has overwritten with
        // the player's value if playback got ready.
        runFfmpegCommand(buildFfmpegCommand(videoBean.getFilePath(), outputPath, videoBean.getDuration()), outputPath);
    }

    /**
     * Runs one FFmpeg command and handles its outcome; on failure or an unreadable result it may
     * call itself once more with a rebuilt command, and the flag is cleared before rebuilding so
     * there is at most one retry.
     */
    private void runFfmpegCommand(final String[] cmd, final String outputPath) {
        try {
            RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(new RxFFmpegSubscriber() {
                @Override
                public void onError(String message) {
                    // Only m4a has a stream-copy form to fall back from: while copy is still
                    // allowed the flag is cleared and the re-encode command runs on the same path;
                    // every other case logs, closes the dialog, toasts and deletes the output.
                    if (outputExtension.equals("m4a")) {
                        if (copyCodecAllowed) {
                            copyCodecAllowed = false;
                            String[] cmds = buildFfmpegCommand(videoBean.getFilePath(), outputPath, videoBean.getDuration());
                            runFfmpegCommand(cmds, outputPath);
                        } else {
                            TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-提取音频-失败");
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(AudioExtrationActivity.this, "转换失败", Toast.LENGTH_SHORT).show();
                            FileUtils.deleteFileByPath(outputPath);
                        }
                    } else {
                        TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-提取音频-失败");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(AudioExtrationActivity.this, "转换失败", Toast.LENGTH_SHORT).show();
                        FileUtils.deleteFileByPath(outputPath);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                    long duration = 0;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(outputPath);
                        // A missing duration makes Long.valueOf throw, and any exception here
                        // leaves duration at 0, which goes on to the retry or failure branch.
                        duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (duration > 0) {//提取成功
                        scanFile(outputPath);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        TCAgent.onEvent(AudioExtrationActivity.this, "音频提取-提取音频-成功");
                        Intent intent = new Intent(AudioExtrationActivity.this, AudioCompletion.class);
                        intent.putExtra("audioPath", outputPath);
                        intent.putExtra("isHome", false);//intent传值
                        // AudioCompletion starts with request code 1000, which onActivityResult
                        // checks.
                        startActivityForResult(intent, 1000);
                    } else if (copyCodecAllowed) {//提取失败，不复制编码重新提取
                        // When the output is unreadable after finishing, the command is rebuilt
                        // with stream copy disabled and run again on the same output path, once.
                        copyCodecAllowed = false;
                        String[] cmds = buildFfmpegCommand(videoBean.getFilePath(), outputPath, videoBean.getDuration());
                        runFfmpegCommand(cmds, outputPath);
                    } else {
                        // By now copyCodecAllowed is false, so onError goes straight to its
                        // failure branch and does not retry again.
                        onError("no duration");
                    }
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    // Progress is shown only while the dialog is up, so updates after a dismiss or
                    // cancel are dropped.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.updateProgress(progress);
                    }
                }
            });
        } catch (Exception e1) {
            // Covers a failure while starting the run, which shows only a toast.
            Toast.makeText(AudioExtrationActivity.this, "转换失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the media scanner to index the new file so other apps can see it; the callback only
     * logs the path and URI.
     */
    private void scanFile(String outputPath) {
        MediaScannerConnection.scanFile(this, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    /**
     * Builds the FFmpeg argument array from audioConfig, outputExtension and copyCodecAllowed;
     * fade-in is in whole seconds, fade-out in milliseconds and turned into seconds here, and the
     * fade-out starts at duration minus its length.
     */
    private String[] buildFfmpegCommand(String filePath, String outputPath, long videoDuration) {
        String[] cmds;
        String sampleRate = getSampleRateValue(audioConfig);
        String bitRate = getBitRateValue(audioConfig) + "k";
        int fadeInTime = getFadeInSeconds(audioConfig);
        long fadeOutTime = getFadeOutMillis(audioConfig);
        if (fadeInTime != 0 && fadeOutTime != 0) {//同时设定淡入淡出
            // Example: a 60000 ms video with a 2 s fade-in and a 3000 ms fade-out gives
            // "afade=t=in:st=0:d=2,afade=t=out:st=57.0:d=3.0".
            cmds = new String[]{"ffmpeg", "-y", "-i", filePath, "-af", "afade=t=in:st=0:d=" + fadeInTime + ",afade=t=out:st=" + (videoDuration - fadeOutTime) / (double) 1000 + ":d=" + fadeOutTime / (double) 1000, "-ar", sampleRate, "-ab", bitRate, "-write_xing", "0", outputPath};
        } else if (fadeInTime != 0 && fadeOutTime == 0) {//只设定淡入
            cmds = new String[]{"ffmpeg", "-y", "-i", filePath, "-af", "afade=t=in:st=0:d=" + fadeInTime, "-ar", sampleRate, "-ab", bitRate, "-write_xing", "0", outputPath};
        } else if (fadeInTime == 0 && fadeOutTime != 0) {//只设定淡出
            cmds = new String[]{"ffmpeg", "-y", "-i", filePath, "-af", "afade=t=out:st=" + (videoDuration - fadeOutTime) / (double) 1000 + ":d=" + fadeOutTime / (double) 1000, "-ar", sampleRate, "-ab", bitRate, "-write_xing", "0", outputPath};
        } else {//淡入淡出都不设定
            if (outputExtension.equals("m4a")) {
                if (copyCodecAllowed) {
                    // Stream copy passes no -ar or -ab, so the chosen sample rate and bit rate do
                    // not apply in this branch.
                    cmds = new String[]{"ffmpeg", "-y", "-i", filePath, "-acodec", "copy", "-vn", outputPath};
                } else {
                    cmds = new String[]{"ffmpeg", "-y", "-i", filePath, "-ar", sampleRate, "-ab", bitRate, "-vn", "-write_xing", "0", outputPath};
                }
            } else {
                cmds = new String[]{"ffmpeg", "-y", "-i", filePath, "-ar", sampleRate, "-ab", bitRate, "-vn", "-write_xing", "0", outputPath};
            }
        }
        // For aac output, "-f adts" is inserted just before the output path: with n arguments,
        // "-f" goes in at index n-1, pushing the path to n, then "adts" goes in at n, leaving the
        // path last at n+1.
        if (outputExtension.equals("aac")) {
            List<String> lCmd = new ArrayList<String>(cmds.length);
            Collections.addAll(lCmd, cmds);
            lCmd.add(cmds.length - 1, "-f");
            lCmd.add(cmds.length, "adts");
            // The list now holds n+2 items, more than cmds can take, so toArray returns a newly
            // allocated array.
            cmds = lCmd.toArray(cmds);
        }
        int len = cmds.length;
        for (int i = 0; i < len; i++) {
            Log.v("====ffmpeg:", cmds[i]);
        }
        return cmds;
    }

    /**
     * Turns the stored SampleRate into the -ar value; any constant not listed falls back to
     * "44100".
     */
    private String getSampleRateValue(ConvertSettings settings) {
        String sampleRateValue = "";
        switch (settings.getSampleRate()) {
            case AR8000Hz:
                sampleRateValue = "8000";
                break;
            case AR11025Hz:
                sampleRateValue = "11025";
                break;
            case AR22050Hz:
                sampleRateValue = "22050";
                break;
            case AR32000Hz:
                sampleRateValue = "32000";
                break;
            case AR44100Hz:
                sampleRateValue = "44100";
                break;
            case AR48000Hz:
                sampleRateValue = "48000";
                break;
            default:
                sampleRateValue = "44100";
                break;
        }
        return sampleRateValue;
    }

    /**
     * Turns the stored AudioBitrate into the number in kbps; any constant not listed falls back to
     * "32", giving "32k" after the suffix.
     */
    private String getBitRateValue(ConvertSettings settings) {
        String bitRateValue = "";
        switch (settings.getBitrate()) {
            case AB32kbps:
                bitRateValue = "32";
                break;
            case AB96kbps:
                bitRateValue = "96";
                break;
            case AB128kbps:
                bitRateValue = "128";
                break;
            case AB160kbps:
                bitRateValue = "160";
                break;
            case AB192kbps:
                bitRateValue = "192";
                break;
            case AB224kbps:
                bitRateValue = "224";
                break;
            case AB320kbps:
                bitRateValue = "320";
                break;
            default:
                bitRateValue = "32";
                break;
        }
        return bitRateValue;
    }

    /**
     * Returns the fade-in in seconds; CLOSE and any other unlisted constant give 0, which
     * buildFfmpegCommand treats as no fade-in.
     */
    private int getFadeInSeconds(ConvertSettings settings) {
        int fadeInSeconds = 0;
        switch (settings.getSegmentDuration()) {
            case T1s:
                fadeInSeconds = 1;
                break;
            case T2s:
                fadeInSeconds = 2;
                break;
            case T3s:
                fadeInSeconds = 3;
                break;
            case T4s:
                fadeInSeconds = 4;
                break;
            case T5s:
                fadeInSeconds = 5;
                break;
        }
        return fadeInSeconds;
    }

    /**
     * Returns the fade-out in milliseconds; CLOSE and unlisted constants give 0, which means no
     * fade-out.
     */
    private int getFadeOutMillis(ConvertSettings settings) {
        int fadeOutMillisecond = 0;
        switch (settings.getTrimDuration()) {
            case T1s:
                fadeOutMillisecond = 1000;
                break;
            case T2s:
                fadeOutMillisecond = 2000;
                break;
            case T3s:
                fadeOutMillisecond = 3000;
                break;
            case T4s:
                fadeOutMillisecond = 4000;
                break;
            case T5s:
                fadeOutMillisecond = 5000;
                break;
        }
        return fadeOutMillisecond;
    }

    @Override
    public void finish() {
        stopProgressTimer();
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }
        IjkMediaPlayer.native_profileEnd();
        TCAgent.onPageEnd(this, "音频提取");
        super.finish();
    }

    @Override
    protected void onPause() {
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
        if (pendingReward) {
            int videoPlays = (int) PrefsManager.getInstance().get("video_plays", VipPrefs.getDefaultValue());
            if (videoPlays - 1 == 0) {
                Toast.makeText(this, " 解锁成功 ", Toast.LENGTH_LONG).show();
                PrefsManager.getInstance().put("gold_unlock", true);
                showFileNameDialog();
            } else {
                Toast.makeText(this, " 观看完成！（剩余：" + (videoPlays - 1) + " 次 ）", Toast.LENGTH_LONG).show();
                PrefsManager.getInstance().put("video_plays", videoPlays - 1);
                showVipDialog();
            }
            // Cleared after handling so one reward event is counted only once, however often the
            // screen resumes.
            pendingReward = false;
        }
        // Users with valid access get the banner hidden on every resume.
        if (AccountUtils.hasValidAccess(this) && bannerAdLayout != null) {
            bannerAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_extration);
        AnalyticsTracker.onPageStart(AudioExtrationActivity.class.getSimpleName());
        adEnabled = true;
        EventBus.getDefault().register(this);
        isAudio = getIntent().getBooleanExtra("isAudio", true);
        TCAgent.onPageStart(this, "音频提取");
        initView();
        initOptions();
        String path;
        //判断sd card 是否好用
        try {
            path = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
            path = getFilesDir().getPath();
        }
        // The folder is created here if missing, before the name prompt checks files in it or
        // FFmpeg writes there.
        audioDirectory = path + "/VideoConversion/audio";
        if (!FileUtils.pathExists(audioDirectory)) {
            FileUtils.createDir(audioDirectory);
        }
    }

    @Subscribe(priority = 6, threadMode = ThreadMode.POSTING)
    public void Event(AdapterHolder adapterHolder) {
        Log.e(AudioExtrationActivity.class.getSimpleName(), "+++++++++---->");
        // "REWARDTIMES" rises by one per event but stops at 3: a stored 2 becomes 3 and a stored 3
        // stays.
        if ((int) PrefsManager.getInstance().get("REWARDTIMES", 0) < 3) {
            PrefsManager.getInstance().put("REWARDTIMES", (int) PrefsManager.getInstance().get("REWARDTIMES", 0) + 1);
        }
        pendingReward = true;
        EventBus.getDefault().cancelEventDelivery(adapterHolder);
    }

    @Override
    public int getAdHeight() {
        return 0;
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
        AnalyticsTracker.onPageEnd(AudioExtrationActivity.class.getSimpleName());
    }

}
