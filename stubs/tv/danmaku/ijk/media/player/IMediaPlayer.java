/*
 * Stand-in for ijkplayer's IMediaPlayer (ijkplayer is served by no registry): the player members
 * and listeners the app's screens use.
 */
package tv.danmaku.ijk.media.player;

/**
 * Lacks ijkplayer's start, pause, seekTo and listener setters.
 */
public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;

    long getDuration();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
