/* Stand-in for Pangle's constants (see TTAdSdk). */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /**
     * Only one scene here, where the SDK's enum lists several.
     */
    enum RitScenes { GAME_GIFT_BONUS }
}
