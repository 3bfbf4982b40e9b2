/*
 * Starts a pay-password change by asking for the current pay password in a MyPayLayout and
 * checking it with the server before moving on. A correct answer opens SettingPayPasswordActivity
 * with the old password passed along, while the forget link opens ForgetPayPasswordActivity
 * instead. The page is subscribed to EventBus from initView until onDestroy. It closes itself when
 * an EventMessage tagged "finish_self" arrives, so it stays underneath the next screen until told
 * to go.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyPayLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 修改支付密码页面
 */
class ChangePayPasswordActivity : BaseUiActivity() {
    override fun layoutId(): Int = R.layout.activity_change_pay_password

    override fun onPageReady() {
    }

    override fun initData() {
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.change_pay_password)
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // initView from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<MyPayLayout>(R.id.mpl_layout).setTitle(R.string.input_original_pay_password)
        findViewById<MyPayLayout>(R.id.mpl_layout).setButtonText(R.string.forget_next)
        findViewById<MyPayLayout>(R.id.mpl_layout).showForget(true)
        findViewById<MyPayLayout>(R.id.mpl_layout).setOnPayClickListener(object : MyPayLayout.OnPayClickListener {
            override fun onClick() {
                checkOldPassword(findViewById<MyPayLayout>(R.id.mpl_layout).getPassword())
            }

            override fun onForget() {
                ActivityNavigator.launchFragmentClass(this@ChangePayPasswordActivity, ForgetPayPasswordActivity::class.java)
            }
        })
    }

    private fun checkOldPassword(oldPassword: String) {
        showLoading()
        RxNetworkUtils.checkOldPayPasswd(oldPassword).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun hideUi() {
                hideLoading()
            }

            override fun onRxNext(t: ApiResponse<Any>) {
                // On failure the server message is shown and the user stays on this page to retry.
                if (!t.isSuccess) {
                    showToast(t.msg)
                    return
                }
                val intent = Intent(this@ChangePayPasswordActivity, SettingPayPasswordActivity::class.java)
                // The verified old password travels to the next screen under the key
                // "original_pay_password", and that screen must read the same key.
                intent.putExtra("original_pay_password", oldPassword)
                ActivityNavigator.launchFragmentIntent(this@ChangePayPasswordActivity, intent)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here ends the subscription made in initView, so the destroyed activity no
        // longer receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage) {
        if ("finish_self" == eventMessage.tag) {
            finish()
        }
    }
}
