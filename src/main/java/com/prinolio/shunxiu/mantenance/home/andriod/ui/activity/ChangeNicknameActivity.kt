/*
 * Lets the user change their nickname. A text watcher enables the confirm view only for input of
 * at least two characters after trimming. A click sends the trimmed name to the server, guarded by
 * a loading flag so only one request runs at a time. On success the name is saved locally,
 * broadcast to other screens through an event, and the page closes. On failure a toast is shown
 * and the user stays on the page.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.MessageConstant
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import org.greenrobot.eventbus.EventBus

class ChangeNicknameActivity : BaseUiActivity() {

    override fun layoutId(): Int = R.layout.activity_change_nickname

    override fun onPageReady() = Unit

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.change_nickname)
        findViewById<AppCompatEditText>(R.id.et_nickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val nickName = findViewById<AppCompatEditText>(R.id.et_nickname).text.toString().trim()
                // Example: " a " trims to "a", which has length 1, so the view stays disabled;
                // "ab" enables it.
                findViewById<TextView>(R.id.tv_nickname).isEnabled = nickName.isNotEmpty() && nickName.length >= 2
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        findViewById<TextView>(R.id.tv_nickname).setOnClickListener {
            val nickName = findViewById<AppCompatEditText>(R.id.et_nickname).text.toString().trim()
            hideKeyboard()
            // The loading flag blocks repeat taps while a request is in flight; hideUi clears it
            // again.
            if (!isLoading()) {
                showLoading(getString(R.string.isUpdating))
                setLoading(true)
                RxNetworkUtils.modifyNickName(nickName)
                    .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                        override fun onRxNext(responseModel: ApiResponse<Any>) {
                            // The local name is saved before the event is posted, so screens that
                            // react to MESSAGE_NICKNAME can already read the new value from
                            // AppPrefs.
                            if (responseModel.isSuccess) {
                                AppPrefs.setUserName(nickName)
                                EventBus.getDefault().post(EventMessage(MessageConstant.MESSAGE_NICKNAME, nickName))
                                finish()
                            } else {
                                showToast(responseModel.msg)
                            }
                        }

                        override fun hideUi() {
                            setLoading(false)
                            hideLoading()
                        }
                    })
            }
        }
    }

    override fun loadData() = Unit
}
