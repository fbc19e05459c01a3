package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task (not rebuilt). No cashier is shown: every payment is answered with
 * the cancelled status 6001, unpaid. Only a test's own call of {@link #answerPaidForTest} makes it answer 9000, paid.
 */
public class PayTask {
    private static boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payments are answered paid ({@code true}) or cancelled ({@code false}). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("memo", answerPaid ? "paid" : "payment cancelled");
        result.put("result", "");
        return result;
    }
}
