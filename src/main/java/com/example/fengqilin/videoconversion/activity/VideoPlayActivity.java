/*
 * Plays one stored video full screen: onCreate reads a ConvertRecord from the "videoBean" extra,
 * and initView loads the native player, attaches MediaControls and starts playback once the player
 * is prepared. Fullscreen mode follows the orientation when the view is built, and onPause and
 * onResume pause and resume the player with the activity.
 */
package com.example.fengqilin.videoconversion.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import lib.stats.core.AnalyticsTracker;
import lib.track.core.aop.ClickAspect;

import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.example.fengqilin.videoconversion.ijkplayer.media.MediaControls;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.xinmang.videoconvert.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 主要功能：视频播放
 */

public class VideoPlayActivity extends AppCompatActivity {
    private IjkVideoView videoView;
    private ConvertRecord videoBean;

    /**
     * 初始化
     */
    private void initView() {
        // The player libraries must be loaded before setVideoPath; the profile started here ends
        // in onDestroy.
        videoView = findViewById(R.id.ijkVideoView);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#00000000"));
        MediaControls controls = new MediaControls(VideoPlayActivity.this, false);

        // videoBean is read in onCreate before initView runs. It is null if the "videoBean" extra
        // is missing. Its name is the file's path.
        videoView.setVideoPath(videoBean.getFilePath());
        videoView.setMediaController(controls);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                videoView.start();
            }
        });
        // Orientation is read once when the view is set up: portrait keeps the status bar, and
        // landscape hides it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        AnalyticsTracker.onPageStart(VideoPlayActivity.class.getSimpleName());
        videoBean = getIntent().getParcelableExtra("videoBean");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IjkMediaPlayer.native_profileEnd();
        AnalyticsTracker.onPageEnd(VideoPlayActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes through the view on each return; the first start still comes from the
        // prepared listener.
        videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
