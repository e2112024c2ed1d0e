/*
 * Helpers shared by the screen tests. Small media files are made and inspected by running the
 * ffmpeg and ffprobe programs as processes, and two pieces stand in for the device: a
 * metadata-reader shadow that asks ffprobe for durations, and an in-memory media store provider.
 * The UI helpers drive Robolectric: waitFor runs the main looper while background work proceeds,
 * saveAs and clickInLatestDialog act on the latest dialog, and awaitStarted collects the next
 * started screen. Screens opened with start() stay in a static list until closeScreens() destroys
 * them, so callers must pair the two.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xinmang.videoconvert.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tiny media files made and read with Debian's ffmpeg/ffprobe, and the device parts the jobs use. */
public class MediaTestSupport {

    /** A 64x64, 10 fps clip of the given seconds with a 440 Hz tone, all of one colour. */
    static File makeVideo(File file, String colour, int seconds) throws Exception {
        // The lavfi colour source gives a solid frame; ffmpeg() adds the tone and cuts both inputs
        // to the same length.
        return ffmpeg(file, "color=c=" + colour + ":s=64x64:r=10:d=" + seconds, seconds);
    }

    /** A 64x64, 25 fps clip of random noise, kept losslessly: a big (uncompressed-like) one. */
    static File makeNoisyVideo(File file, int seconds) throws Exception {
        // nullsrc gives blank frames; geq then sets the luma to per-pixel random values with both
        // chroma planes at 128. The noise defeats compression, and "-qp 0" asks for lossless
        // coding, so the file stays large.
        return ffmpeg(file, "nullsrc=s=64x64:r=25:d=" + seconds + ",geq=random(1)*255:128:128", seconds, "-qp", "0");
    }

    /** A 440 Hz tone of the given seconds. */
    static File makeAudio(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        // "-y" overwrites an existing file, and the output format follows the file's extension.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=d=" + seconds, file.getPath());
        return file;
    }

    private static File ffmpeg(File file, String picture, int seconds, String... options) throws Exception {
        file.getParentFile().mkdirs();
        // Two lavfi inputs, the picture and a sine tone; "-shortest" ends the output with the
        // shorter one, and yuv420p is the pixel format most players read.
        List<String> argv = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", picture,
                "-f", "lavfi", "-i", "sine=d=" + seconds, "-shortest", "-pix_fmt", "yuv420p"));
        // Extra options go after the inputs and before the output path, so ffmpeg applies them to
        // the output file.
        argv.addAll(Arrays.asList(options));
        argv.add(file.getPath());
        run(argv.toArray(new String[0]));
        return file;
    }

    /** One ffprobe value, e.g. probe(f, "a:0", "stream=sample_rate"). */
    static String probe(File file, String stream, String entry) throws Exception {
        // "nw=1:nk=1" drops the section wrappers and key names, so only the bare value is printed;
        // trim removes the trailing newline.
        return new String(run("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", entry,
                "-of", "default=nw=1:nk=1", file.getPath())).trim();
    }

    /** Loudest sample, in dB, of the audio between from and from+length seconds. */
    static double maxVolume(File file, double from, double length) throws Exception {
        // "-ss" and "-t" before "-i" limit the input read, volumedetect prints its report on
        // stderr (which run() merges in), and "-f null -" throws the decoded output away.
        String out = new String(run("ffmpeg", "-ss", String.valueOf(from), "-t", String.valueOf(length), "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-"));
        // Takes the text after "max_volume:" (11 characters), for example "max_volume: -3.5 dB"
        // gives "-3.5", which is read up to the first space.
        String tail = out.substring(out.indexOf("max_volume:") + 11).trim();
        return Double.parseDouble(tail.substring(0, tail.indexOf(' ')));
    }

    /** The colour of the first frame a few pixels in from its bottom-right corner, as {r, g, b}. */
    static int[] cornerColour(File video) throws Exception {
        // The crop takes a 2x2 block starting four pixels in from the right and bottom edges. One
        // frame is written as raw rgb24 to stdout, so the first three bytes are one pixel's red,
        // green and blue. "-v error" keeps log text out of the merged output.
        byte[] rgb = run("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf", "crop=2:2:iw-4:ih-4",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // Masking with 255 turns Java's signed bytes into 0 to 255.
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    /** What MainActivity does at the start: the watermark image from the assets into the cache. */
    static void copyWatermarkToCache(Context context) throws Exception {
        try (InputStream in = context.getAssets().open("watermark1.png")) {
            // REPLACE_EXISTING lets tests call this again over an earlier copy.
            Files.copy(in, new File(context.getCacheDir(), "watermark1.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static boolean isWatermarkPink(int[] rgb) {
        // Red above 200, green below 120, and blue strictly between 80 and 180.
        return rgb[0] > 200 && rgb[1] < 120 && rgb[2] > 80 && rgb[2] < 180;
    }

    /** Runs a program, which must succeed, and gives its output (stdout and stderr). */
    static byte[] run(String... command) throws Exception {
        // stderr is merged into stdout so only one stream needs draining; reading it to the end
        // before waitFor keeps the process from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        // A non-zero exit fails the test, with the command and its full output in the message.
        assertTrue(String.join(" ", command) + "\n" + out, process.waitFor() == 0);
        return out.toByteArray();
    }

    /**
     * FileProvider keeps the roots it resolved (external storage among them) in a static cache,
     * while Robolectric gives each test a new external storage folder: forget the old roots.
     */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is read by reflection with a null owner.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Static, so it outlives a single test until closeScreens() empties it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen; closeScreens() ends it, so its EventBus subscription doesn't outlive the test. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    public static void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Finishes each screen's lifecycle, which ends its subscription; clearing the list
            // then keeps the next test from destroying it twice.
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Runs the main looper until the condition holds (ffmpeg, ffprobe and the scans work on their own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 30 s default leaves room for ffmpeg and ffprobe runs.
        waitFor(condition, 30000);
    }

    /** Runs the main looper until the condition holds, failing once the given milliseconds have passed. */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is checked only while the condition is still false, so a condition that
        // holds at once never fails.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running the main looper delivers the results that background threads post, so the
            // condition can change.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives worker threads time between checks.
            Thread.sleep(10);
        }
    }

    /** Names the file in the name dialog shown last and saves. */
    static void saveAs(String name) {
        // The latest dialog must be the name dialog, or the lookups below find no views.
        Dialog names = ShadowDialog.getLatestDialog();
        ((EditText) names.findViewById(R.id.fileNameEditText)).setText(name);
        names.findViewById(R.id.saveBtn).performClick();
    }

    /** Waits until the screen starts the next one, which must be of the type, and gives its intent. */
    static Intent awaitStarted(Activity screen, Class<? extends Activity> type) throws InterruptedException {
        // A one-slot array lets the lambda keep the intent, which getNextStartedActivity hands out
        // only once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Lays a list out and gives its row at the position. */
    static View row(RecyclerView list, int position) {
        // RecyclerView makes its rows only during layout; an exact 720 by 20000 box lays out many
        // rows, while a row outside it has no view holder and the lookup fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the text view with this id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the item showing this text in the dialog shown last, as a user taps it. */
    static void clickInLatestDialog(String text) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // lists (RecyclerView) make their rows in a layout pass
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 720, decor.getMeasuredHeight());
        View view = find(decor, text);
        // The matching text view is often only a label, so the search climbs to the nearest
        // ancestor that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted, such as dismissing the dialog or starting a screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text view under the view that shows this text, or null. */
    public static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches as well. The
        // search is depth-first, parents before children, and returns the first hit.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's metadata reader: reads a file's real duration with ffprobe. */
    @Implements(MediaMetadataRetriever.class)
    public static class FfprobeMetadataRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Set by setDataSource and read on every extractMetadata call, each of which runs ffprobe
         * again.
         */
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        @Override
        protected String extractMetadata(int keyCode) {
            try {
                // format=duration is the container's duration in seconds.
                double seconds = Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "default=nw=1:nk=1", path)).trim());
                // Only the duration key is answered, in rounded milliseconds; for example 2.04 s
                // gives "2040". Every other key gives null.
                return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf(Math.round(seconds * 1000)) : null;
            } catch (Exception | AssertionError e) {
                return null;
            }
        }
    }

    /** A new device media store holding these videos, each of the given duration. */
    static void storeVideos(long duration, File... videos) {
        // Registering the provider makes a new instance, with a new empty database, in place of
        // the earlier store, so each call starts from these videos only.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (File video : videos) {
            ContentValues row = new ContentValues();
            // Each row holds the path, the file name as title, the given duration and the file
            // size.
            row.put(MediaStore.Video.Media.DATA, video.getPath());
            row.put(MediaStore.Video.Media.TITLE, video.getName());
            row.put(MediaStore.Video.Media.DURATION, duration);
            row.put(MediaStore.Video.Media.SIZE, video.length());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** The device's media store (audio and video rows in one table), as the jobs read and write it. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which lasts only as long as this provider.
            db = SQLiteDatabase.create(null);
            // One table serves audio and video rows alike, with columns named as the media store's
            // fields.
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, mime_type TEXT,"
                    + " duration INTEGER, date_added INTEGER, _size INTEGER,"
                    + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A URI ending in a numeric id reads that row only, replacing any selection; for
            // example ".../media/7" becomes "_id=7". Otherwise the rest of the URI is ignored, so
            // every collection URI reads the whole table.
            String id = uri.getLastPathSegment();
            if (id.matches("\\d+")) {
                selection = "_id=?";
                args = new String[]{id};
            }
            return db.query("media", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                // Gives the first matching row's mime type, or null when no row matches.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI given, so later queries on that URI read just
            // that row.
            return ContentUris.withAppendedId(uri, db.insert("media", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The URI is ignored: the selection alone picks rows across the whole table, as it
            // does for update below.
            return db.delete("media", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("media", values, selection, args);
        }
    }
}
