/*
 * Runs a two-step password reset screen: the user first enters a phone number and SMS code, which
 * checkForgetCode verifies, then types a new password twice, which upPassword submits along with
 * the check token returned by step one. One flag, resetStep, decides which request submit sends,
 * which fields switchMode shows, how updateSubmitEnabled validates input and what the back arrow
 * does. The token is held in checkToken between the two steps. Both requests check and set the
 * base class's loading flag, so taps while a request is pending are ignored, and each observer's
 * hideUi clears that flag.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCodeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.ForgetCodeModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

import kotlinx.android.synthetic.main.activity_forget.*

class ForgetActivity : BaseCodeActivity(){

    // Changed only by switchMode. Each change flips between the two steps.
    private var resetStep = false
    private val tag = "LoginActivity"
    // Empty until the code check succeeds. Going back to step one does not clear it.
    private var checkToken = ""

    private fun submit(){
        if(resetStep) submitNewPassword() else checkPhoneCode()
    }

    // The flag flips before the views are swapped, so the branch below describes the step being
    // entered.
    private fun switchMode(){
        resetStep = !resetStep
        if(resetStep){
            findViewById<AppCompatEditText>(R.id.et_forget_phone).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_forget_phone_code).visibility = View.GONE
            findViewById<AppCompatEditText>(R.id.et_forget_password).visibility = View.VISIBLE
            findViewById<AppCompatEditText>(R.id.et_forget_password_again).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_forget).text = getString(R.string.forget_yes)
        }else{
            findViewById<AppCompatEditText>(R.id.et_forget_phone).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_forget_phone_code).visibility = View.VISIBLE
            findViewById<AppCompatEditText>(R.id.et_forget_password).visibility = View.GONE
            findViewById<AppCompatEditText>(R.id.et_forget_password_again).visibility = View.GONE
            findViewById<TextView>(R.id.tv_forget).text = getString(R.string.forget_next)
        }
        // Showing or hiding fields leaves their text unchanged, so no watcher fires. Without this
        // call the button would keep the enabled state of the previous step.
        updateSubmitEnabled()
    }

    private fun checkPhoneCode(){
        // Stops a second tap from sending a duplicate request while one is pending.
        if(isLoading) return
        setLoading(true)
        val phone = et_forget_phone.editableText.toString().trim()
        val phoneCode = et_forget_phone_code.editableText.toString().trim()
        RxNetworkUtils.checkForgetCode(phone,phoneCode)
            .subscribe(object :NetworkObserver<ApiResponse<ForgetCodeModel>>(this){
                override fun hideUi() {
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<ForgetCodeModel>) {
                    if(t.isSuccess()){
                        // The token is stored before switchMode so that resetPassword can use it
                        // in step two. On failure the screen stays on step one and shows the
                        // server message.
                        checkToken = t.data().checkToken
                        switchMode()
                    }else{
                        showToast(t.msg)
                    }
                }
            })
    }

    private fun submitNewPassword(){
        val password = et_forget_password.text.toString().trim()
        val passwordAgain = et_forget_password_again.text.toString().trim()
        // Both values are trimmed first, so "abc " and "abc" count as equal.
        if(password == passwordAgain){
            // A token exists only after checkPhoneCode has succeeded.
            if(checkToken.isNotEmpty()){
                resetPassword(checkToken)
            }else{
                getString(R.string.checkToken)
            }
        }else{
            showToast(R.string.forget_password_different)
        }
    }

    // Each edit in any of the four fields recalculates the button states. Watchers on hidden
    // fields also fire, but updateSubmitEnabled only reads the fields of the current step.
    private fun addInputWatchers(){
        et_forget_phone.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        et_forget_phone_code.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        et_forget_password.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        et_forget_password_again.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    // Step one: the get-code button needs a valid phone number, and submit also needs a non-empty
    // code. For example, a valid phone number with an empty code enables get-code but disables
    // submit. Step two: submit only needs both password fields to be non-empty, because matching
    // is checked at submit time.
    private fun updateSubmitEnabled(){

        val enabled = if(!resetStep){
            val phone = et_forget_phone.text.toString().trim()
            val canGetCode = phone.isNotEmpty() && CommonUtils.isPhoneNumber(phone)

            tv_forget_phone_get_code.isEnabled = canGetCode

            val phoneCode = et_forget_phone_code.text.toString().trim()

            phone.isNotEmpty() &&
                    CommonUtils.isPhoneNumber(phone) &&
                    phoneCode.isNotEmpty()
        }else{
            val password = et_forget_password.text.toString().trim()
            val passwordAgain = et_forget_password_again.text.toString().trim()
            password.isNotEmpty() && passwordAgain.isNotEmpty()
        }
        tv_forget.isEnabled = enabled
    }

    private fun resetPassword(checkToken:String){
        if(isLoading) return

        setLoading(true)
        // The phone field is hidden in step two but still holds the text from step one, because
        // GONE hides a view without clearing it.
        val phone = getInputText(et_forget_phone)
        val password = getInputText(et_forget_password)
        val passwordAgain = getInputText(et_forget_password_again)
        RxNetworkUtils.upPassword(phone,password,passwordAgain,checkToken)
            .subscribe(object :NetworkObserver<ApiResponse<String>>(this){
                override fun hideUi() {
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<String>) {
                    showToast(t.msg)
                    // The server message is shown in both cases. Only a successful reset closes
                    // the screen.
                    if(t.isSuccess()) finish()
                }

            })
    }

    override fun layoutId(): Int {
        return R.layout.activity_forget
    }

    override fun onPreLayout() {
    }

    override fun initData() {
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            // In step two, the back arrow returns to the phone step instead of closing the screen.
            if(!resetStep) finish() else switchMode()
        }

        addInputWatchers()

        tv_forget_phone_get_code.setOnClickListener {
            sendVerifyCode(tv_forget_phone_get_code,et_forget_phone,"FORGET_PASS")
        }

        tv_forget.setOnClickListener {
            submit()
        }

        // resetStep=false：第一步输入手机号和验证码；resetStep=true：第二步输入新密码
    }
}
