/*
 * Second step of entering a pay password: the user types it again, and only when it matches the
 * "setting_pay_password" extra does the activity call one of three server requests: set, reset
 * with a check token, or modify with the old password. The intent extras read in initView decide
 * which request runs, so the calling screen must pass the extras that fit its flow. Each request
 * shows loading first and hides it through the observer's hideUi. On success it posts a
 * "finish_self" EventMessage on EventBus so earlier screens in the flow can close, and then
 * finishes itself.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.TextUtils

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyPayLayout

import kotlinx.android.synthetic.main.activity_confirm_pay_password.*

import org.greenrobot.eventbus.EventBus

class ConfirmPayPasswordActivity : BaseUiActivity() {
    //原支付密码，用于判断
    private var originalPassword: String? = null

    //设置支付密码
    private fun setPayPasswd(pwd: String) {
        showLoading()
        // The same pwd goes into both password arguments, because onClick only calls this after
        // the second entry has matched the first.
        RxNetworkUtils.setPayPasswd(pwd, pwd).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun onRxNext(t: ApiResponse<Any>) {
                // The server message is shown whether or not the request succeeded; only success
                // closes the screen.
                showToast(t.msg)
                if (t.isSuccess) {
                    //通知页面关闭
                    EventBus.getDefault().post(EventMessage("finish_self", ""))
                    finish()
                }
            }

            override fun hideUi() {
                hideLoading()
            }
        })
    }

    //修改支付密码
    private fun modifyPayPasswd(origin: String, pwd: String) {
        showLoading()
        RxNetworkUtils.modifyPayPasswd(origin, pwd, pwd)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        showToast(t.msg)
                        //通知设置支付密码页面关闭
                        EventBus.getDefault()
                            .post(EventMessage("finish_self", SettingPayPasswordActivity::class.simpleName!!))
                        finish()
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    hideLoading()
                }
            })
    }

    //重置支付密码
    private fun resetPayPasswd(mobile: String, pwd: String, sign: String) {
        showLoading()
        // mobile and sign come from the "extra_mobile" and "extra_check_token" extras. pwd is
        // passed for both password arguments.
        RxNetworkUtils.forgetAndResetPayPasswd(mobile, pwd, pwd, sign)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    showToast(t.msg)
                    if (t.isSuccess) {
                        EventBus.getDefault().post(EventMessage("finish_self", ""))
                        finish()
                    }
                }

                override fun hideUi() {
                    hideLoading()
                }
            })
    }

    override fun layoutId(): Int = R.layout.activity_confirm_pay_password

    override fun initData() {}

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.confirm_pay_password)
        mpl_layout.setTitle(R.string.input_pay_agin)
        mpl_layout.setButtonText(R.string.forget_yes)
        //二次输入不需要显示忘记密码
        mpl_layout.showForget(false)
        // All four extras are read once here and captured by the click listener below. A missing
        // extra is null.
        originalPassword = intent.getStringExtra("original_pay_password")
        val setting = intent.getStringExtra("setting_pay_password")
        val signCode = intent.getStringExtra("extra_check_token")
        val mobile = intent.getStringExtra("extra_mobile")
        mpl_layout.setOnPayClickListener(object : MyPayLayout.OnPayClickListener {
            override fun onForget() {}

            override fun onClick() {
                // For example, if the first entry was "123456" and the user now types "123457", no
                // request is sent and only the mismatch toast appears.
                if (mpl_layout.getPassword() == setting) {
                    // No original password and no check token means a first-time set; a check
                    // token means a reset after SMS verification; otherwise it is a change that
                    // needs the old password.
                    if (originalPassword.isNullOrEmpty() && TextUtils.isEmpty(signCode)) {
                        setPayPasswd(setting)
                    } else if (!TextUtils.isEmpty(signCode)) {
                        //有校验token时重置支付密码
                        resetPayPasswd(mobile!!, setting, signCode!!)
                    } else {
                        // Reached only when there is no token and originalPassword is non-empty,
                        // so the !! cannot fail here.
                        modifyPayPasswd(originalPassword!!, setting)
                    }
                } else {
                    showToast(getString(R.string.two_password_no_match_enter_again))
                }
            }
        })
    }

    override fun initListener() {}
}
