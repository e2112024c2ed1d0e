package com.example.fengqilin.videoconversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.xinmang.videoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @Test
    public void showsThePageWithItsTitle() {
        String url = "http://127.0.0.1:9/welfare";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)
                .putExtra("webUrl", url).putExtra("title", "领取福利");
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        assertEquals("领取福利", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup frame = (ViewGroup) ((ViewGroup) page.findViewById(R.id.rl_info)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl());

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
