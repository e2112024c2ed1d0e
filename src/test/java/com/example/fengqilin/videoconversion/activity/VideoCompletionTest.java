package com.example.fengqilin.videoconversion.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.xinmang.videoconvert.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import ads.manager.AdapterHolder;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCompletionTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void removingTheWatermarkWithARewardVideoGivesTheCleanCopy() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        File clean = makeVideo(new File(ext, "hide/x.mp4"), "blue", 1);
        File marked = makeVideo(new File(ext, "VideoConversion/video/x.mp4"), "#FF4081", 1);
        byte[] cleanBytes = Files.readAllBytes(clean.toPath());
        // the conversion screen that started this one stays registered for rewards beneath it
        start(ConversionActivity.class, new Intent()
                .putExtra("videoBean", new ConvertRecord(clean.getPath(), "x.mp4", 1000, 0, 0, "")));

        ActivityController<VideoCompletion> controller = start(VideoCompletion.class, new Intent()
                .putExtra("videoPath", marked.getPath()).putExtra("hidevideoPath", clean.getPath())
                .putExtra("videoType", "格式转换成功").putExtra("videoWatermark", false));
        VideoCompletion screen = controller.get();
        View removeWatermark = screen.findViewById(R.id.ll_qushuiying);
        assertEquals(View.VISIBLE, removeWatermark.getVisibility());
        removeWatermark.performClick();
        EventBus.getDefault().post(new AdapterHolder(null));
        controller.pause().resume();

        assertArrayEquals(cleanBytes, Files.readAllBytes(marked.toPath()));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HideVideoCompletion.class.getName(), next.getComponent().getClassName());
        assertEquals(marked.getPath(), next.getStringExtra("videoPath"));
    }
}
