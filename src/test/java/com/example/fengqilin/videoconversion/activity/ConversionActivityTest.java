/*
 * Tests the format conversion screen from option choice to output. open makes a one-second source,
 * copies the watermark image to the cache, starts the screen with the source's frame rate,
 * bitrate, size and format, and waits for the player. pick chooses a row by position in an option
 * dialog, nameDialog presses start and returns the name dialog, and convert saves under a name and
 * returns the result screen's intent. Outputs are checked with ffprobe and by the colour of a
 * frame corner, which is watermark pink only for free users without rewards. tearDown closes open
 * screens and resets the user_info isR flag, so a paid state from one test doesn't carry into the
 * next.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.xinmang.videoconvert.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ads.manager.AdapterHolder;
import lib.frame.core.util.PrefsManager;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversionActivityTest {
    /**
     * Row positions in the option dialogs: MP4 and AVI in the format list, the others in the size,
     * bitrate and frame-rate lists.
     */
    private static final int MP4 = 0, AVI = 9, SIZE_320X240 = 14, BITRATE_500 = 3, FPS_24 = 1;

    /**
     * Converted outputs are written here, named after the typed name plus the chosen format's
     * extension.
     */
    private final File videoDir = new File(Environment.getExternalStorageDirectory(), "VideoConversion/video");

    static ConversionActivity open() throws Exception {
        File source = makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4"), "blue", 1);
        // The watermark image has to be in the cache before any conversion, because the watermark
        // pass reads it from there.
        copyWatermarkToCache(RuntimeEnvironment.getApplication());
        ConvertRecord record = new ConvertRecord(source.getPath(), source.getName(), 1000, source.length(), source.lastModified(), "");
        ConversionActivity screen = start(ConversionActivity.class, new Intent()
                .putExtra("videoBean", record).putExtra("videoFrame", 10).putExtra("videoBit", "10 kb/s")
                .putExtra("videoSize", "64x64").putExtra("videoStyle", "mp4")).get();
        IjkVideoView player = screen.findViewById(R.id.ijkVideoView);
        // A positive duration means the player has prepared the source.
        waitFor(() -> player.getDuration() > 0);
        return screen;
    }

    @After
    public void tearDown() {
        closeScreens();
        SPUtils.getInstance("user_info").put("isR", false);
    }

    static void pick(ConversionActivity screen, int option, int position) {
        screen.findViewById(option).performClick();
        // row finds the list item at that position in the dialog's RecyclerView; clicking it
        // selects the option.
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.selectRecyclerView), position).performClick();
    }

    static Dialog nameDialog(ConversionActivity screen) {
        screen.findViewById(R.id.startConversionBtn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Saves under the name in the name dialog shown last, runs ffmpeg and gives the result screen's intent. */
    static Intent convert(ConversionActivity screen, String name) throws Exception {
        saveAs(name);
        // Waits for VideoCompletion to start and returns the intent it was started with.
        return awaitStarted(screen, VideoCompletion.class);
    }

    @Test
    public void convertsToMp4WithTheChosenSettingsAndAFreeUsersCopyCarriesTheWatermark() throws Exception {
        ConversionActivity screen = open();
        pick(screen, R.id.selectConversionLayout, MP4);
        pick(screen, R.id.videoSizeLayout, SIZE_320X240);
        pick(screen, R.id.bitRateLayout, BITRATE_500);
        pick(screen, R.id.videoFPSLayout, FPS_24);
        nameDialog(screen);
        // The name, space included, becomes the output file name with .mp4 added.
        Intent result = convert(screen, "free copy");

        File out = new File(videoDir, "free copy.mp4");
        assertEquals(out.getPath(), result.getStringExtra("videoPath"));
        // videoType tells the result screen which kind of operation succeeded.
        assertEquals("格式转换成功", result.getStringExtra("videoType"));
        assertEquals("320", probe(out, "v:0", "stream=width"));
        assertEquals("240", probe(out, "v:0", "stream=height"));
        assertEquals("24/1", probe(out, "v:0", "stream=r_frame_rate"));
        // The visible output carries the watermark; the hidden copy does not.
        assertTrue(isWatermarkPink(cornerColour(out)));
        assertFalse(isWatermarkPink(cornerColour(new File(result.getStringExtra("hidevideoPath")))));
    }

    @Test
    public void convertsToAviAndAVipsCopyHasNoWatermark() throws Exception {
        // isR true in user_info marks a paid user, whose output gets no watermark; tearDown resets
        // it.
        SPUtils.getInstance("user_info").put("isR", true);
        ConversionActivity screen = open();
        pick(screen, R.id.selectConversionLayout, AVI);
        nameDialog(screen);
        Intent result = convert(screen, "vip");

        File out = new File(videoDir, "vip.avi");
        assertEquals(out.getPath(), result.getStringExtra("videoPath"));
        // ffprobe's format name confirms the AVI container.
        assertEquals("avi", probe(out, "v:0", "format=format_name"));
        assertFalse(isWatermarkPink(cornerColour(out)));
    }

    @Test
    public void aRewardBeforeStartingOrTwoEarlierOnesLeaveTheWatermarkOff() throws Exception {
        ConversionActivity screen = open();
        pick(screen, R.id.selectConversionLayout, MP4);
        // convert is called without nameDialog after this, so the reward posted on the default
        // EventBus itself leads on to the name dialog.
        screen.findViewById(R.id.startConversionBtn_q).performClick();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdapterHolder(null));
        convert(screen, "rewarded");
        assertFalse(isWatermarkPink(cornerColour(new File(videoDir, "rewarded.mp4"))));

        // With two earlier rewards, the reward button is hidden and the plain start button
        // converts without a watermark.
        PrefsManager.getInstance().put("REWARDTIMES", 2);
        screen = open();
        pick(screen, R.id.selectConversionLayout, MP4);
        assertEquals(View.GONE, screen.findViewById(R.id.startConversionBtn_q).getVisibility());
        nameDialog(screen);
        convert(screen, "earned");
        assertFalse(isWatermarkPink(cornerColour(new File(videoDir, "earned.mp4"))));
    }

    @Test
    public void anEmptyOrTakenFileNameIsRefused() throws Exception {
        ConversionActivity screen = open();
        pick(screen, R.id.selectConversionLayout, MP4);
        // A file already in the output folder makes its name taken.
        makeVideo(new File(videoDir, "taken.mp4"), "red", 1);
        Dialog names = nameDialog(screen);
        EditText name = names.findViewById(R.id.fileNameEditText);
        View save = names.findViewById(R.id.saveBtn);
        TextView error = names.findViewById(R.id.contentText);

        // Each edit is checked at once, so the message and the save button update while the user
        // types.
        name.setText("");
        assertEquals("名称不能为空", error.getText().toString());
        assertFalse(save.isEnabled());
        name.setText("taken");
        assertEquals("该名称已经存在", error.getText().toString());
        assertFalse(save.isEnabled());
        name.setText("fresh");
        // A valid name hides the message entirely and enables saving.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(save.isEnabled());
    }

    @Test
    public void aFailedRetryLeavesNoProgressDialogAndACancelNoPartialFile() throws Exception {
        ConversionActivity screen = open();
        File source = new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4");
        pick(screen, R.id.selectConversionLayout, MP4);
        // Overwriting the source with 16 bytes makes ffmpeg fail on both the first attempt and the
        // retry.
        Files.write(source.toPath(), new byte[16]); // the video can no longer be read: both attempts fail
        nameDialog(screen);
        saveAs("broken");
        Dialog first = ShadowDialog.getLatestDialog();
        waitFor(() -> "转换失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown for the run is closed once the failure is reported.
        assertFalse(first.isShowing());

        // Stored rewards make this run write the visible file directly, so it appears on disk
        // while ffmpeg is still running.
        PrefsManager.getInstance().put("REWARDTIMES", 2);
        // A 120-second source keeps ffmpeg busy long enough to cancel it mid-write.
        makeVideo(source, "blue", 120);
        nameDialog(screen);
        saveAs("cancelled");
        File out = new File(videoDir, "cancelled.mp4");
        waitFor(out::exists);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        // Cancelling deletes the partly written output.
        assertFalse(out.exists());
    }
}
