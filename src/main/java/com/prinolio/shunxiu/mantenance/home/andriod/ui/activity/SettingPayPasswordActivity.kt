/*
 * Handles the first step of setting a payment password. It reads the original password, a check
 * token and a mobile number from the launching intent and shows the pay layout so the user can
 * type a new password. When the user taps the button, it passes all four values to
 * ConfirmPayPasswordActivity. From initView until onDestroy it stays registered with EventBus, so
 * an EventMessage tagged "finish_self" posted from anywhere closes it on the main thread.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyPayLayout
import kotlinx.android.synthetic.main.activity_setting_pay_password.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置支付密码
 */
class SettingPayPasswordActivity : BaseUiActivity() {
    /**
     * These come from the launching intent, stay null when an extra is absent, and are passed to
     * the confirm screen unchanged.
     */
    private var originalPayPassword: String? = null
    private var checkToken: String? = null
    private var mobile: String? = null

    override fun layoutId(): Int = R.layout.activity_setting_pay_password

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.setting_pay_password)
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        originalPayPassword = intent.getStringExtra("original_pay_password")
        checkToken = intent.getStringExtra("extra_check_token")
        mobile = intent.getStringExtra("extra_mobile")

        mpl_layout.setTitle(R.string.input_pay_password)
        mpl_layout.setButtonText(R.string.forget_next)
        mpl_layout.showForget(false)
        mpl_layout.setOnPayClickListener(object : MyPayLayout.OnPayClickListener{
            override fun onClick() {
                val intent = Intent(this@SettingPayPasswordActivity, ConfirmPayPasswordActivity::class.java)
                intent.putExtra("original_pay_password", originalPayPassword)
                intent.putExtra("extra_check_token", checkToken)
                intent.putExtra("extra_mobile", mobile)
                // The next screen receives the new password under "setting_pay_password", next to
                // the original password, token and mobile.
                intent.putExtra("setting_pay_password", mpl_layout.getPassword())
                ActivityNavigator.launchFragmentIntent(this@SettingPayPasswordActivity, intent)
            }

            override fun onForget() {
            }

        })
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initView; without it EventBus would keep a reference
        // to the destroyed activity and still deliver events to it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * 当eventbus发送事件则自动执行此方法
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        // Only the "finish_self" tag does anything; every other tag is ignored.
        when (event.tag) {
            "finish_self" -> finish()
        }
    }
}
