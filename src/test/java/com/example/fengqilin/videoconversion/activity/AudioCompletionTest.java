/*
 * Drives the audio result screen under Robolectric on a generated audio file. Each test waits for
 * the player to report a duration before acting. The first test checks sharing through the app's
 * FileProvider and the ringtone flow, which detours through the system write-settings screen. The
 * second checks that destroying the screen releases its player. Before each test the support
 * class's forgetFileProviderRoots is called, and each test makes its own file whose length in
 * seconds is the second argument to makeAudio.
 */
package com.example.fengqilin.videoconversion.activity;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.makeAudio;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.xinmang.videoconvert.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioCompletionTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        MediaTestSupport.forgetFileProviderRoots();
    }

    @Test
    public void playsSharesAndSetsTheAudioAsRingtone() throws Exception {
        // Registers the support class's media store provider under MediaStore's authority, so the
        // ringtone step has a provider to write a row for the file and the query at the end can
        // read it back.
        Robolectric.setupContentProvider(MediaTestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Two seconds long, which is why the end time waited for below reads 00:02.
        File audio = makeAudio(new File(Environment.getExternalStorageDirectory(), "VideoConversion/audio/tone.mp3"), 2);

        AudioCompletion activity = Robolectric.buildActivity(AudioCompletion.class,
                new Intent().putExtra("audioPath", audio.getPath()).putExtra("isHome", false)).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.playSeekBar);
        TextView endTime = activity.findViewById(R.id.endTimeText);
        // the SeekBar starts at a max of 100, so the player's answer is seen in the end time it sets
        waitFor(() -> "00:02".equals(endTime.getText().toString()));
        // The name shown is the file name without its .mp3 extension.
        assertEquals("tone", ((TextView) activity.findViewById(R.id.audioNameText)).getText().toString());
        // Progress above zero shows the player is actually playing and moving the bar, not merely
        // prepared.
        waitFor(() -> seekBar.getProgress() > 0);

        // share: the system chooser with the file through the app's FileProvider
        activity.findViewById(R.id.shareBtn).performClick();
        // The started activity is the chooser; the send intent it wraps sits in its EXTRA_INTENT
        // extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, and its path still
        // ends with the file's path below external storage.
        assertEquals("com.xinmang.videoconvert.my.package.name.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/VideoConversion/audio/tone.mp3"));

        // 来电 (preselected) → 设置; the app has no "modify system settings" grant yet
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // MODE_ERRORED for OPSTR_WRITE_SETTINGS means the screen sees no write-settings grant and
        // must send the user to the system page first.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.setRingImage).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted work that starts the settings activity, so it can
        // be fetched on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // the user grants it on the system screen and comes back
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result code is CANCELED, yet the ringtone is still set afterwards, so the screen
        // decides by the current grant rather than by the code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

        // The default ringtone now points at a media store row whose _data column holds the file's
        // path.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        try (Cursor row = activity.getContentResolver().query(ringtone, new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(audio.getPath(), row.getString(0));
        }
        // the file had no row before, so the unset defaults the user didn't choose stay unset
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void closingThePageReleasesItsPlayer() throws Exception {
        // One second long, matching the 00:01 end time waited for below.
        File audio = makeAudio(new File(Environment.getExternalStorageDirectory(), "VideoConversion/audio/tone.mp3"), 1);
        ActivityController<AudioCompletion> page = Robolectric.buildActivity(AudioCompletion.class,
                new Intent().putExtra("audioPath", audio.getPath()).putExtra("isHome", true)).setup();
        TextView endTime = page.get().findViewById(R.id.endTimeText);
        // Waiting for the end time makes sure the player is prepared before it is captured.
        waitFor(() -> "00:01".equals(endTime.getText().toString()));
        // The player field is private, so reflection reads it while the screen is alive, to be
        // checked after teardown.
        Field field = AudioCompletion.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        IjkMediaPlayer player = (IjkMediaPlayer) field.get(page.get());

        // Runs teardown in lifecycle order; the assertion then expects getMediaInfo to be null
        // once the screen has released its player.
        page.pause().stop().destroy();
        assertNull(player.getMediaInfo());
    }
}
