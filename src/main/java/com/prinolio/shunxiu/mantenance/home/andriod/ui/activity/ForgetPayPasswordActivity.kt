/*
 * Resets the payment password: the user enters a phone number and an SMS code, and a successful
 * code check opens SettingPayPasswordActivity with the returned check token and mobile. Text
 * watchers on both fields keep the send-code button enabled only for a valid phone number. They
 * keep the submit button enabled only when the phone is valid and the code is non-empty.
 * Registering with EventBus in initView and unregistering in onDestroy lets a finish_self message
 * close this screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCodeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CheckCodeModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForgetPayPasswordActivity : BaseCodeActivity() {

    override fun layoutId(): Int = R.layout.activity_forget_pay_password


    /**
     * Nothing is fetched on open; every request starts from a button tap.
     */
    override fun loadData() {

    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.forget_pay_password)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Button states change only when text changes, so until the first edit both buttons keep
        // whatever enabled state the layout gives them.
        bindTextWatchers()
        findViewById<TextView>(R.id.tv_forget_pay).setOnClickListener(this::onSubmitClick)
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(this::onSendCodeClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onRefreshData() {}


    private fun bindTextWatchers() {
        findViewById<AppCompatEditText>(R.id.et_forget_pay_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phone = findViewById<AppCompatEditText>(R.id.et_forget_pay_phone).text.toString().trim()
                // The isNotEmpty check comes first, so an empty field short-circuits before
                // isPhoneNumber is called.
                findViewById<TextView>(R.id.tv_get_code).isEnabled = phone.isNotEmpty() && CommonUtils.isPhoneNumber(phone)
                // Phone edits also refresh the submit button, because its rule depends on the
                // phone as well as the code.
                refreshSubmitState()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        findViewById<AppCompatEditText>(R.id.et_forget_pay_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }



    private fun onSubmitClick(view: View) {
        val phone = findViewById<AppCompatEditText>(R.id.et_forget_pay_phone).text.toString().trim()
        val code = findViewById<AppCompatEditText>(R.id.et_forget_pay_code).text.toString().trim()
        // Both fields are read and trimmed at tap time; the submit button's enabled state is the
        // only check that they are valid.
        verifyCode(phone, code)
    }

    private fun onSendCodeClick(view: View) {
        sendVerifyCode(
            findViewById<TextView>(R.id.tv_get_code),
            findViewById<AppCompatEditText>(R.id.et_forget_pay_phone),
            "FORGET_PAY_PASS"
        )
    }



    private fun verifyCode(mobile: String, vCode: String) {
        // The loading flag drops repeat taps while a check is pending; hideUi clears it together
        // with the loading dialog.
        if (isLoading()) {
            return
        }
        showLoading()
        setLoading(true)
        RxNetworkUtils.checkForgetPayPasswdCode(mobile, vCode)
            .subscribe(object : NetworkObserver<ApiResponse<CheckCodeModel>>(this@ForgetPayPasswordActivity) {
                override fun hideUi() {
                    hideLoading()
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<CheckCodeModel>) {
                    if (t.isSuccess) {
                        val checkToken = t.data().checkToken
                        val phone = t.data().mobile
                        val intent = Intent(this@ForgetPayPasswordActivity, SettingPayPasswordActivity::class.java)
                        // The next screen receives the token and mobile from the server reply, not
                        // the values typed here.
                        intent.putExtra("extra_check_token", checkToken)
                        intent.putExtra("extra_mobile", phone)
                        ActivityNavigator.launchFragmentIntent(this@ForgetPayPasswordActivity, intent)
                    } else {
                        showToast(t.msg)
                    }
                }
            })


    }

    /**
     * Both fields are trimmed before checking. For example, a valid phone with a code of only
     * spaces gives codeOk false, so submit stays disabled.
     */
    private fun refreshSubmitState() {
        val phoneOk = findViewById<AppCompatEditText>(R.id.et_forget_pay_phone).text.toString().trim().isNotEmpty() &&
                CommonUtils.isPhoneNumber(findViewById<AppCompatEditText>(R.id.et_forget_pay_phone).text.toString().trim())
        val codeOk = findViewById<AppCompatEditText>(R.id.et_forget_pay_code).text.toString().trim().isNotEmpty()
        findViewById<TextView>(R.id.tv_forget_pay).isEnabled = phoneOk && codeOk
    }

    /**
     * Any screen that posts an EventMessage tagged finish_self closes this one; other tags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        if (event.tag == "finish_self") {
            finish()
        }
    }



}
