/*
 * Binds a mobile number to the account whose UUID arrives in the EXTRA_USER_UUID intent extra,
 * using an SMS verification code. Text watchers on the phone and code fields keep the two buttons
 * in step with the input. The get-code button hands the phone field to the inherited
 * sendVerifyCode with the type "BIND_MOBILE". Submit reads both fields and calls bindMobile. On
 * success, bindMobile registers the returned user UUID with the cloud push service, opens
 * HomeActivity and closes this screen; on failure it shows the server message.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCodeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.LoginModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity

class PasswordBackupActivity : BaseCodeActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_password_backup
    }

    /**
     * The UUID is read once here and captured by the submit click lambda, so later changes to the
     * intent are not seen.
     */
    override fun initView() {
        initToolbar()

        addInputWatchers()

        //UUID
        val stringExtra = intent.getStringExtra("EXTRA_USER_UUID")
        //获取验证码
        findViewById<TextView>(R.id.tv_login_backup_phone_get_code).setOnClickListener {
            // Views are looked up inside the click handler, so the request uses the field content
            // at the moment of the tap.
            val tvLoginBackupPhoneGetCode = findViewById<TextView>(R.id.tv_login_backup_phone_get_code)
            val etLoginBackupPhone = findViewById<AppCompatEditText>(R.id.et_login_backup_phone)
            // "BIND_MOBILE" tells sendVerifyCode which kind of code to request; the same text view
            // is passed so the method can update that button.
            sendVerifyCode(tvLoginBackupPhoneGetCode, etLoginBackupPhone, "BIND_MOBILE")
        }
        //提交
        findViewById<TextView>(R.id.tv_login_backup).setOnClickListener {
            val etLoginBackupPhone = findViewById<AppCompatEditText>(R.id.et_login_backup_phone)
            val mobile = getInputText(etLoginBackupPhone)
            //验证码
            val etLoginBackupPhoneCode = findViewById<AppCompatEditText>(R.id.et_login_backup_phone_code)
            val code = getInputText(etLoginBackupPhoneCode)
            // The non-null assertion throws a NullPointerException on submit if the activity was
            // started without EXTRA_USER_UUID.
            bindMobile(mobile, code, stringExtra!!)
        }
    }

    override fun initData() {

    }

    override fun loadData() {

    }

    /**
     * The loading indicator is shown before subscribing and is removed in the hideUi callback.
     */
    private fun bindMobile(mobile: String, code: String, userUuid: String) {
        showLoading()
        RxNetworkUtils.bindMobile(mobile, code, userUuid)
            .subscribe(object : NetworkObserver<ApiResponse<LoginModel>>(this) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<LoginModel>) {
                    // Push binding uses the UUID from the response data, not the one from the
                    // intent.
                    if (t.isSuccess()) {
                        //执行推送绑定
                        PushServiceFactory.getCloudPushService()
                            .bindAccount(t.data().userUuid, PushBindCallback())
                        //关闭对应页面跳转主页
                        ActivityNavigator.launchFragmentClass(
                            this@PasswordBackupActivity,
                            HomeActivity::class.java
                        )
                        // Finishing after launching HomeActivity removes this form from the back
                        // stack, so Back from home does not return here.
                        finish()
                    } else {
                        // On failure the fields keep their text, so the user can correct them and
                        // submit again.
                        showToast(t.getMsg())
                    }
                }
            })
    }

    /**
     * Both fields recompute the button states on every edit, so a change to either field can
     * enable or disable both buttons.
     */
    private fun addInputWatchers() {
        findViewById<AppCompatEditText>(R.id.et_login_backup_phone).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonStates()
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }


        })
        findViewById<AppCompatEditText>(R.id.et_login_backup_phone_code).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonStates()
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }


        })
    }

    /**
     * The get-code button needs a trimmed phone that passes CommonUtils.isPhoneNumber. Submit only
     * needs both trimmed fields to be non-empty. For example, phone "123" with code "4567"
     * disables get-code but enables submit.
     */
    private fun updateButtonStates() {
        val rawPhone = findViewById<AppCompatEditText>(R.id.et_login_backup_phone).text.toString().trim()
        findViewById<TextView>(R.id.tv_login_backup_phone_get_code).isEnabled = rawPhone.isNotEmpty() && CommonUtils.isPhoneNumber(rawPhone)
        val rawCode = findViewById<AppCompatEditText>(R.id.et_login_backup_phone_code).text.toString().trim()
        findViewById<TextView>(R.id.tv_login_backup).isEnabled = rawPhone.isNotEmpty() && rawCode.isNotEmpty()
    }

}
