/*
 * Checks the coin centre's two daily tasks, with coin totals and counts kept in preferences and
 * read back through PrefsHelper. Sign-in pays 20 coins once per day, and a reward video pays 30
 * coins until the day's watch count is used up. Each open() builds a fresh screen, so a second
 * screen shows that state persisted in preferences rather than in one activity. The last test
 * checks DateUtils.daysBetween.
 */
package com.example.fengqilin.videoconversion.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import ads.manager.ViewIds;
import app.adconfig.DateUtils;
import app.adconfig.PrefsHelper;
import lib.core.ads.BaseActivityAdsTest;

@RunWith(RobolectricTestRunner.class)
public class GoldActivityTest {

    private GoldActivity open() {
        // setup() brings the screen to resumed, so its views and stored totals are shown before
        // the test clicks.
        return Robolectric.buildActivity(GoldActivity.class).setup().get();
    }

    @Test
    public void signInGivesCoinsOnceADay() {
        GoldActivity gold = open();
        assertEquals("金币中心", ((TextView) gold.findViewById(ViewIds.tv_gold_center)).getText().toString());
        gold.findViewById(ViewIds.rl_sign_in_btn).performClick();
        assertEquals(20, PrefsHelper.getPreference(gold, "sp_total_gold", 0));
        assertEquals("20", ((TextView) gold.findViewById(ViewIds.tv_gold_number)).getText().toString());

        // A second screen on the same day finds today's sign-in done: it shows the completed toast
        // and the total stays at 20.
        open().findViewById(ViewIds.rl_sign_in_btn).performClick();
        assertEquals(" 今天签到任务已完成 ", ShadowToast.getTextOfLatestToast());
        assertEquals(20, PrefsHelper.getPreference(gold, "sp_total_gold", 0));
    }

    @Test
    public void rewardVideoGivesCoinsUpToTheDailyMax() throws Exception {
        // The ad configuration must be loaded before the screen asks for a reward video; runAds
        // then plays it to the end, which pays the coins.
        BaseActivityAdsTest.awaitAdConfig();
        GoldActivity gold = open();
        gold.findViewById(ViewIds.rl_watch_video_btn).performClick();
        BaseActivityAdsTest.runAds();
        assertEquals(30, PrefsHelper.getPreference(gold, "sp_total_gold", 0));
        assertEquals(1, PrefsHelper.getPreference(gold, "sp_watch_video_num", 0));

        // A stored count of 5 makes the next request refused with the completed toast, before any
        // video plays.
        PrefsHelper.putPreference(gold, "sp_watch_video_num", 5);
        open().findViewById(ViewIds.rl_watch_video_btn).performClick();
        assertEquals(" 今日观看视频任务已完成 ", ShadowToast.getTextOfLatestToast());
    }

    /** Days between two dates, as the sign-in and the daily video count read them. */
    @Test
    public void daysCountAcrossNewYear() {
        // The deprecated Date constructor takes years since 1900 and a zero-based month, which is
        // why 1900 is subtracted and Calendar constants are used.
        Date newYear = new Date(2017 - 1900, Calendar.JANUARY, 1);
        Date eve = new Date(2016 - 1900, Calendar.DECEMBER, 31);
        // The result is signed: one day forward across the year boundary is 1, and the reverse
        // order gives -1.
        assertEquals(1, DateUtils.daysBetween(eve, newYear));
        assertEquals(-1, DateUtils.daysBetween(newYear, eve));
    }
}
