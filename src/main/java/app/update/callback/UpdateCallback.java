/*
 * Callback contract for an update check: messages and errors arrive as strings, and the check
 * result goes to a separately set listener.
 */
package app.update.callback;

import app.update.model.VersionInfo;

public interface UpdateCallback {

    /**
     * 设置检测结果监听器
     */
    void setResultListener(CheckResultListener updateListener);

    /**
     * 提示信息
     */
    void onMessage(String msg);

    /**
     * 业务处理过程中出现的错误
     */
    void onError(String msg);

    /**
     * 检测结果回调，含升级信息
     */
    interface CheckResultListener {
        void onCheckResult(VersionInfo version, Exception e);
    }
}
