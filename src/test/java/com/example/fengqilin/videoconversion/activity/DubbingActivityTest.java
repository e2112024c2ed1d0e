/*
 * Drives the dubbing screen end to end under Robolectric. Setup makes a two-second test clip with
 * ffmpeg, opens DubbingActivity on it and waits until the seek bar spans the clip's 2000 ms, so
 * every test starts with a loaded player. Each test records through the screen's own buttons via
 * record(), which must leave a WAV file at the fixed wavPath. Tests then check that file's header,
 * the audition player, the two export routes and the release of players. The static channel
 * setting is switched to mono before each test and put back to stereo after it.
 */
package com.example.fengqilin.videoconversion.activity;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.awaitStarted;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.copyWatermarkToCache;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.makeVideo;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.probe;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.saveAs;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;

import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.record.AudioRecorderTest.CountingMicrophone;
import com.example.fengqilin.videoconversion.util.AudioRecordUtils;
import com.xinmang.videoconvert.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

import lib.frame.core.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DubbingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DubbingActivity activity;
    private String wavPath;

    @Before
    public void openVideoWithSound() throws Exception {
        // Robolectric's smallest AudioRecord buffer holds whole mono frames only, which the
        // screen's microphone probe needs.
        AudioRecordUtils.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        // Installed before buildActivity below, because setup() runs the screen's creation, where
        // the microphone is first touched.
        CountingMicrophone.install(44100 * 2);
        // Two seconds of clip, matching the 2000 ms duration in the ConvertRecord and the seek bar
        // maximum waited for below.
        File video = makeVideo(folder.newFile("clip.mp4"), "blue", 2);
        // The record carries the clip's path, name, 2000 ms duration, byte size and modification
        // time, the same values the screen would get for a real file.
        Intent intent = new Intent().putExtra("videoBean",
                new ConvertRecord(video.getPath(), "clip.mp4", 2000, video.length(), video.lastModified(), ""))
                .putExtra("isAudio", true);
        // setup() runs create, start and resume, so the player starts loading the clip here.
        activity = Robolectric.buildActivity(DubbingActivity.class, intent).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.playSeekBar);
        // The player prepares off the test thread; the seek bar's maximum reaching the clip's 2000
        // ms shows it has loaded, within 10 s.
        waitFor(() -> seekBar.getMax() == 2000, 10000);
        // The fixed place the screen writes its recording; record() and every assertion on the WAV
        // read this path.
        wavPath = Environment.getExternalStorageDirectory() + "/VideoConversion/recordTemp/wav/temp.wav";
    }

    @After
    public void restoreFormat() {
        // channelConfig is a static field shared by every test in the JVM, so the stereo default
        // must come back after each test.
        AudioRecordUtils.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    }

    @Test
    public void recordPauseResumeStopLeavesWav() throws Exception {
        record();
        // The file is checked against the canonical 44-byte WAV header, read little-endian as the
        // format requires.
        byte[] wav = Files.readAllBytes(Paths.get(wavPath));
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // More than 8820 bytes of samples past the header shows that the pause and resume still
        // kept sound from both recording stretches.
        assertTrue(wav.length > 44 + 8820);
        // The data chunk size at offset 40 must equal the file length minus the header, so the
        // header was rewritten with the final length after stop.
        assertEquals(wav.length - 44, header.getInt(40));
        // The channel count at offset 22 must be 1, following the mono setting made in setup.
        assertEquals(1, header.getShort(22));
        // After stop, the record button shows its label for starting a new take.
        assertEquals("重新录音", ((Button) activity.findViewById(R.id.startRecordBtn)).getText().toString());
    }

    @Test
    public void auditionPlaysRecordingWithOriginalSoundAsToggled() throws Exception {
        record();
        // The shadow MediaPlayer only prepares data sources registered with it; this gives the WAV
        // a 400 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wavPath), new ShadowMediaPlayer.MediaInfo(400, 0));
        IjkVideoView video = activity.findViewById(R.id.ijkVideoView);
        // The first click on selectImage turns the original sound off, so the audition below must
        // play the video muted.
        activity.findViewById(R.id.selectImage).performClick();
        activity.findViewById(R.id.auditionBtn).performClick();
        // Runs the callbacks that were posted for preparing and starting the players.
        shadowOf(Looper.getMainLooper()).idle();
        // audioPlayer is private to the activity and is read by reflection.
        MediaPlayer voice = (MediaPlayer) field(activity, "audioPlayer");
        assertTrue(voice.isPlaying());
        assertTrue(video.isPlaying());
        assertFalse((boolean) field(video, "volumeOn"));
        // The second click turns the original sound back on, so the next audition must unmute the
        // video.
        activity.findViewById(R.id.selectImage).performClick();
        activity.findViewById(R.id.auditionBtn).performClick();
        assertTrue((boolean) field(video, "volumeOn"));
    }

    @Test
    public void exportMixesOriginalSoundOnlyWhenKept() throws Exception {
        // Export watermarks from the cached image that MainActivity copies at start, and this test
        // never opens MainActivity.
        copyWatermarkToCache(activity);
        record();
        String videoDir = Environment.getExternalStorageDirectory() + "/VideoConversion/video/";

        // Original sound on, no VIP: dubbed into the hidden file, then watermarked under a name
        // with a space.
        Intent done = export("with sound");
        // The chosen name keeps its space in the final path.
        assertEquals(videoDir + "with sound.mp4", done.getStringExtra("videoPath"));
        assertEquals("视频配音成功", done.getStringExtra("videoType"));
        // The dubbed file without a watermark is left under "hide" with the same name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "hide/with sound.mp4").exists());
        // About 2 s of audio, the clip's length, shows the original track was mixed in, because
        // the recording alone lasts well under a second.
        assertEquals(2.0, audioSeconds(videoDir + "with sound.mp4"), 0.2);

        // Original sound off, watermark already earned: the voice alone, straight to the file.
        PrefsManager.getInstance().put("REWARDTIMES", 2);
        // This click toggles the original sound off again, so the export below must carry only the
        // voice.
        activity.findViewById(R.id.selectImage).performClick();
        done = export("voice only");
        assertEquals(videoDir + "voice only.mp4", done.getStringExtra("videoPath"));
        assertTrue(audioSeconds(videoDir + "voice only.mp4") < 1.0);
    }

    @Test
    public void exportWithoutRecordingIsRefused() {
        // Robolectric gives each test a new external storage folder, so no WAV exists when export
        // is pressed.
        activity.findViewById(R.id.startDubbing).performClick();
        assertEquals("无录音文件，请开始录音", ShadowToast.getTextOfLatestToast());
        // The refusal comes before the name dialog, so no dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewTakeAndClosingReleaseTheAuditionPlayer() throws Exception {
        record();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wavPath), new ShadowMediaPlayer.MediaInfo(400, 0));
        activity.findViewById(R.id.auditionBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer first = (MediaPlayer) field(activity, "audioPlayer");
        // A new take must release the previous audition player, which the shadow reports as the
        // END state.
        record();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        activity.findViewById(R.id.auditionBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer second = (MediaPlayer) field(activity, "audioPlayer");
        // Closing the screen must release the current audition player too.
        activity.finish();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void aCancelledExportLeavesNoPartialFile() throws Exception {
        // Overwrites the clip the screen was opened on (same path in the folder root) with a 120 s
        // one, so the export runs long enough to be cancelled midway.
        makeVideo(new File(folder.getRoot(), "clip.mp4"), "blue", 120);
        record();
        // With the watermark already earned, export writes straight to the final file, so that
        // file's appearance shows the job is running.
        PrefsManager.getInstance().put("REWARDTIMES", 2);
        activity.findViewById(R.id.startDubbing).performClick();
        saveAs("cancelled");
        File out = new File(Environment.getExternalStorageDirectory(), "VideoConversion/video/cancelled.mp4");
        // Waits, for up to 30 s, until the job has started writing its output.
        waitFor(out::exists);
        // Cancelling from the progress dialog must remove the half-written output.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        assertFalse(out.exists());
    }

    /** Records through the screen's buttons: start, pause, resume, stop (about 0.4 s of sound). */
    private void record() throws Exception {
        // Real sleeps are needed because the recording runs on its own thread. Each label check
        // proves that the click reached the state expected (recording, then paused) before the
        // next click.
        Button recordBtn = activity.findViewById(R.id.startRecordBtn);
        recordBtn.performClick();
        assertEquals("暂停录音", recordBtn.getText().toString());
        Thread.sleep(200);
        recordBtn.performClick();
        assertEquals("继续录音", recordBtn.getText().toString());
        Thread.sleep(100);
        recordBtn.performClick();
        Thread.sleep(200);
        // Stopping must finalise the WAV at wavPath.
        activity.findViewById(R.id.stopRecordText).performClick();
        assertTrue(new File(wavPath).exists());
    }

    private Intent export(String name) throws Exception {
        // Export opens the name dialog; saveAs fills it in, and the finished job starts
        // VideoCompletion, whose intent carries the results.
        activity.findViewById(R.id.startDubbing).performClick();
        saveAs(name);
        return awaitStarted(activity, VideoCompletion.class);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared on owner's exact class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static double audioSeconds(String file) throws Exception {
        // ffprobe prints the first audio stream's duration in seconds as a decimal, for example
        // "2.000000".
        return Double.parseDouble(probe(new File(file), "a:0", "stream=duration"));
    }
}
