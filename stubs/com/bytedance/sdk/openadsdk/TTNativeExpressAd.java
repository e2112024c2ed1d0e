/* Stand-in for Pangle's banner / native template ad (see TTAdSdk): render() gives its AD view. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final Context context;
    private final int heightDp;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, int heightDp) {
        this.context = context;
        this.heightDp = heightDp;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public void render() {
        final View view = TTAdSdk.adView(context, heightDp);
        TTAdSdk.MAIN.post(() -> {
            if (listener != null) {
                // Width is reported as -1 here, where the real SDK reports the rendered ad's
                // measured size.
                listener.onRenderSuccess(view, -1, heightDp);
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored, so no video callback ever comes, where the real SDK reports video load, play and
     * completion through it.
     */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    /**
     * Ignored, so no dislike dialog exists; the real SDK shows one and reports the choice here.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setCanInterruptVideoPlay(boolean can) {
    }

    public void destroy() {
        listener = null;
    }

    public int getInteractionType() {
        // A fixed 3 for every ad, where the real SDK reports the loaded ad's own interaction type.
        return 3;
    }

    public int getImageMode() {
        return 3;
    }
}
