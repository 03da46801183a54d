// Stand-in for the ZR payment SDK (a billing service, not served here): every purchase answers unpaid.
package com.zr;

import android.app.Activity;

public class ZrSDK {
    private static boolean paying;

    /** Closes the SDK when the game ends. */
    public ZrSDK(Activity activity) {
    }

    /** Opens the SDK when the game starts. */
    public ZrSDK(Activity activity, String appKey) {
    }

    /** A purchase of amountInFen: it answers through onfailed unless a test has set it to pay. */
    public ZrSDK(Activity activity, int amountInFen, String subject, String body, String outTradeNo,
            boolean showResult, boolean showProgress, boolean sms, ICallBack callback) {
        if (paying) {
            callback.onSuccess(outTradeNo, subject + " paid " + amountInFen);
        } else {
            callback.onfailed(outTradeNo, subject + " not paid");
        }
    }

    /** For a test's own call only: makes the purchases that follow succeed or fail. */
    public static void setPayingForTest(boolean pay) {
        paying = pay;
    }
}
