/*
 * Parses Alipay's sign-in answer map. resultStatus is copied as it is, and the "result" text is
 * split into key=value pairs, of which only result_code, user_id and alipay_open_id are kept.
 * Anything missing stays null.
 */
package com.cysano.paycommon.payUtils.alipayUtils;

import android.text.TextUtils;

import java.util.Map;

/** Alipay's sign-in answer: resultStatus, and the "k=v&..." result with the code and user ids. */
public class AlipayAuthResult {
    private String resultStatus;
    private String resultCode;
    private String userId;
    private String alipayOpenId;

    public AlipayAuthResult(Map<String, String> raw, boolean removeBrackets) {
        // A null map leaves every field null.
        if (raw == null) {
            return;
        }
        resultStatus = raw.get("resultStatus");
        String result = raw.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs are read in order, so a repeated key keeps its last value; with removeBrackets,
        // result_code="200"&user_id="abc" gives resultCode 200 and userId abc.
        for (String pair : result.split("&")) {
            // Splits at the first '=', so a value may itself contain '='; a pair with no '=' is
            // skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // Removes one pair of surrounding quotes; the length check keeps a lone quote, which
            // both starts and ends the value, as it is.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                default:
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
