/*
 * One static call that hands its eight purchase fields, unchanged and in the same order, to
 * GameReportHelper.onEventPurchase.
 */
package lib.stats.report;

import com.bytedance.applog.GameReportHelper;

/** Reports a completed purchase to AppLog. */
public class PurchaseTracker {

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        GameReportHelper.onEventPurchase(contentType, contentName, contentId, contentNumber,
                paymentChannel, currency, isSuccess, currencyAmount);
    }
}
