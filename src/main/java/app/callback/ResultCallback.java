package app.callback;

/**
 * Carries whether the reward condition was met, and the show state.
 */
public interface ResultCallback {
    /**
     * @param isReward  是否达到奖励条件
     * @param showState 广告展示状态
     */
    void onResult(boolean isReward, int showState);
}
