package com.example.fengqilin.videoconversion.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tiny videos made with ffmpeg, ffprobe readings, and the device's MediaStore as the host gives it. */
class MediaTestSupport {

    /** A 1 s, 64x64, 10 fps video with sound, all of one colour. */
    static File makeVideo(File file, String colour) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=64x64:r=10:d=1",
                "-f", "lavfi", "-i", "sine=d=1", "-shortest", "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    /** One ffprobe value, e.g. probe(f, "stream=width"). */
    static String probe(File file, String entry) throws Exception {
        return new String(run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "default=nw=1:nk=1", file.getPath())).trim();
    }

    /** The colour of the first frame a few pixels in from its bottom-right corner, as {r, g, b}. */
    static int[] cornerColour(File video) throws Exception {
        byte[] rgb = run("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf", "crop=2:2:iw-4:ih-4",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    /** What MainActivity does at the start: the watermark image from the assets into the cache. */
    static void copyWatermarkToCache(Context context) throws Exception {
        try (InputStream in = context.getAssets().open("watermark1.png")) {
            Files.copy(in, new File(context.getCacheDir(), "watermark1.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static boolean isWatermarkPink(int[] rgb) {
        return rgb[0] > 200 && rgb[1] < 120 && rgb[2] > 80 && rgb[2] < 180;
    }

    static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        assertTrue(String.join(" ", command), process.waitFor() == 0);
        return out.toByteArray();
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen; closeScreens() ends it, so its EventBus subscription doesn't outlive the test. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    static void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Runs the main looper until the condition holds (ffmpeg and ffprobe work on their own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lays a list out and taps its row at the position. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The device's video table: the host's part, which Robolectric doesn't have. */
    public static class VideoStore extends ContentProvider {
        static final List<File> videos = new ArrayList<>();

        static void register(File... files) {
            videos.clear();
            videos.addAll(java.util.Arrays.asList(files));
            Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            long only = uri.getLastPathSegment().equals("media") ? (args == null ? -1 : Long.parseLong(args[0])) : ContentUris.parseId(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.SIZE});
            for (int id = 1; id <= videos.size(); id++) {
                File f = videos.get(id - 1);
                if (only == -1 || only == id) {
                    cursor.addRow(new Object[]{id, f.getPath(), 1000, f.lastModified() / 1000, f.getName(), String.valueOf(f.length())});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
