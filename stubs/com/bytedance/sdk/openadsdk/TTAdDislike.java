/* Stand-in for Pangle's dislike menu (see TTAdSdk); the stand-in ads offer none. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
