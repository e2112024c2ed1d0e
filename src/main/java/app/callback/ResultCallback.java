package app.callback;

/**
 * Carries whether the permission was granted, and the request code it was asked with.
 */
public interface ResultCallback {
    /**
     * @param granted     是否获得权限
     * @param requestCode 请求码
     */
    void onResult(boolean granted, int requestCode);
}
