/*
 * Callback with one no-argument method, called to signal completion.
 */
package ads.manager;

public interface OnFinishListener {
    void onFinish();
}
