/*
 * Plays back a finished video, whose path arrives in the "videoPath" extra, with a play button, a
 * seek bar and elapsed and total time labels. It also offers actions to rate the app, open the
 * file list, return home, share the file and open the VIP page. Playback starts once the player is
 * prepared, and that also starts a once-per-second timer that moves the seek bar and elapsed
 * label. Pause, completion, onPause and finish() stop that timer. Users without valid access get a
 * banner ad, and a VIP dialog may be shown on entry.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lib.core.ads.BaseActivity;
import lib.frame.core.util.PrefsManager;
import lib.stats.core.AnalyticsTracker;
import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import com.example.fengqilin.videoconversion.DemoApplication;
import com.example.fengqilin.videoconversion.dialog.VipHomeDialog;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.cysano.login.utils.AccountUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xinmang.videoconvert.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HideVideoCompletion extends BaseActivity {
    /**
     * 视频播放完毕
     */

    private String videoPath;

    private RelativeLayout toScoreLayout;
    private TextView tipText;

    private RelativeLayout bannerAdLayout;

    private RelativeLayout videoPlayLayout;
    private IjkVideoView videoView;
    private ImageView playButton;
    private TextView startTimeText;
    private SeekBar playSeekBar;
    private TextView endTimeText;

    /**
     * True while the user drags the seek bar, so timer ticks skip their update and do not pull the
     * thumb back to the playback position mid-drag.
     */
    private boolean seekingInProgress = false;
    /**
     * Volatile because the timer thread reads it in its wait loop while the UI thread sets it to
     * null in stopProgressTimer; null ends that loop.
     */
    private volatile Timer progressTimer;

    private void initView() {
        videoPath = getIntent().getStringExtra("videoPath");
        videoPlayLayout = findViewById(R.id.videoPlayLayout);
        // The status bar is made translucent black, and the player layout is pushed down by the
        // status bar height so it is not drawn under the bar.
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#000000"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayLayout.getLayoutParams();
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        videoPlayLayout.setLayoutParams(params);

        tipText = findViewById(R.id.tishiText);
        bannerAdLayout = findViewById(R.id.bannerAdLayout);
        findViewById(R.id.videoCompletionImage).setVisibility(View.VISIBLE);
        videoView = findViewById(R.id.ijkVideoView);
        playButton = findViewById(R.id.playImage);
        startTimeText = findViewById(R.id.startTimeText);
        playSeekBar = findViewById(R.id.playSeekBar);
        playSeekBar.setThumbOffset(0);
        endTimeText = findViewById(R.id.endTimeText);
        toScoreLayout = findViewById(R.id.toScoreLayout);
        // After the rating prompt has been tapped once, "score" is stored as true and the prompt
        // stays hidden on later visits; the default is false.
        Boolean isScored = (Boolean) PrefsManager.getInstance().get("score", false);
        if (isScored) {
            toScoreLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.toScoreImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                toScoreLayout.setVisibility(View.GONE);
                PrefsManager.getInstance().put("score", true);
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView myFileText = findViewById(R.id.myFileText);
        myFileText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        myFileText.getPaint().setAntiAlias(true);
        myFileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                TCAgent.onEvent(HideVideoCompletion.this, "预览视频-我的作品");
                Intent intent = new Intent(HideVideoCompletion.this, MyFileActivity.class);
                startActivity(intent);
                // Sets RESULT_OK so the launching activity gets a success result; the back button
                // leaves the result at its default, RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // Loads the native player libraries and starts native profiling, which finish() closes
        // with native_profileEnd.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The duration in milliseconds is also the seek bar's maximum, so bar progress is
                // a position in ms; for example, a 90000 ms clip gives a max of 90000.
                endTimeText.setText(TimeFormatUtils.formatDuration(iMediaPlayer.getDuration()));
                playSeekBar.setMax((int) iMediaPlayer.getDuration());
                videoView.start();
                startProgressTimer();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Any playback error closes the screen; returning true marks the error as handled.
                finish();
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // On completion the timer stops, and the bar and elapsed label jump to the full
                // duration. The button shows the stop image, which is also used for the paused
                // state.
                stopProgressTimer();
                playButton.setImageResource(R.drawable.stop);
                playSeekBar.setProgress(playSeekBar.getMax());
                startTimeText.setText(TimeFormatUtils.formatDuration(playSeekBar.getMax()));
            }
        });
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the timer's setProgress calls arrive with
                // fromUser false, so they do not trigger a seek on every tick.
                if (fromUser) {
                    startTimeText.setText(TimeFormatUtils.formatDuration(progress));
                    videoView.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekingInProgress = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickAspect.onStopTrackingTouch(seekBar);
                seekingInProgress = false;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                // While playing, a tap pauses, shows the stop image and stops the timer; otherwise
                // it starts playback, shows the play image and restarts the timer.
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.stop);
                    videoView.pause();
                    stopProgressTimer();
                } else {
                    playButton.setImageResource(R.drawable.play);
                    videoView.start();
                    startProgressTimer();
                }
            }
        });
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                TCAgent.onEvent(HideVideoCompletion.this, "预览视频-点击返回");
                finish();
            }
        });
        findViewById(R.id.toHomeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(HideVideoCompletion.this, "预览视频-回首页");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.ll_wozuoping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                TCAgent.onEvent(HideVideoCompletion.this, "预览视频-我的作品");
                Intent intent = new Intent(HideVideoCompletion.this, MyFileActivity.class);
                startActivity(intent);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                TCAgent.onEvent(HideVideoCompletion.this, "预览视频-分享");
                Share2.Builder builder = new Share2.Builder(HideVideoCompletion.this);
                builder.setContentType("*/*");
                // Shares the file at videoPath through the system share sheet with a wildcard MIME
                // type; FileUtil builds the URI for the file.
                builder.setShareFileUri(FileUtil.getFileUri(HideVideoCompletion.this, "*/*", new File(videoPath)));
                builder.setTitle("分享给朋友");
                builder.build().shareBySystem();
            }
        });

        findViewById(R.id.vipImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                // The click is logged as vip_clicks with clickPosition "videoCompletion"; a
                // JSONException only skips the log, and the VIP screen opens anyway.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("clickPosition", "videoCompletion");
                    EventLogger.logEvent("vip_clicks", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(HideVideoCompletion.this, NewVipActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_qushuiying).setVisibility(View.GONE);
        // The banner loads only for users without valid access; onResume hides it if access
        // becomes valid later.
        if (!AccountUtils.hasValidAccess(this)) {
            loadBannerAd();
        }
    }

    private void startProgressTimer() {
        // Any running timer is cancelled first, so repeated calls from onPrepared and the play
        // button never leave two timers ticking. Ticks start at once and then repeat every 1000
        // ms.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // During a drag this tick does nothing, and the next tick a second later tries
                // again.
                if (seekingInProgress) {
                    return;
                }
                // The bar takes the position in ms directly, which matches the maximum set from
                // the duration.
                playSeekBar.setProgress(videoView.getCurrentPosition());

                // The label is posted to the UI thread and reads the position again there, so it
                // can differ slightly from the bar.
                HideVideoCompletion.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startTimeText != null) {
                            startTimeText.setText(TimeFormatUtils.formatDuration(videoView.getCurrentPosition()));
                        }
                    }
                });

                // Holds the timer thread, checking once per second, until the video plays or the
                // timer is stopped. Timer runs its tasks on that one thread, so no further tick
                // runs until playback starts.
                while (true) {
                    if (videoView.isPlaying() || progressTimer == null) {
                        break;
                    }
                    try {
                        Log.i("ConversionActivity", "sleep(1000)...");
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }, 0, 1000);
    }

    private void stopProgressTimer() {
        // cancel() stops future ticks and purge() drops cancelled tasks. Setting the field to null
        // lets startProgressTimer see that no timer is active and breaks the wait loop of a tick
        // that is still running.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    @Override
    public void finish() {
        // The timer stops first. The player is then either stopped and released or sent to
        // background play, depending on whether background play is enabled.
        stopProgressTimer();
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }

        // Ends the native profiling that initView began.
        IjkMediaPlayer.native_profileEnd();
        TCAgent.onPageEnd(this, "视频预览");
        super.finish();
    }

    /**
     * Of the ad hooks for the base activity, only the banner layout is supplied; the position,
     * margin and height are 0, and the container is null.
     */
    @Override
    public RelativeLayout getBannerAdLayout() {
        return bannerAdLayout;
    }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_completion);
        AnalyticsTracker.onPageStart(HideVideoCompletion.class.getSimpleName());
        TCAgent.onEvent(this, "视频预览-进入预览页面");
        TCAgent.onPageStart(this, "视频预览");
        initView();
        // The VIP dialog is considered only when checkHourlyFirstRun() returns true. It also needs
        // the app's dialog setting to equal "key_vip" ignoring case, the dialog not shown before,
        // and no valid access. The shown flag is set before the dialog opens.
        if (VipPrefs.checkHourlyFirstRun()) {
            if (DemoApplication.getVipDialog().equalsIgnoreCase("key_vip")
                    && !VipPrefs.isVipDialogShown() && !AccountUtils.hasValidAccess(this)) {
                VipPrefs.setVipDialogShown(true);
                VipHomeDialog dialog = new VipHomeDialog(this);
                dialog.showDialog();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onPageEnd(HideVideoCompletion.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the timer and pauses playback, and the button shows the stop
        // image. onResume does not restart playback, so the video stays paused on return.
        stopProgressTimer();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();

        }
        playButton.setImageResource(R.drawable.stop);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides a banner that was loaded before the user gained valid access.
        if (AccountUtils.hasValidAccess(this)) {
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }
    }
}
