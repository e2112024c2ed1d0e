/*
 * Stand-in for Tencent's ad SDK (GDT, com.qq.e), which no registry serves. No network: every load
 * succeeds on the main thread, a shown ad is a plain view marked AD, a reward video plays through
 * at once. This is its error value; the stand-in ads never fail.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }
}
