package com.example.fengqilin.videoconversion.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Media files made and read with Debian's ffmpeg/ffprobe, and the device parts the jobs use. */
public class AudioTestSupport {

    /** Runs a program and returns its output (stdout and stderr). */
    /**
     * FileProvider keeps the roots it resolved (external storage among them) in a static cache,
     * while Robolectric gives each test a new external storage folder: forget the old roots.
     */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    public static String run(String... argv) throws Exception {
        Process process = new ProcessBuilder(argv).redirectErrorStream(true).start();
        try (InputStream in = process.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String out = s.hasNext() ? s.next() : "";
            process.waitFor();
            return out;
        }
    }

    /** A 64x64 clip of the given seconds with a 440 Hz tone; noise makes a big (uncompressed-like) one. */
    public static File makeVideo(File dir, String name, int seconds, boolean noise) throws Exception {
        File file = new File(dir, name);
        dir.mkdirs();
        List<String> argv = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", noise ? "nullsrc=s=64x64:r=25:d=" + seconds + ",geq=random(1)*255:128:128" : "testsrc=s=64x64:r=10:d=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:v", "libx264"));
        if (noise) {
            argv.addAll(Arrays.asList("-qp", "0"));
        }
        argv.addAll(Arrays.asList("-c:a", "aac", "-b:a", "128k", "-shortest", file.getPath()));
        run(argv.toArray(new String[0]));
        return file;
    }

    /** One ffprobe value, e.g. probe(f, "a:0", "stream=sample_rate"). */
    public static String probe(File file, String stream, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", entry,
                "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }

    /** Loudest sample, in dB, of the audio between from and from+length seconds. */
    public static double maxVolume(File file, double from, double length) throws Exception {
        String out = run("ffmpeg", "-ss", String.valueOf(from), "-t", String.valueOf(length), "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-");
        String tail = out.substring(out.indexOf("max_volume:") + 11).trim();
        return Double.parseDouble(tail.substring(0, tail.indexOf(' ')));
    }

    /** Runs the main looper until the condition holds (the ffmpeg and ffprobe jobs run on their own threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks the item showing this text in the dialog shown last, as a user taps it. */
    public static void clickInLatestDialog(String text) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // lists (RecyclerView) make their rows in a layout pass
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 720, decor.getMeasuredHeight());
        View view = find(decor, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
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
                double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "default=nw=1:nk=1", path).trim());
                return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf(Math.round(seconds * 1000)) : null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** The device's media store (audio and video rows in one table), as the jobs read and write it. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, mime_type TEXT,"
                    + " duration INTEGER, date_added INTEGER, _size INTEGER,"
                    + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("media", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("media", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("media", values, selection, args);
        }
    }
}
