/*
 * Handles the member-center protocol request: a success puts its title and content into the
 * agreement dialog, and a failure shows the server message through the activity.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.OrderProtocolDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.AgreeDialog

class ProtocolDetailsObserver(private val dialog: AgreeDialog, private val activity: MemberCenterActivity)
    : NetworkObserver<ApiResponse<OrderProtocolDetailsModel>>(activity) {
    /**
     * Clears the activity's in-flight flag so requestProtocol can issue another request after this
     * one ends.
     */
    override fun hideUi() {
        activity.protocolRequested = false
    }

    override fun onRxNext(t: ApiResponse<OrderProtocolDetailsModel>) {
        if (t.isSuccess()) {
            val data = t.data()
            dialog.setData(data.title, data.protocolContent)
        } else {
            activity.showToast(t.msg)
        }

    }
}
