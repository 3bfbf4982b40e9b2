/*
 * Lets the signed-in user change their login password. Three fields decide whether the commit
 * button is enabled, a click checks that the new and confirmed passwords match, and only then is a
 * request sent. Text watchers on all three fields call updateCommitButton, so the button can be
 * pressed only when every field holds non-blank text. submitChangePassword uses the base class's
 * loading flag to ignore clicks while a request is running, and clears the flag in hideUi. A
 * successful reply wipes stored user info, closes the task's activities and opens the login
 * screen, so the user must sign in again.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver

/**
 * 修改密码页面
 */
class ChangePasswordActivity : BaseUiActivity() {
    override fun layoutId(): Int = R.layout.activity_change_password

    override fun hasTitleBar(): Boolean = false

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.change_password)
        bindTextWatchers()
        findViewById<TextView>(R.id.tv_change_commit).setOnClickListener {
            validateAndSubmit()
        }
    }

    /**
     * Compares the new and confirm values. For example, "abc123" against "abc124" shows the
     * mismatch toast and returns before any request, leaving the keyboard up so the user can
     * correct the entry.
     */
    private fun validateAndSubmit() {
        val newPassword = getInputText(findViewById<AppCompatEditText>(R.id.et_new_password))
        val confirmPassword = getInputText(findViewById<AppCompatEditText>(R.id.et_confirm_password))
        if (newPassword != confirmPassword) {
            showToast(R.string.forget_password_different)
            return
        }
        hideKeyboard()
        submitChangePassword()
    }

    /**
     * Each field gets its own watcher, and only onTextChanged does anything. An edit to any field
     * re-checks all three, so clearing any one field disables the button again.
     */
    private fun bindTextWatchers() {
        findViewById<AppCompatEditText>(R.id.et_original_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }
        })
        findViewById<AppCompatEditText>(R.id.et_new_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }
        })
        findViewById<AppCompatEditText>(R.id.et_confirm_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }
        })
    }

    private fun updateCommitButton() {
        // trim() means input made only of spaces counts as empty; the submitted values are trimmed
        // the same way by getInputText().
        val hasOriginal = findViewById<AppCompatEditText>(R.id.et_original_password).text.toString().trim().isNotEmpty()
        val hasNew = findViewById<AppCompatEditText>(R.id.et_new_password).text.toString().trim().isNotEmpty()
        val hasConfirm = findViewById<AppCompatEditText>(R.id.et_confirm_password).text.toString().trim().isNotEmpty()
        findViewById<TextView>(R.id.tv_change_commit).isEnabled = hasOriginal && hasNew && hasConfirm
    }

    private fun submitChangePassword() {
        // A request is already in flight, so the click is ignored and the password change is not
        // sent twice.
        if (isLoading()) {
            return
        }
        setLoading(true)
        val originalPassword = getInputText(findViewById<AppCompatEditText>(R.id.et_original_password))
        val newPassword = getInputText(findViewById<AppCompatEditText>(R.id.et_new_password))
        val confirmPassword = getInputText(findViewById<AppCompatEditText>(R.id.et_confirm_password))
        // The original, new and confirm values are all sent, and the server's reply message is
        // shown whether or not the change succeeded.
        RxNetworkUtils.codeLogin(originalPassword, newPassword, confirmPassword)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    showToast(t.msg)
                    if (t.isSuccess) {
                        // User info is cleared first. Then finishAffinity closes this activity and
                        // those below it in the task that share its affinity, so pressing back
                        // from the login screen cannot return to a signed-in page.
                        App.ContextHolder.clearUserInfo()
                        finishAffinity()
                        ActivityNavigator.openLogin(this@ChangePasswordActivity)
                    }
                }

                // Releases the loading flag set in submitChangePassword, so the commit button can
                // send again.
                override fun hideUi() {
                    setLoading(false)
                }
            })
    }

    override fun onPageReady() {
    }

    override fun initData() {
    }
}
