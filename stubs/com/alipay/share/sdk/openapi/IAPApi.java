// Stand-in for the Alipay share SDK's IAPApi: Alipay is not installed here, so nothing is sent.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class IAPApi {

    private final Context context;
    private final String appId;

    IAPApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Always false: Alipay is not installed, the request is not sent. */
    public boolean sendReq(BaseReq req) {
        Log.w("IAPApi", "Alipay not installed, share not sent: " + req.transaction);
        return false;
    }
}
