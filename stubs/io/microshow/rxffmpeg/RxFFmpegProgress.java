/*
 * Stand-in for RxFFmpeg's progress item (the RxFFmpeg library is served by no registry): one
 * progress report of a running ffmpeg job.
 */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent of the input's duration written so far, 0..100. */
    public final int progress;
    /** Output time reached, in milliseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
