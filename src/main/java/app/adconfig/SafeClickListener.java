/*
 * Click listener that reports each click to AppLog's Tracker, then passes it on as valid or as too
 * fast, judged by the time since the last valid click.
 */
package app.adconfig;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;

public abstract class SafeClickListener implements View.OnClickListener {

    private long intervalMillis=1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        long now = System.currentTimeMillis();
        //超过期望的间隔时间，允许实际调用，否则就过滤掉了
        if(now - lastClickTime > intervalMillis) {
            onValidClick();
            lastClickTime = now;
        }else {
            onFastClick();
        }
    }

    protected abstract void onFastClick();

    protected abstract void onValidClick();

}
