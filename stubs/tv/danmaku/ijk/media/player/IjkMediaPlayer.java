/*
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is served by no registry): it decodes and
 * draws nothing. Preparing reads the file's real duration, size and streams with Debian's
 * ffprobe; playing keeps a position clock that reaches the duration and then completes.
 * Callbacks arrive on the main thread.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private String path;
    private MediaInfo mediaInfo;
    private long duration;
    private long position;
    private long startedAt;
    private boolean playing;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    /**
     * Loads nothing here, whereas ijkplayer loads its native libraries.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    /** A content URI is read through the provider's _data column, a file URI by its path. */
    public void setDataSource(Context context, Uri uri) {
        // Any other scheme, such as http, keeps only the URI path here, while ijkplayer passes the
        // whole URI string to its player.
        path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
                cursor.close();
            }
        }
    }

    public void setAudioStreamType(int streamType) {
    }

    /**
     * Ignored, so the volume never changes, unlike ijkplayer, which sets it in its native player.
     */
    public void setVolume(float left, float right) {
    }

    public void prepareAsync() {
        final String file = path;
        new Thread(() -> {
            MediaInfo info = file == null ? null : probe(file);
            handler.post(() -> {
                if (info == null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                mediaInfo = info;
                duration = info.mMeta.mDurationUS / 1000;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(this);
                }
            });
        }).start();
    }

    private static MediaInfo probe(String file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=codec_type,width,height,avg_frame_rate,bit_rate,sample_rate", file)
                    .redirectErrorStream(true).start();
            IjkMediaMeta meta = new IjkMediaMeta();
            Map<String, String> section = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        section.put(line.substring(0, eq), line.substring(eq + 1));
                    } else if (line.equals("[/STREAM]")) {
                        if ("video".equals(section.get("codec_type")) && meta.mVideoStream == null) {
                            meta.mVideoStream = new IjkMediaMeta.IjkStreamMeta(section);
                        } else if ("audio".equals(section.get("codec_type")) && meta.mAudioStream == null) {
                            meta.mAudioStream = new IjkMediaMeta.IjkStreamMeta(section);
                        }
                        section = new HashMap<>();
                    } else if (line.equals("[/FORMAT]")) {
                        meta.mDurationUS = (long) (IjkMediaMeta.number(section.get("duration")) * 1000000);
                    }
                }
            }
            if (process.waitFor() != 0 || (meta.mVideoStream == null && meta.mAudioStream == null)) {
                return null;
            }
            MediaInfo info = new MediaInfo();
            info.mMeta = meta;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null before preparing and after release, whereas ijkplayer builds a new MediaInfo on every
     * call.
     */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void start() {
        if (mediaInfo == null || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, duration - position);
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Moves the clock at once and reports no seek completion, whereas ijkplayer seeks
     * asynchronously.
     */
    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (wasPlaying) {
            start();
        }
    }

    @Override
    public long getCurrentPosition() {
        return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return mediaInfo == null || mediaInfo.mMeta.mVideoStream == null ? 0 : mediaInfo.mMeta.mVideoStream.mWidth;
    }

    @Override
    public int getVideoHeight() {
        return mediaInfo == null || mediaInfo.mMeta.mVideoStream == null ? 0 : mediaInfo.mMeta.mVideoStream.mHeight;
    }

    private void complete() {
        playing = false;
        position = duration;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    public void release() {
        pause();
        mediaInfo = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
