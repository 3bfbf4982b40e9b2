// Stand-in for Alipay's AuthTask (com.alipay.sdk:alipaysdk-android): no Alipay app here, so every
// authorization ends as cancelled by the user (resultStatus 6001), the same answer PayTask gives,
// unless a test has signed an Alipay account in through signInForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {

    private static String account;

    /** Test hook only (no app code calls it): the Alipay user id later auths authorize; null restores cancelled. */
    public static void signInForTest(String alipayUserId) {
        account = alipayUserId;
    }

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once here; the SDK's authV2 blocks until the user answers in Alipay.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", account == null ? PayTask.CANCELLED : "9000");
        result.put("memo", account == null ? "用户取消" : "");
        // An authorized reply carries a one-time auth code and the account's ids, as key=value pairs.
        result.put("result", account == null ? "" : "success=true&result_code=200&auth_code="
                + UUID.randomUUID().toString().replace("-", "")
                + "&alipay_open_id=" + UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "")
                + "&user_id=" + account);
        return result;
    }
}
