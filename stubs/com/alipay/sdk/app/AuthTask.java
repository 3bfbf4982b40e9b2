// Stand-in for Alipay's AuthTask (com.alipay.sdk:alipaysdk-android): no Alipay app here, so every
// authorization ends as cancelled by the user (resultStatus 6001), the same answer PayTask gives.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return PayTask.result();
    }
}
