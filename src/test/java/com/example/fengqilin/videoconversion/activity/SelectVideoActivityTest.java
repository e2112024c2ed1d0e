/*
 * Tests the video picker. One test stores two device videos through the helpers, opens the picker
 * for conversion and narrows the list with a folder row. It then picks the one video left and
 * follows it to ConversionActivity, checking the figures the Intent carries. The other test drives
 * DirectoryAdapter directly and checks that setting the same folders twice doesn't duplicate rows.
 */
package com.example.fengqilin.videoconversion.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.fengqilin.videoconversion.adapter.DirectoryAdapter;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.xinmang.videoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    @Test
    public void listsTheDevicesVideosByFolderAndHandsTheChosenOneToConversion() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        File camera = makeVideo(new File(ext, "DCIM/Camera/a.mp4"), "blue", 1);
        File movie = makeVideo(new File(ext, "Movies/b.mp4"), "green", 1);
        storeVideos(1000, camera, movie);

        // activityType 1 is the launch under which Next is expected to open ConversionActivity, as
        // asserted below.
        SelectVideoActivity screen = Robolectric.buildActivity(SelectVideoActivity.class,
                new Intent().putExtra("activityType", 1)).setup().get();
        RecyclerView videos = screen.findViewById(R.id.selectVideoRecyclerView);
        RecyclerView dirs = screen.findViewById(R.id.dirRecyclerView);
        waitFor(() -> videos.getAdapter().getItemCount() == 2);
        // Two fixed rows plus one per folder: DCIM/Camera and Movies give 2 + 2.
        assertEquals(2 + 2, dirs.getAdapter().getItemCount());

        // the folder rows follow "all" and "other", each named with its count; Movies lists only its video
        row(dirs, 0).performClick();
        // The order of the two folder rows isn't fixed, so Movies is looked for at 2, else at 3;
        // the next assertion fails if it is at neither.
        int moviesRow = text(row(dirs, 2), R.id.dirText).equals("Movies(1)") ? 2 : 3;
        assertEquals("Movies(1)", text(row(dirs, moviesRow), R.id.dirText));
        row(dirs, moviesRow).performClick();
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Movies", ((TextView) screen.findViewById(R.id.videoDirText)).getText().toString());
        row(videos, 0).performClick();
        // The row shows its duration as minutes and seconds, so the one-second clip reads 00:01.
        TextView duration = videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoDurationText);
        assertEquals("00:01", duration.getText().toString());

        // once the preview has read the file, Next opens the conversion with its figures
        waitFor(() -> ((TextView) screen.findViewById(R.id.endTimeText)).getText().toString().equals("00:01")
                && ((com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView) screen.findViewById(R.id.ijkVideoView)).isPlaying());
        // Next is pressed only after the preview shows the end time and plays; before that the
        // figures the Intent carries would not yet be read.
        screen.findViewById(R.id.nextBtn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), next.getComponent().getClassName());
        ConvertRecord chosen = next.getParcelableExtra("videoBean");
        assertEquals(movie.getPath(), chosen.getFilePath());
        // Size, frame rate and container come from the preview's reading of the chosen file.
        assertEquals("64x64", next.getStringExtra("videoSize"));
        assertEquals(10, next.getIntExtra("videoFrame", 0));
        assertEquals("mp4", next.getStringExtra("videoStyle"));
    }

    @Test
    public void theFolderListShowsEachFolderOnceWhenItIsSetAgain() {
        ConvertRecord video = new ConvertRecord("/sdcard/Movies/b.mp4", "b.mp4", 1000, 1, 0, "1");
        Map<String, List<ConvertRecord>> byFolder = Collections.singletonMap("/sdcard/Movies", Collections.singletonList(video));
        DirectoryAdapter folders = new DirectoryAdapter(RuntimeEnvironment.getApplication());
        // Calling setData twice with the same map must replace rows, not append. One folder plus
        // the two fixed rows gives 3, where appending would give 4.
        folders.setData(byFolder, byFolder.get("/sdcard/Movies"), new ArrayList<ConvertRecord>());
        folders.setData(byFolder, byFolder.get("/sdcard/Movies"), new ArrayList<ConvertRecord>());
        assertEquals(1 + 2, folders.getItemCount());
    }
}
