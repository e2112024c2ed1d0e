/*
 * Tests the screen that lists the app's own converted videos and audios, under Robolectric. Each
 * test writes real media files into external storage with the shared MediaTestSupport helpers and
 * opens the screen. It then polls until the two RecyclerViews have filled, since the files are
 * loaded asynchronously. After that it taps rows or a row's menu dialog and checks the started
 * Intents, the dialogs, the toasts, the default ringtones and the files left on disk. Menu entries
 * are picked by their index in the dialog's list. The ringtone tests register their own content
 * provider under the media authority so that the screen's lookups and inserts land in test code.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.xinmang.videoconvert.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lib.frame.core.util.PrefsManager;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.makeAudio;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.makeVideo;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.row;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.text;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFileActivityTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        MediaTestSupport.forgetFileProviderRoots();
    }

    /**
     * Read per test instance: JUnit builds a new instance for every test, so this is the storage
     * directory of the current Robolectric environment.
     */
    private final File ext = Environment.getExternalStorageDirectory();
    /**
     * The folder the screen is expected to list videos from; files placed here appear in the video
     * tab.
     */
    private final File videoDir = new File(ext, "VideoConversion/video");
    private final File audioDir = new File(ext, "VideoConversion/audio");

    @Test
    public void bothTabsListTheToolsFilesNewestFirst() throws Exception {
        // The two modification times differ (1,000,000,000 ms against 2,000,000,000 ms), so
        // sorting newest first must put new.mp4 in row 0 and old.mp4 in row 1.
        makeVideo(new File(videoDir, "old.mp4"), "blue", 1).setLastModified(1_000_000_000L);
        makeVideo(new File(videoDir, "new.mp4"), "blue", 1).setLastModified(2_000_000_000L);
        makeAudio(new File(audioDir, "song.mp3"), 1);

        MyFileActivity screen = open();
        RecyclerView videos = screen.findViewById(R.id.myVideoRecycclerView);
        RecyclerView audios = screen.findViewById(R.id.myAudioRecycclerView);
        // Both counts are required before any row is read, because each tab fills on its own
        // schedule.
        waitFor(() -> videos.getAdapter().getItemCount() == 2 && audios.getAdapter().getItemCount() == 1);
        assertEquals("new.mp4", text(row(videos, 0), R.id.myVideoNameText));
        assertEquals("old.mp4", text(row(videos, 1), R.id.myVideoNameText));
        assertEquals("song.mp3", text(row(audios, 0), R.id.myAudioNameText));
    }

    @Test
    public void filesOfTheOldFolderAreMovedInAndListed() throws Exception {
        // Files placed in the old DCIM folder, the audio inside its music subfolder, which the
        // screen is expected to move into the video and audio folders.
        File oldVideo = makeVideo(new File(ext, "DCIM/VideoConversion/clip.mp4"), "blue", 1);
        File oldAudio = makeAudio(new File(ext, "DCIM/VideoConversion/music/tune.mp3"), 1);

        MyFileActivity screen = open();
        RecyclerView videos = screen.findViewById(R.id.myVideoRecycclerView);
        RecyclerView audios = screen.findViewById(R.id.myAudioRecycclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 1 && audios.getAdapter().getItemCount() == 1);
        // The originals must be gone and the copies present, so the move is checked from both
        // ends.
        assertFalse(oldVideo.exists() || oldAudio.exists());
        assertTrue(new File(videoDir, "clip.mp4").isFile() && new File(audioDir, "tune.mp3").isFile());
        // getLatestDialog would be null if no dialog had been shown, so this also shows that one
        // was opened and is closed again once listing ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(true, PrefsManager.getInstance().get("upData", false));
    }

    @Test
    public void bothTabsListTheFilesAgainAfterTheScreenIsRecreated() throws Exception {
        makeVideo(new File(videoDir, "clip.mp4"), "blue", 1);
        makeAudio(new File(audioDir, "song.mp3"), 1);
        // Waiting for the audio list before recreating lets the first load finish, so the later
        // check sees the new instance's own load rather than a leftover one.
        ActivityController<MyFileActivity> screen = Robolectric.buildActivity(MyFileActivity.class).setup();
        waitFor(() -> ((RecyclerView) screen.get().findViewById(R.id.myAudioRecycclerView)).getAdapter().getItemCount() == 1);

        screen.recreate();
        // After recreate, get() returns the new activity, so the views must be looked up again.
        RecyclerView videos = screen.get().findViewById(R.id.myVideoRecycclerView);
        RecyclerView audios = screen.get().findViewById(R.id.myAudioRecycclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 1 && audios.getAdapter().getItemCount() == 1);
        assertEquals("song.mp3", text(row(audios, 0), R.id.myAudioNameText));
    }

    @Test
    public void aTappedVideoPlays() throws Exception {
        File clip = makeVideo(new File(videoDir, "clip.mp4"), "blue", 1);
        MyFileActivity screen = open();
        RecyclerView videos = screen.findViewById(R.id.myVideoRecycclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 1);
        row(videos, 0).performClick();

        // The tap's Intent carries the row's ConvertRecord as a parcel under "videoBean"; its path
        // must be the clip's.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(clip.getPath(), ((ConvertRecord) play.getParcelableExtra("videoBean")).getFilePath());
        // The player is started with that very Intent, so this checks that the parcel is enough to
        // play the file.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        IjkVideoView view = player.findViewById(R.id.ijkVideoView);
        waitFor(view::isPlaying);
        // The one-second clip must report about 1000 ms, within 100 ms.
        assertEquals(1000, view.getDuration(), 100);
    }

    @Test
    public void eachListsMenuSharesOpensShowsDetailsAndDeletes() throws Exception {
        File clip = makeVideo(new File(videoDir, "clip.mp4"), "blue", 1);
        File song = makeAudio(new File(audioDir, "song.mp3"), 1);
        ComponentName viewer = new ComponentName("some.player", "some.player.Play");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "video/*");
        filter.addDataType("audio/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);

        MyFileActivity screen = open();
        RecyclerView videos = screen.findViewById(R.id.myVideoRecycclerView);
        RecyclerView audios = screen.findViewById(R.id.myAudioRecycclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 1 && audios.getAdapter().getItemCount() == 1);
        // Each row holds the list, its more button, its file, its folder name and the menu indices
        // for share, open, details and delete. The audio menu has details at 5 rather than 4
        // because entry 4 is the ringtone choice that chooseRingtones uses.
        Object[][] lists = {{videos, R.id.myVideoMoreImage, clip, "video", new int[]{3, 2, 4, 1}},
                {audios, R.id.myAudioMoreImage, song, "audio", new int[]{3, 2, 5, 1}}};
        for (Object[] list : lists) {
            RecyclerView rows = (RecyclerView) list[0];
            File file = (File) list[2];
            int[] entry = (int[]) list[4];
            // Expected content URI: the provider authority, the "external" root, then the relative
            // path. For clip.mp4 it ends in external/VideoConversion/video/clip.mp4.
            Uri uri = Uri.parse("content://com.xinmang.videoconvert.my.package.name.provider/external/VideoConversion/"
                    + list[3] + "/" + file.getName());

            menu(rows, (int) list[1], entry[0]);
            // The started activity wraps the real Intent under EXTRA_INTENT, so the assertions
            // unwrap it before checking the action.
            Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

            menu(rows, (int) list[1], entry[1]);
            Intent view = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uri, view.getData());
            assertEquals(list[3] + "/*", view.getType());

            menu(rows, (int) list[1], entry[2]);
            // The details dialog shows a fixed prefix followed by the file's path relative to
            // storage, for example /VideoConversion/video/clip.mp4.
            assertEquals("手机存储：/VideoConversion/" + list[3] + "/" + file.getName(),
                    ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

            menu(rows, (int) list[1], entry[3]);
            // the button's text is a blanked literal; its action is pressed directly
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // After the confirm button the file must be gone from disk. Each list held one file,
            // so the adapter must drop to 0.
            assertFalse(file.exists());
            assertEquals(0, rows.getAdapter().getItemCount());
        }
    }

    @Test
    public void anAudioIsSetAsRingtoneNotificationAndAlarm() throws Exception {
        File song = makeAudio(new File(audioDir, "song.mp3"), 1);
        // The field is static, so it is cleared first; the later check then sees only this test's
        // insert.
        MediaStoreAudio.inserted = null;
        // Registers the fake audio table under the media authority, so the screen's query and
        // insert reach it.
        Robolectric.setupContentProvider(MediaStoreAudio.class, MediaStore.AUTHORITY);
        MyFileActivity screen = open();
        RecyclerView audios = screen.findViewById(R.id.myAudioRecycclerView);
        waitFor(() -> audios.getAdapter().getItemCount() == 1);

        // with the right to write settings, the first choice (ringtone) is applied at once
        canWriteSettings(AppOpsManager.MODE_ALLOWED);
        chooseRingtones(audios, 0);
        // The screen inserts a media row whose DATA column is the song's path, and then uses the
        // URI returned by insert as the ringtone.
        assertEquals(song.getPath(), MediaStoreAudio.inserted.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(MediaStoreAudio.URI, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
        assertEquals("来电铃声设置成功", ShadowToast.getTextOfLatestToast());
        // the song had no row before, so the unset alarm sound the user didn't choose stays unset
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));

        // without it, the screen opens the system's settings page and applies the choice once granted there
        canWriteSettings(AppOpsManager.MODE_ERRORED);
        chooseRingtones(audios, 1, 2);
        // Without the right, the screen starts the system's write-settings page for a result
        // instead of applying the choice.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        canWriteSettings(AppOpsManager.MODE_ALLOWED);
        // Granting first and then delivering RESULT_OK makes the screen apply the pending choices
        // 1 and 2. The alarm is applied last, so its toast is the latest.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(MediaStoreAudio.URI, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(MediaStoreAudio.URI, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));
        assertEquals("闹钟铃声设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAudioWithQuotesInItsNameIsSetAsRingtone() throws Exception {
        // A file name containing double quotes. It must still reach the success toast through the
        // shared MediaStoreProvider.
        makeAudio(new File(audioDir, "my \"best\" song.mp3"), 1);
        Robolectric.setupContentProvider(MediaTestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
        MyFileActivity screen = open();
        RecyclerView audios = screen.findViewById(R.id.myAudioRecycclerView);
        waitFor(() -> audios.getAdapter().getItemCount() == 1);

        canWriteSettings(AppOpsManager.MODE_ALLOWED);
        chooseRingtones(audios, 0);
        assertEquals("来电铃声设置成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the write-settings app-op for this process's uid and the app's package; the screen's
     * check for the right to change system settings reads this mode.
     */
    private static void canWriteSettings(int mode) {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), "com.xinmang.videoconvert", mode);
    }

    /**
     * Opens the audio menu's entry 4, a multi-choice dialog. It selects the given indices (0
     * ringtone, 1 notification, 2 alarm, as the assertions show), confirms, then idles the main
     * looper so the work the confirm posted has run before anything is checked.
     */
    private static void chooseRingtones(RecyclerView audios, Integer... choice) {
        menu(audios, R.id.myAudioMoreImage, 4);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndices(choice);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's audio table, which Robolectric doesn't have: empty, it takes one new row. */
    public static class MediaStoreAudio extends ContentProvider {
        /**
         * The single URI that every insert returns; the tests compare the default ringtone URIs
         * against it.
         */
        static final Uri URI = Uri.parse("content://media/external/audio/media/7");
        /**
         * Static because Robolectric creates the provider instance itself; holds the values of the
         * most recent insert.
         */
        static ContentValues inserted;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An empty cursor with only the _ID column, so any lookup finds no existing row and
            // the screen has to insert one.
            return new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            return URI;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static MyFileActivity open() {
        // setup() takes the activity through create, start and resume, so its views and loading
        // have begun.
        return Robolectric.buildActivity(MyFileActivity.class).setup().get();
    }

    /** Taps a row's menu button and then the menu's entry. */
    private static void menu(RecyclerView rows, int moreButton, int entry) {
        // Always row 0: each list holds exactly one file whenever a menu is used.
        row(rows, 0).findViewById(moreButton).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        row(((MaterialDialog) menu).getRecyclerView(), entry).performClick();
        // Idling runs what the entry's click posted, such as starting an activity or showing a
        // dialog, before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
