package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service): no Alipay app, no network. payV2
 * answers unpaid, "4000" (order not paid), unless a test's own call to setResultStatus sets another.
 */
public class PayTask {
    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /** For tests: the status the following payments answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Answers at once, while the SDK's payV2 opens Alipay and blocks until the user has finished
     * paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "no Alipay on this device");
        return result;
    }
}
