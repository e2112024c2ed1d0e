/*
 * Called once per Alipay payment by PayHelper.pay, always on the main thread.
 */
package app.login.core.callback;

/** The answer of an Alipay payment: paid, or the Alipay status code ("6001" cancelled, "4000" failed). */
public interface PayCallback {

    void onPaySuccess();

    void onPayFailure(String error);
}
