// Stand-in for Alibaba Cloud push's PushServiceFactory: one CloudPushService for the process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static CloudPushService service;
    private static Context context;

    /**
     * Only creates the service, unlike the SDK, which also sets up its push channel.
     */
    public static void init(Context context) {
        PushServiceFactory.context = context.getApplicationContext();
        getCloudPushService();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new CloudPushService();
        }
        return service;
    }
}
