/*
 * Shows the notice passed in through the intent, then asks the server for that notice by its id.
 * The reply body is not used; only a failed reply leads to a toast with its message. isLoading is
 * set before the call and cleared in hideUi, which keeps a second request from starting while one
 * is pending.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.MessageModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.activity_message_details.*

class MessageDetailsActivity : BaseUiActivity() {

    private var message: MessageModel? = null

    override fun layoutId(): Int = R.layout.activity_message_details

    override fun initView() {
        initToolbar()
        // The extra under "message" must hold a MessageModel. Its title, content and createTime
        // fill the three text views.
        message = intent.getSerializableExtra("message") as MessageModel
        tv_title.text = message?.title
        tv_message_details_content.text = message?.content
        tv_message_details_time.text = message?.createTime
    }

    override fun initListener() {
    }

    override fun initData() {
        fetchDetails()
    }

    //请求消息通知消息
    private fun fetchDetails() {
        if (!isLoading && message != null) {
            isLoading = true
            RxNetworkUtils.getNoticeDetails(message!!.id)
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        isLoading = false
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        if (!t.isSuccess()) {
                            this@MessageDetailsActivity.showToast(t.msg)
                        }
                    }
                })
        }
    }
}
