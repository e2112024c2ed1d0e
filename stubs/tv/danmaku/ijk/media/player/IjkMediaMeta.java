/*
 * Stand-in for ijkplayer's IjkMediaMeta (ijkplayer is served by no registry): the streams of a
 * file as ffprobe reports them, with the "inline" texts the app shows.
 */
package tv.danmaku.ijk.media.player;

import java.util.Locale;
import java.util.Map;

public class IjkMediaMeta {
    public long mDurationUS;
    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public long mBitrate;
        public int mWidth;
        public int mHeight;
        public int mFpsNum;
        public int mFpsDen;
        public int mSampleRate;

        IjkStreamMeta(Map<String, String> probe) {
            mBitrate = (long) number(probe.get("bit_rate"));
            mWidth = (int) number(probe.get("width"));
            mHeight = (int) number(probe.get("height"));
            mSampleRate = (int) number(probe.get("sample_rate"));
            String[] fps = String.valueOf(probe.get("avg_frame_rate")).split("/");
            if (fps.length == 2) {
                mFpsNum = (int) number(fps[0]);
                mFpsDen = (int) number(fps[1]);
            }
        }

        /**
         * Under 1000 bit/s this gives 0 kb/s, whereas ijkplayer prints such a rate in bit/s.
         */
        public String getBitrateInline() {
            return mBitrate <= 0 ? "N/A" : String.format(Locale.US, "%d kb/s", mBitrate / 1000);
        }

        public String getFpsInline() {
            return mFpsNum <= 0 || mFpsDen <= 0 ? "N/A" : String.format(Locale.US, "%.2f", (float) mFpsNum / mFpsDen);
        }

        /**
         * Gives 640x480 with no spaces and no SAR, unlike ijkplayer's 640 x 480 form.
         */
        public String getResolutionInline() {
            return mWidth <= 0 || mHeight <= 0 ? "N/A" : mWidth + "x" + mHeight;
        }

        public String getSampleRateInline() {
            return mSampleRate <= 0 ? "N/A" : mSampleRate + " Hz";
        }
    }

    static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
