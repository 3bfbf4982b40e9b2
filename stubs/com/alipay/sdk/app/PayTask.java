// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android): no Alipay app or server here,
// so every payment ends as cancelled by the user (resultStatus 6001) and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's resultStatus for "the user cancelled". */
    static final String CANCELLED = "6001";

    private static String answer = CANCELLED;

    /** Test hook only (no app code calls it): the resultStatus later payments and auths answer; null restores cancelled. */
    public static void answerForTest(String resultStatus) {
        answer = resultStatus == null ? CANCELLED : resultStatus;
    }

    static Map<String, String> result() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(answer) ? "用户取消" : "");
        return result;
    }

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once; the SDK's payV2 blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return result();
    }
}
