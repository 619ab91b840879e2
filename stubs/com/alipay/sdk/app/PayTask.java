// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is not served; there is no
// Alipay here). This is a billing stand-in that answers UNPAID: pay() returns resultStatus 6001
// (cancelled). Only a test's own setAnswerPaid(true) makes it answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean sAnswerPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook: whether the stand-in answers a payment as paid. */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    /** Runs on a worker thread, as the caller must; returns the result string at once. */
    public String pay(String orderInfo, boolean showLoading) {
        // showLoading is ignored and no payment page opens, unlike Alipay's PayTask.
        if (sAnswerPaid) {
            return "resultStatus={9000};result={" + orderInfo + "};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
