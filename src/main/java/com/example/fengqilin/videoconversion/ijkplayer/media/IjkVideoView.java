/*
 * Wraps one IjkMediaPlayer at a time: setVideoPath or setVideoURI store the source and open a
 * fresh player, which prepares asynchronously. Until its prepared callback sets prepared, start
 * only records startWhenPrepared and seekTo is dropped. The callback then applies the stored
 * volume, calls the screen's listener and starts if asked. release drops the player, and resume or
 * a new source opens it again from the stored path or URI; the getters return 0 or null while
 * there is no player.
 */
package com.example.fengqilin.videoconversion.ijkplayer.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

import java.io.IOException;

/**
 * The app's video view: opens a file path or content URI in an {@link IjkMediaPlayer}, passes its
 * prepared, completion and error events to the screen, and reads the streams' figures.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private String path;
    private Uri uri;
    private IjkMediaPlayer player;
    /**
     * True only from this player's prepared callback until its release; start and seekTo check it.
     */
    private boolean prepared;
    /**
     * A start asked for before preparation; openVideo keeps it, pause and stopPlayback clear it.
     */
    private boolean startWhenPrepared;
    /**
     * Kept so each new player gets the same mute state once it is prepared.
     */
    private boolean volumeOn = true;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kind of render surface; the player draws no frames, so every kind is the same here. */
    public void setRender(int render) {
    }

    public void setVideoPath(String path) {
        this.path = path;
        // path and uri are exclusive; openVideo uses the uri whenever it is set.
        this.uri = null;
        openVideo();
    }

    public void setVideoURI(Uri uri) {
        this.path = null;
        this.uri = uri;
        openVideo();
    }

    private void openVideo() {
        // release(false) drops any previous player but keeps startWhenPrepared, so a start()
        // called before the source was set still plays.
        release(false);
        if (path == null && uri == null) {
            return;
        }
        final IjkMediaPlayer mp = new IjkMediaPlayer();
        mp.setOnPreparedListener(p -> {
            prepared = true;
            // A new player starts at full volume, so the stored mute state is applied here.
            setVol(volumeOn);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(p);
            }
            if (startWhenPrepared) {
                start();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(p);
            }
        });
        // With no listener set, every error is reported as handled.
        mp.setOnErrorListener((p, what, extra) -> onErrorListener == null || onErrorListener.onError(p, what, extra));
        if (uri != null) {
            mp.setDataSource(getContext(), uri);
        } else {
            try {
                mp.setDataSource(path);
            } catch (IOException e) {
                // A path that can't be opened leaves player null, so the getters return 0 and
                // start only records the request.
                return;
            }
        }
        // player is set before prepareAsync, so calls made while it prepares see it, with prepared
        // still false.
        player = mp;
        mp.prepareAsync();
    }

    public void setMediaController(final MediaControls controls) {
        controls.setMediaPlayer(this);
        controls.setAnchorView(this);
        setOnClickListener(v -> {
            if (controls.isShowing()) {
                controls.hide();
            } else {
                controls.show();
            }
        });
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void start() {
        if (player != null && prepared) {
            player.start();
        } else {
            // No player yet or not yet prepared: the prepared callback does the start later.
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        // Clearing the request keeps a player that is still preparing from starting on its own.
        startWhenPrepared = false;
        if (player != null) {
            player.pause();
        }
    }

    /** Plays on from where onPause left it, opening the video again if it was released. */
    public void resume() {
        if (player == null) {
            // After stopPlayback or release there is no player, so the stored source is opened
            // again.
            openVideo();
        }
        start();
    }

    @Override
    public boolean isPlaying() {
        // Read into a local so the null check and the call use the same player.
        IjkMediaPlayer mp = player;
        return mp != null && mp.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    @Override
    public int getCurrentPosition() {
        IjkMediaPlayer mp = player;
        // The player's milliseconds come as a long and are cast to int.
        return mp == null ? 0 : (int) mp.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        IjkMediaPlayer mp = player;
        return mp == null ? 0 : (int) mp.getDuration();
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    /** Whether the original sound plays. */
    public void setVol(boolean on) {
        volumeOn = on;
        if (player != null) {
            player.setVolume(on ? 1f : 0f, on ? 1f : 0f);
        }
    }

    /** Whether the opened file has a sound stream. */
    public boolean getIsAudio() {
        MediaInfo info = player == null ? null : player.getMediaInfo();
        return info != null && info.mMeta.mAudioStream != null;
    }

    /**
     * The figures of the opened file: [0] frame rate, [1] sound bitrate, [2] sound sample rate,
     * [3] video bitrate, [4] "WxH"; null before the file is prepared or without a video stream.
     */
    public String[] getVideoBitRate() {
        MediaInfo info = player == null ? null : player.getMediaInfo();
        // Without a player, before preparation or with no video stream, there is nothing to
        // report.
        if (info == null || info.mMeta.mVideoStream == null) {
            return null;
        }
        IjkMediaMeta.IjkStreamMeta video = info.mMeta.mVideoStream;
        IjkMediaMeta.IjkStreamMeta audio = info.mMeta.mAudioStream;
        // A file without sound gets "N/A" in slots 1 and 2.
        return new String[]{video.getFpsInline(), audio == null ? "N/A" : audio.getBitrateInline(),
                audio == null ? "N/A" : audio.getSampleRateInline(), video.getBitrateInline(), video.getResolutionInline()};
    }

    public void stopPlayback() {
        release(true);
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        // Only stopPlayback passes true; openVideo passes false so a pending start survives.
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    /** Background play needs a player service the app doesn't have. */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
    }

    public void stopBackgroundPlay() {
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
