/*
 * Immutable event holding WeChat's pay result code; PayHelper.wxPay posts -1 itself when the
 * request cannot be sent.
 */
package app.login.core.wx;

/** The answer of a WeChat payment, posted on EventBus: 0 paid, -1 error, -2 cancelled. */
public class WxPayResult {
    private final int code;

    public WxPayResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
