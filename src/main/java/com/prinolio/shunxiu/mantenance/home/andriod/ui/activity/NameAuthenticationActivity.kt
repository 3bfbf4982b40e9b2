/*
 * Collects a name and an ID card number and sends them to the real-name endpoint when the submit
 * view is tapped. The submit view is enabled only while both fields pass the checks in
 * updateSubmitEnabled. The watchers added in initView re-run that check on every edit to either
 * field. On a successful response the activity posts the name over EventBus, sets the
 * identification flag in AppPrefs and closes. The server message is shown as a toast whether or
 * not the call succeeded.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.pelrinex.thirdpart.blankj.utilcode.util.RegexUtils
import org.greenrobot.eventbus.EventBus

class NameAuthenticationActivity : BaseUiActivity() {
    override fun layoutId(): Int = R.layout.activity_name_authentication

    /**
     * Both watchers act only in onTextChanged, so the enabled state is recomputed after every edit
     * to either field, deletions included.
     */
    private fun addInputWatchers() {
        findViewById<AppCompatEditText>(R.id.et_name_auth).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
            }

            override fun afterTextChanged(editable: Editable?) = Unit
        })
        findViewById<AppCompatEditText>(R.id.et_card_auth).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitEnabled()
            }

            override fun afterTextChanged(editable: Editable?) = Unit
        })
    }

    // Submit is enabled only with a non-empty name and a valid 15- or 18-digit ID card number
    private fun updateSubmitEnabled() {
        val name = findViewById<AppCompatEditText>(R.id.et_name_auth).text.toString().trim()
        val cardNo = findViewById<AppCompatEditText>(R.id.et_card_auth).text.toString().trim()
        // The inputs are trimmed first, so a name made only of spaces counts as empty. A card
        // number such as 12345 fails both regex checks and leaves the view disabled.
        findViewById<TextView>(R.id.tv_name_auth).isEnabled = name.isNotEmpty() && cardNo.isNotEmpty() &&
                (RegexUtils.isIDCard15(cardNo) || RegexUtils.isIDCard18(cardNo))
    }

    override fun initData() = Unit

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.real_name_authentication)
        addInputWatchers()

        findViewById<TextView>(R.id.tv_name_auth).setOnClickListener {
            submitRealNameAuth()
        }
    }

    private fun submitRealNameAuth() {
        // Both values are trimmed the same way as in updateSubmitEnabled, so the values sent are
        // the ones that passed the enabled check.
        val name = findViewById<AppCompatEditText>(R.id.et_name_auth).text.toString().trim()
        val cardNo = findViewById<AppCompatEditText>(R.id.et_card_auth).text.toString().trim()
        showLoading()
        RxNetworkUtils.doRealName(name, cardNo).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun hideUi() {
                hideLoading()
            }

            override fun onRxNext(t: ApiResponse<Any>) {
                // finish() does not return early, so the toast below still runs on success as well
                // as on failure.
                if (t.isSuccess) {
                    EventBus.getDefault().post(EventMessage("real_name_auth", name))
                    AppPrefs.setIdentification(true)
                    finish()
                }
                showToast(t.msg)
            }
        })
    }

    override fun initListener() = Unit
}
