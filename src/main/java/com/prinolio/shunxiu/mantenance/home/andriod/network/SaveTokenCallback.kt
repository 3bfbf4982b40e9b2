/*
 * Logs the outcome of binding a push token through the Alibaba push SDK's CommonCallback, at debug
 * level under tag App. Neither outcome does anything else.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network

import com.alibaba.sdk.android.push.CommonCallback
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2

/**
 * 保存推送 token 时的绑定回调
 */
class SaveTokenCallback : CommonCallback{
    override fun onSuccess(deviceId: String?) {
        LogUtils2.logDebug("App", "推送绑定成功=$deviceId")
    }

    override fun onFailed(errorCode: String?, errorMessage: String?) {
        LogUtils2.logDebug("App", "推送绑定失败=$errorCode ，，$errorMessage")
    }
}
