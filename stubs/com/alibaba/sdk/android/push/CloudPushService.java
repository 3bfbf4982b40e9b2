// Stand-in for Alibaba Cloud push's CloudPushService: no push server here. It keeps the device id
// and answers each call on the main looper, as the push SDK calls back.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class CloudPushService {

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A new id every process here; the SDK's id persists.
     */
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private Context context;

    public String getDeviceId() {
        return deviceId;
    }

    public void register(Context context, CommonCallback callback) {
        this.context = context;
        main.post(() -> callback.onSuccess(deviceId));
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (TextUtils.isEmpty(account)) {
            main.post(() -> callback.onFailed("ACCOUNT_EMPTY", "account is empty"));
            return;
        }
        main.post(() -> callback.onSuccess(account));
    }
}
