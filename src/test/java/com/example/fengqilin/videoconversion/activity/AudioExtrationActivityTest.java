/*
 * Drives the audio extraction screen from a generated video and inspects each output with ffprobe.
 * extract opens the screen with a ConvertRecord and waits for the player. It then picks each
 * option row's value in turn, names the output and follows the intent to the audio result screen,
 * whose audioPath is the file checked for codec, sample rate, bitrate and fade. The Retriever
 * shadow replaces MediaMetadataRetriever for the whole class. Its static blind flag makes every
 * metadata read return null, and the @After hook clears it so one test cannot leave later ones
 * blind.
 */
package com.example.fengqilin.videoconversion.activity;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.awaitStarted;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.clickInLatestDialog;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.makeVideo;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.maxVolume;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.probe;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.saveAs;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.SeekBar;

import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.xinmang.videoconvert.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioExtrationActivityTest.Retriever.class)
public class AudioExtrationActivityTest {

    /** The device's metadata reader (ffprobe), which reads no duration at all while blind. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends MediaTestSupport.FfprobeMetadataRetriever {
        /**
         * Static, so a test can switch it before the screen exists, and every Retriever instance
         * sees the same value.
         */
        static boolean blind;

        @Implementation
        @Override
        protected String extractMetadata(int keyCode) {
            // While blind, every key, duration included, reads as null; otherwise the
            // ffprobe-based parent answers.
            return blind ? null : super.extractMetadata(keyCode);
        }
    }

    @After
    public void seeAgain() {
        Retriever.blind = false;
    }

    /** Picks the options as a user does, names the file and waits for the result screen. */
    static File extract(File video, String format, String rate, String bitrate, String fadeIn, String fadeOut, String name) throws Exception {
        Intent intent = new Intent().putExtra("videoBean",
                new ConvertRecord(video.getPath(), video.getName(), 0, video.length(), video.lastModified(), ""));
        ActivityController<AudioExtrationActivity> controller = Robolectric.buildActivity(AudioExtrationActivity.class, intent).setup();
        AudioExtrationActivity activity = controller.get();
        SeekBar seekBar = activity.findViewById(R.id.playSeekBar);
        waitFor(() -> seekBar.getMax() > 100); // a SeekBar starts at 100; the prepared player sets its duration in ms
        // rows and choices are parallel arrays: the i-th row is clicked, then the i-th label is
        // chosen in the dialog it opened, in the order format, sample rate, bitrate, fade in, fade
        // out.
        int[] rows = {R.id.conversionLayout, R.id.samplingRateLayout, R.id.bitRateLayout, R.id.fadeInLayout, R.id.fadeOutLayout};
        String[] choices = {format, rate, bitrate, fadeIn, fadeOut};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            clickInLatestDialog(choices[i]);
        }
        activity.findViewById(R.id.startAudioExtration).performClick();
        // Fills in the name dialog and saves, which is what starts the extraction.
        saveAs(name);
        // Blocks until the screen starts AudioCompletion and returns the intent it used.
        Intent next = awaitStarted(activity, AudioCompletion.class);
        // The screen is torn down before returning, so a second extract in the same test builds a
        // fresh screen and player.
        controller.pause().stop().destroy();
        return new File(next.getStringExtra("audioPath"));
    }

    @Test
    public void extractsMp3AndWavWithTheChosenRateBitrateAndFades() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), "blue", 3);

        // 关闭 is the value that leaves a fade off; here only a one-second fade in is chosen.
        File mp3 = extract(video, "MP3", "22050Hz", "96kbps", "1s", "关闭", "song");
        // The output lands in VideoConversion/audio under the typed name with the format's
        // extension.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoConversion/audio/song.mp3"), mp3);
        assertEquals("mp3", probe(mp3, "a:0", "stream=codec_name"));
        assertEquals("22050", probe(mp3, "a:0", "stream=sample_rate"));
        // ffprobe reports bit_rate in bits per second, so the 96kbps choice reads back as 96000.
        assertEquals("96000", probe(mp3, "a:0", "stream=bit_rate"));
        // faded in: the first tenth of a second is far quieter than the middle
        assertTrue(maxVolume(mp3, 0, 0.1) < maxVolume(mp3, 1.5, 0.1) - 10);

        File wav = extract(video, "WAV", "8000Hz", "128kbps", "关闭", "1s", "ring");
        // WAV holds 16-bit little-endian PCM, whose rate follows from sample rate and channels, so
        // the 128kbps choice isn't checked.
        assertEquals("pcm_s16le", probe(wav, "a:0", "stream=codec_name"));
        assertEquals("8000", probe(wav, "a:0", "stream=sample_rate"));
        // faded out: the last tenth of a second is far quieter than the middle
        assertTrue(maxVolume(wav, 2.85, 0.1) < maxVolume(wav, 1.5, 0.1) - 10);
    }

    @Test
    public void aacIsWrittenAsAac() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), "blue", 2);
        // Both fades are off, so only the codec is checked.
        File aac = extract(video, "AAC", "44100Hz", "128kbps", "关闭", "关闭", "tune");
        assertEquals("aac", probe(aac, "a:0", "stream=codec_name"));
    }

    @Test
    public void anOutputWithNoReadableDurationFailsAfterOneRetry() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), "blue", 2);
        // Set before the screen is built, so every metadata read during this test returns null.
        Retriever.blind = true;
        AudioExtrationActivity activity = Robolectric.buildActivity(AudioExtrationActivity.class, new Intent().putExtra("videoBean",
                new ConvertRecord(video.getPath(), video.getName(), 0, video.length(), video.lastModified(), ""))).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.playSeekBar);
        // The player still reports a duration while blind, so the bar's max comes from the player,
        // not from the retriever.
        waitFor(() -> seekBar.getMax() > 100);
        activity.findViewById(R.id.startAudioExtration).performClick();
        saveAs("unread");
        // Captures the progress dialog shown after saving, so it can be checked as closed once the
        // failure is reported.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for the failure toast, which comes when the output's duration can't be read.
        waitFor(() -> "转换失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // No result screen was started for the failed extraction.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
