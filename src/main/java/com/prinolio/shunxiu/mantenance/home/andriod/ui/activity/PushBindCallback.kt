/*
 * Logs the result of binding an account to the cloud push service: on success it logs the
 * response, and on failure the error code and message.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.alibaba.sdk.android.push.CommonCallback
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2

class PushBindCallback : CommonCallback {
    override fun onSuccess(response: String?) {
        LogUtils2.logDebug("App", "推送绑定成功=$response")
    }

    override fun onFailed(errorCode: String?, errorMessage: String?) {
        LogUtils2.logDebug("App", "推送绑定失败=$errorCode" + " ，，" + errorMessage)
    }
}
