/*
 * Tests the screens shown after a conversion. One test turns on the "rear" watermark-removal
 * variant through a system property, converts a video with ConversionActivityTest's helpers, and
 * removes the watermark with a reward ad from the result screen. The other opens both result
 * screens on a paused clip and checks that their timer threads end once the screens close. Each
 * test ends by closing the screens and clearing the property, so the next test starts from the
 * default variant.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.fengqilin.videoconversion.ijkplayer.media.IjkVideoView;
import com.xinmang.videoconvert.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import lib.core.ads.BaseActivityAdsTest;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCompletionTest {

    @After
    public void tearDown() {
        closeScreens();
        System.clearProperty("ab.remove_watermark");
    }

    @Test
    public void withTheRearVariantAFreeUserRemovesTheWatermarkWithARewardVideoOnTheResultScreen() throws Exception {
        System.setProperty("ab.remove_watermark", "rear");
        // The ad config must be loaded before the reward ad is asked for.
        BaseActivityAdsTest.awaitAdConfig();
        ConversionActivity conversion = ConversionActivityTest.open();
        // Under this variant the conversion screen hides this button, and removal is offered on
        // the result screen instead.
        assertEquals(View.GONE, conversion.findViewById(R.id.startConversionBtn_q).getVisibility());
        ConversionActivityTest.pick(conversion, R.id.selectConversionLayout, 0);
        ConversionActivityTest.nameDialog(conversion);
        Intent result = ConversionActivityTest.convert(conversion, "rear");
        File out = new File(result.getStringExtra("videoPath"));
        // The converted file must first carry the watermark, judged by the colour of its corner.
        assertTrue(isWatermarkPink(cornerColour(out)));

        ActivityController<VideoCompletion> controller = start(VideoCompletion.class, result);
        VideoCompletion screen = controller.get();
        View removeWatermark = screen.findViewById(R.id.ll_qushuiying);
        assertEquals(View.VISIBLE, removeWatermark.getVisibility());
        removeWatermark.performClick();
        BaseActivityAdsTest.runAds();
        // Returning from the ad, simulated by pause then resume, is what makes the screen act on
        // the reward and start the next screen.
        controller.pause().resume();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HideVideoCompletion.class.getName(), next.getComponent().getClassName());
        assertEquals(out.getPath(), next.getStringExtra("videoPath"));
        // The same path must now be free of the watermark, so the file is rewritten in place.
        assertFalse(isWatermarkPink(cornerColour(out)));
        start(HideVideoCompletion.class, next);
    }

    @Test
    public void thePreviewsTimerEndsWhenTheScreenLeavesAPausedVideo() throws Exception {
        File video = makeVideo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.mp4"), "blue", 1);
        for (Class<? extends Activity> type : Arrays.asList(VideoCompletion.class, HideVideoCompletion.class)) {
            IjkVideoView player = start(type, new Intent().putExtra("videoPath", video.getPath())).get().findViewById(R.id.ijkVideoView);
            waitFor(player::isPlaying);
            player.pause();
            // Waiting until the timer thread is seen first keeps the later check from passing only
            // because the timer had not started.
            waitFor(() -> timerTaskRuns(type));
            closeScreens();
            waitFor(() -> !timerTaskRuns(type), 3000);
        }
    }

    /** Whether some thread is inside one of the screen's inner classes (its timer task). */
    private static boolean timerTaskRuns(Class<?> screen) {
        // Looks through every live thread's stack for a frame whose class name begins with the
        // screen's name and "$", for example VideoCompletion$1, so any inner or anonymous class of
        // the screen counts.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(screen.getName() + "$")));
    }
}
