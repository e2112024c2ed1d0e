/*
 * Shows the result screen after a conversion, dubbing or compression job: it plays the output
 * video with a custom seek bar and time labels, offers sharing, a store rating page and VIP and
 * file-list screens, and shows a remaining-uses tip to accounts without valid access. initView
 * reads the intent extras and wires every listener, and onCreate then registers for EventBus. A
 * Timer moves the seek bar about once a second while playing, and each pause, completion or exit
 * path stops it. When a reward event arrives, onResume swaps the hidden copy of the video into the
 * main path and hands off to HideVideoCompletion.
 */
package com.example.fengqilin.videoconversion.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import lib.core.ads.BaseActivity;
import ads.manager.AdapterHolder;
import lib.frame.core.util.PrefsManager;
import lib.stats.core.AnalyticsTracker;
import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import com.blankj.utilcode.util.StringUtils;
import com.example.fengqilin.videoconversion.DemoApplication;
import com.example.fengqilin.videoconversion.dialog.VipHomeDialog;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.cysano.adadapter.AdBean;
import com.cysano.login.utils.AccountUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xinmang.videoconvert.R;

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

public class VideoCompletion extends BaseActivity {

    private ImageView playButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private SeekBar progressSeekBar;
    private TextView tipText;
    /**
     * Swapped between a new Timer and null from several threads; volatile lets the timer thread's
     * wait loop see the null that stopProgressUpdates writes.
     */
    private volatile Timer progressTimer;
    private IjkVideoView videoView;
    private String videoPath;
    /**
     * Path of a second copy of the video that onResume moves over videoPath once a reward has been
     * watched.
     */
    private String hideVideoPath = "";
    private RelativeLayout bannerAdLayout;
    private RelativeLayout toScoreLayout;
    private LinearLayout watermarkLayout;
    private boolean videoWatermark;
    /**
     * Set by the EventBus handler and acted on in the next onResume, so the file swap runs on the
     * UI thread once the ad screen has closed.
     */
    private boolean pendingWatermarkRemoval;
    /**
     * True while the user drags the seek bar, so timer ticks don't pull the thumb away from the
     * finger.
     */
    private boolean isSeeking = false;

    /**
     * Must run after setContentView, since every view lookup here depends on the inflated layout.
     */
    private void initView() {
        videoPath = getIntent().getStringExtra("videoPath");
        hideVideoPath = getIntent().getStringExtra("hidevideoPath");
        videoWatermark = getIntent().getBooleanExtra("videoWatermark", false);
        String videoType = getIntent().getStringExtra("videoType");

        RelativeLayout videoPlayLayout = findViewById(R.id.videoPlayLayout);
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#000000"));
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayLayout.getLayoutParams();
        // Pushes the player below the status bar by its height, because the translucent status bar
        // otherwise draws over the top of the video.
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        videoPlayLayout.setLayoutParams(layoutParams);

        tipText = findViewById(R.id.tishiText);
        bannerAdLayout = findViewById(R.id.bannerAdLayout);
        videoView = findViewById(R.id.ijkVideoView);

        watermarkLayout = findViewById(R.id.ll_qushuiying);

        playButton = findViewById(R.id.playImage);
        startTimeText = findViewById(R.id.startTimeText);
        progressSeekBar = findViewById(R.id.playSeekBar);
        //去除seekBar的滑动圆点的边距，使得和seekbar的进度对齐。
        progressSeekBar.setThumbOffset(0);
        endTimeText = findViewById(R.id.endTimeText);
        toScoreLayout = findViewById(R.id.toScoreLayout);

        // The rating prompt stays hidden for good once the "score" flag is saved as true, which
        // the tap below does.
        if ((boolean) PrefsManager.getInstance().get("score", false)) {
            toScoreLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.toScoreImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                toScoreLayout.setVisibility(View.GONE);
                PrefsManager.getInstance().put("score", true);
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ActivityNotFoundException is thrown when no app on the device handles market:
                // links; it is caught so the tap does nothing instead of crashing.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        final TextView myfileText = findViewById(R.id.myFileText);
        myfileText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        myfileText.getPaint().setAntiAlias(true);//抗锯齿
        myfileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(VideoCompletion.this, "预览视频-我的作品");
                Intent intent = new Intent(VideoCompletion.this, MyFileActivity.class);
                startActivity(intent);
            }
        });

        // Loads the native player libraries before the first setVideoPath; the matching profile
        // end is in finish.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                endTimeText.setText(TimeFormatUtils.formatDuration(iMediaPlayer.getDuration()));
                // Duration is in milliseconds, so seek bar units are milliseconds: a 90500 ms clip
                // gives a max of 90500, and timer positions map one to one onto progress.
                progressSeekBar.setMax((int) iMediaPlayer.getDuration());
                videoView.start();
                startProgressUpdates(); //时间更新任务开始。
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Returning true marks the error as handled; the screen closes instead of showing
                // a player error.
                finish();
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                stopProgressUpdates();//时间更新任务停止。
                playButton.setImageResource(R.drawable.stop);
                // Snaps to the end because the last timer tick can land up to a second before the
                // true end.
                progressSeekBar.setProgress(progressSeekBar.getMax());//进度与最大值齐平。
                startTimeText.setText(TimeFormatUtils.formatDuration(progressSeekBar.getMax()));
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the video. The timer's own setProgress calls arrive with
                // fromUser false and do not loop back into seekTo.
                if (fromUser) {
                    startTimeText.setText(TimeFormatUtils.formatDuration(progress));
                    videoView.seekTo(seekBar.getProgress());//拖动进度条时重设视频播放位置。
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
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // The drawables are swapped: "stop" is shown while paused and "play" while
                // playing, and onCompletion and onPause follow the same pairing.
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.stop);
                    videoView.pause();
                    stopProgressUpdates();
                } else {
                    playButton.setImageResource(R.drawable.play);
                    videoView.start();
                    startProgressUpdates();
                }
            }
        });
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(VideoCompletion.this, "预览视频-点击返回");
                finish();
            }
        });

        findViewById(R.id.toHomeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(VideoCompletion.this, "预览视频-回首页");
                setResult(RESULT_OK);//回到首页
                VideoCompletion.this.finish();
            }
        });
        findViewById(R.id.ll_wozuoping).setOnClickListener((v) -> {
            ClickAspect.onClick(v);
            TCAgent.onEvent(VideoCompletion.this, "预览视频-我的作品");
            Intent intent = new Intent(VideoCompletion.this, MyFileActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(VideoCompletion.this, "预览视频-分享");
                Share2.Builder builder =
                        new Share2.Builder(VideoCompletion.this);
                builder.setContentType("*/*");
                // The file is turned into a content URI through the share library, with the same
                // wildcard type as the share intent.
                builder.setShareFileUri(FileUtil.getFileUri(VideoCompletion.this, "*/*", new File(videoPath)));
                builder.setTitle("分享给朋友");
                builder.build().shareBySystem();
            }
        });
        findViewById(R.id.vipImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("clickPosition", "videoCompletion");
                    EventLogger.logEvent("vip_clicks", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(VideoCompletion.this, NewVipActivity.class);
                startActivity(intent);
            }
        });

        // The remove-watermark entry shows only when the account lacks valid access and the caller
        // did not pass videoWatermark as true; otherwise the completion image takes its place.
        if (!AccountUtils.hasValidAccess(this) && !videoWatermark) {
            watermarkLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.videoCompletionImage).setVisibility(View.GONE);
        } else {
            watermarkLayout.setVisibility(View.GONE);
            findViewById(R.id.videoCompletionImage).setVisibility(View.VISIBLE);
        }

        watermarkLayout.setOnClickListener(v -> {
            ClickAspect.onClick(v);
            showRewardAd();
        });
        // Users with valid access skip the banner, the count tip and all the preference writes
        // below.
        if (!AccountUtils.hasValidAccess(this)) {
            loadBannerAd(); //初始化广告位

            // The first time through, is_Frist_Login is saved as true and the count is left alone;
            // on later visits it drops by one, so a stored 5 becomes 4, is shown in the tip and is
            // saved back.
            int remainingTimes = (int) PrefsManager.getInstance().get("new_times", 0);
            if ((boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {
                remainingTimes = remainingTimes - 1;

            } else {
                PrefsManager.getInstance().put("is_Frist_Login", true);
            }
            // The job type from the intent only picks which tip text to show; any other or missing
            // value hides the tip, but the count is still saved.
            if (StringUtils.equals(videoType, "格式转换成功")) {
                if ((boolean) PrefsManager.getInstance().get("isScore", true)) {
                    PrefsManager.getInstance().put("isScore", false);
                }
                String tipHtml = "今天还剩  <font color='#6076ea'><big><big>" + remainingTimes + "</big></big></font>" + "  次格式转换次数";
                tipText.setText(Html.fromHtml(tipHtml));
            } else if (StringUtils.equals(videoType, "视频配音成功")) {
                String tipHtml = "今天还剩  <font color='#6076ea'><big><big>" + remainingTimes + "</big></big></font>" + "  次配音次数";
                tipText.setText(Html.fromHtml(tipHtml));
            } else if (StringUtils.equals(videoType, "压缩成功")) {
                String tipHtml = "今天还剩  <font color='#6076ea'><big><big>" + remainingTimes + "</big></big></font>" + "  次压缩次数";
                tipText.setText(Html.fromHtml(tipHtml));

            } else {
                tipText.setVisibility(View.GONE);
            }
            PrefsManager.getInstance().put("new_times", remainingTimes);
            PrefsManager.getInstance().put("gold_unlock", false);
            PrefsManager.getInstance().put("video_plays", VipPrefs.getDefaultValue());
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any running timer first, so at most one update timer exists, and then ticks at once
     * and every 1000 ms after.
     */
    private void startProgressUpdates() {
        stopProgressUpdates(); //先暂停当前的更新任务。
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While the user drags, the tick skips entirely so the drag sets the position.
                if (isSeeking) {
                    return;
                }
                // Progress is set from the timer thread, and only the text update is posted to the
                // UI thread.
                progressSeekBar.setProgress(videoView.getCurrentPosition());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startTimeText != null) {
                            startTimeText.setText(TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
                        }
                    }
                });
                // Waits until the video plays again or the timer is stopped.
                while (!videoView.isPlaying() && progressTimer != null) {
                    try {
                        Log.i("ConversionActivity", "sleep(1000)...");
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }, 0, 1000);

    }

    /**
     * Safe to call repeatedly; null is the marker that no timer is running.
     */
    private void stopProgressUpdates() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }


    /**
     * The player is torn down here and not in onDestroy, so every exit path (back key, back image,
     * home, error, the reward hand-off) releases it; the full release runs only when background
     * play is off.
     */
    @Override
    public void finish() {
        stopProgressUpdates();//时间更新任务停止。
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.stopPlayback();
        }
        IjkMediaPlayer.native_profileEnd();
        TCAgent.onPageEnd(this, "视频预览");
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the HideVideoCompletion screen opened from onResume; its return passes
        // RESULT_OK up and closes this screen too.
        switch (requestCode) {
            case 1000:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_completion);
        AnalyticsTracker.onPageStart(VideoCompletion.class.getSimpleName());
        TCAgent.onEvent(this, "视频预览-进入预览页面");
        TCAgent.onPageStart(this, "视频预览");
        initView();
        // The VIP dialog shows at most once per shown-flag reset: only on the first run within the
        // hour window, only when the app's dialog setting is "key_vip", and only for accounts
        // without valid access.
        if (VipPrefs.checkHourlyFirstRun() &&
                DemoApplication.getVipDialog().equalsIgnoreCase("key_vip")
                && (!VipPrefs.isVipDialogShown()
        ) && (!AccountUtils.hasValidAccess(this))) {
            VipPrefs.setVipDialogShown(true);
            VipHomeDialog dialog = new VipHomeDialog(this);
            dialog.showDialog();
        }
        // Registered after initView so the Event handler can rely on views and paths already being
        // set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onPageEnd(VideoCompletion.class.getSimpleName());
        //解除注册
        if (EventBus.getDefault().isRegistered(VideoCompletion.this)) {
            EventBus.getDefault().unregister(VideoCompletion.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code returns true, so only the back key does anything here and no key reaches
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AnalyticsTracker.onEvent(VideoCompletion.class.getSimpleName() + "KEYCODE_BACK");
                this.finish();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops updates and pauses; onResume does not restart playback, so the
        // user taps play to resume.
        stopProgressUpdates();//时间更新任务停止。
        if (null != videoView && videoView.isPlaying()) {
            videoView.pause();
        }
        playButton.setImageResource(R.drawable.stop);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per reward: the flag is cleared before finish so a later resume does not
        // repeat the swap.
        if (pendingWatermarkRemoval) {
            Toast.makeText(VideoCompletion.this, " 观看完成！移除水印 ", Toast.LENGTH_LONG).show();
            String mainFilePath = videoPath;

            // The media scan runs only if the old file was really deleted, so the media store
            // drops the stale entry.
            if (FileUtils.deleteFileByPath(mainFilePath)) {
                //如果主文件删除
                //对其进行扫描刷新
                scanMediaFile(videoPath);
            }
            File src = new File(hideVideoPath);
            File dst = new File(mainFilePath);
            // The hidden copy takes the main file's path, and the next screen gets that path.
            FileUtils.moveFile(src, dst);
            Intent intent = new Intent(VideoCompletion.this, HideVideoCompletion.class);
            intent.putExtra("videoPath", mainFilePath);
            intent.putExtra("videoType", "移除水印");
            startActivityForResult(intent, 1000);
            setResult(RESULT_OK);
            pendingWatermarkRemoval = false;
            finish();
        }
        // Checked on every resume, so a purchase made on the VIP screen hides the banner when the
        // user comes back.
        if (AccountUtils.hasValidAccess(this)) {
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        AnalyticsTracker.onEvent(VideoCompletion.class.getSimpleName() + "onUserLeaveHint");
    }

    /**
     * Gives the base activity the container for the banner; onResume hides it for accounts with
     * valid access.
     */
    @Override
    public RelativeLayout getBannerAdLayout() {
        return bannerAdLayout;
    }

    /**
     * Priority 7 on the posting thread: above the screens that stay registered beneath this one
     * (conversion 5, dubbing 4, compression 3), so the reward watched here reaches this screen.
     * cancelEventDelivery stops lower-priority subscribers from receiving this event, and EventBus
     * allows it only in POSTING mode.
     */
    @Subscribe(priority = 7, threadMode = ThreadMode.POSTING)
    public void Event(AdapterHolder holder) {
        Log.e(VideoCompletion.class.getSimpleName(), "+++++++++---->");

        // REWARDTIMES counts up to a cap of 3: a stored 2 becomes 3, and a stored 3 stays 3.
        if ((int) PrefsManager.getInstance().get("REWARDTIMES", 0) < 3) {
            PrefsManager.getInstance().put("REWARDTIMES", (int) PrefsManager.getInstance().get("REWARDTIMES", 0) + 1);
        }
        pendingWatermarkRemoval = true;
        EventBus.getDefault().cancelEventDelivery(holder);
    }

    @Override
    public void setAdAdapter(AdBean adBean) {
        super.setAdAdapter(adBean);
    }

    /**
     * The four overrides below return zero or null, so this screen supplies no extra ad position,
     * offset, container or height beyond the banner layout.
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
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    /**
     * Asks the media scanner to recheck one path with no MIME type given; the callback only logs
     * the result.
     */
    private void scanMediaFile(String filePath) {
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

    }
}
