/*
 * Tests the compression path from picking a video to its outputs. select stores a generated video,
 * opens the selection screen, waits for the preview to play and presses Next; the test then checks
 * the started intent or a refusal toast. open builds CompressionActivity from such an intent and
 * waits for the player's duration, and startAndName presses start and saves under a name. The main
 * test checks the size bar's span and default, then both ffmpeg passes: a hidden copy near the
 * target video bitrate and a watermarked visible copy. The other tests check that a failure closes
 * the progress dialog and a cancel deletes the partly written visible file.
 */
package com.example.fengqilin.videoconversion.activity;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.awaitStarted;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.copyWatermarkToCache;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.makeNoisyVideo;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.makeVideo;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.probe;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.saveAs;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.storeVideos;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.xinmang.videoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lib.frame.core.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class CompressionActivityTest {

    /**
     * Length in ms of the main test's three-second video; every size and bitrate figure below is
     * derived from it.
     */
    private static final long DURATION = 3000;

    /** Picks the device's only video on the select screen for compression and presses Next. */
    private static SelectVideoActivity select(File video, long duration) throws Exception {
        // The duration is in ms: 1000 for the one-second clip, DURATION for the three-second one.
        storeVideos(duration, video);
        SelectVideoActivity screen = Robolectric.buildActivity(SelectVideoActivity.class, new Intent().putExtra("activityType", 3)).setup().get();
        IjkVideoView preview = screen.findViewById(R.id.ijkVideoView);
        waitFor(preview::isPlaying);
        screen.findViewById(R.id.nextBtn).performClick();
        return screen;
    }

    /** Opens the screen with the intent the select screen made, and waits for its player. */
    private static CompressionActivity open(Intent intent) throws Exception {
        CompressionActivity activity = Robolectric.buildActivity(CompressionActivity.class, intent).setup().get();
        SeekBar playBar = activity.findViewById(R.id.playSeekBar);
        waitFor(() -> playBar.getMax() > 100); // a SeekBar starts at 100; the prepared player sets its duration in ms
        return activity;
    }

    private static void startAndName(CompressionActivity activity, String name) {
        activity.findViewById(R.id.startCompressBtn).performClick();
        saveAs(name);
    }

    @Test
    public void aVideoTooSmallToCompressIsRefused() throws Exception {
        // A plain one-second clip is refused on the select screen with a toast, and nothing is
        // started.
        SelectVideoActivity screen = select(makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/small.mp4"), "blue", 1), 1000);
        assertEquals("该视频文件无需压缩", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void compressesToTheChosenSizeAndWatermarksTheVisibleCopy() throws Exception {
        File video = makeNoisyVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/big.mp4"), 3);
        // A noisy video is used because the plain small clip above is refused as not worth
        // compressing.
        Intent intent = shadowOf(select(video, DURATION)).getNextStartedActivity();
        assertEquals(CompressionActivity.class.getName(), intent.getComponent().getClassName());
        int audioRate = intent.getIntExtra("audioBitRate", 0);
        // The intent carries the source's audio bitrate in kb/s, which is ffprobe's bits per
        // second divided by 1000.
        assertEquals(Long.parseLong(probe(video, "a:0", "stream=bit_rate")) / 1000, audioRate);
        CompressionActivity activity = open(intent);
        // the watermark image MainActivity copies to the cache on start
        copyWatermarkToCache(activity);

        // the bar starts at 70 % of the span from the smallest size (124 kb/s video + audio) to the original
        long base = (124 * DURATION + audioRate * DURATION) / 8;
        SeekBar sizeBar = activity.findViewById(R.id.compressionSeekbar);
        // The bar counts bytes above that floor, so its max is the original size minus base.
        assertEquals(video.length() - base, sizeBar.getMax());
        // The default progress is 70 % of the span, truncated to an int.
        assertEquals((int) ((video.length() - base) * 0.7), sizeBar.getProgress());
        sizeBar.setProgress(sizeBar.getMax() / 4);
        // A quarter of the span above the floor; the size label must start with this byte count
        // formatted the way Android formats file sizes.
        long target = base + sizeBar.getMax() / 4;
        assertTrue(((TextView) activity.findViewById(R.id.compressionText)).getText().toString()
                .startsWith(Formatter.formatFileSize(activity, target)));

        startAndName(activity, "small");
        Intent next = awaitStarted(activity, VideoCompletion.class);

        // first pass: the hidden copy at the video bitrate of the chosen size
        File hidden = new File(next.getStringExtra("hidevideoPath"));
        // The hidden copy goes to a hide folder at the root of external storage, under the same
        // name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "hide/small.mp4"), hidden);
        // target bytes × 8 / ms gives the whole file's rate in kb/s; taking off the audio share
        // leaves the video bitrate.
        long videoRate = target * 8 / DURATION - audioRate;
        long written = Long.parseLong(probe(hidden, "v:0", "stream=bit_rate")) / 1000;
        // Encoders miss their targets, so anything within a quarter of the requested rate passes;
        // the message shows both rates on failure.
        assertTrue(written + " kb/s for " + videoRate, Math.abs(written - videoRate) < videoRate / 4);
        assertTrue(hidden.length() < video.length());
        // second pass: the visible copy with the watermark over it
        File visible = new File(next.getStringExtra("videoPath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoConversion/video/small.mp4"), visible);
        // Reading a width of 64 shows the visible copy has a valid video stream after the overlay
        // pass.
        assertEquals("64", probe(visible, "v:0", "stream=width"));
        assertTrue(visible.length() < video.length());
    }

    @Test
    public void aFailedWatermarkPassClosesTheProgressDialog() throws Exception {
        // no watermark image in the cache: the second ffmpeg pass fails
        File video = makeNoisyVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/big.mp4"), 1);
        // The intent is built by hand, skipping the select screen; 128 is the audio rate in kb/s,
        // and 1000 here and 120000 below match each clip's length in ms.
        CompressionActivity activity = open(new Intent().putExtra("audioBitRate", 128).putExtra("videoBean",
                new ConvertRecord(video.getPath(), video.getName(), 1000, video.length(), video.lastModified(), "")));
        startAndName(activity, "nomark");
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "转换失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed pass leaves no visible file under the chosen name.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VideoConversion/video/nomark.mp4").exists());
    }

    @Test
    public void aCancelledCompressionLeavesNoPartialVisibleFile() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/long.mp4"), "blue", 120);
        CompressionActivity activity = open(new Intent().putExtra("audioBitRate", 128).putExtra("videoBean",
                new ConvertRecord(video.getPath(), video.getName(), 120000, video.length(), video.lastModified(), "")));
        copyWatermarkToCache(activity);
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoConversion/video");
        // cancelled in the watermark pass, then in a pass that writes the visible file itself
        cancelOnceWritten(activity, "marked", new File(dir, "marked.mp4"));
        // REWARDTIMES at 2 sends the next run down the path that writes the visible file directly.
        PrefsManager.getInstance().put("REWARDTIMES", 2);
        cancelOnceWritten(activity, "direct", new File(dir, "direct.mp4"));
    }

    /**
     * Starts a run, cancels it once the output file appears, and expects the cancel to delete that
     * partial file.
     */
    private static void cancelOnceWritten(CompressionActivity activity, String name, File out) throws Exception {
        startAndName(activity, name);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The 120-second source keeps ffmpeg busy long enough for the file to exist before the run
        // ends.
        waitFor(out::exists);
        progress.findViewById(R.id.cancelBtn).performClick();
        assertFalse(out.exists());
    }
}
