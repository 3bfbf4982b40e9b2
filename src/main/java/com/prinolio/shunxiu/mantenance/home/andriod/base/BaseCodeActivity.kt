package com.prinolio.shunxiu.mantenance.home.andriod.base

import android.widget.EditText
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxHelper
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.RxIntervalObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import io.reactivex.disposables.Disposable

/**
 * Base of the screens that ask the server to text a verification code to a phone number.
 */
abstract class BaseCodeActivity : BaseUiActivity() {

    /**
     * Whether a sent code must be waited for: the button then counts down COUNT_DOWN seconds before
     * another code can be asked for. Otherwise it is free again as soon as the server answered.
     */
    open fun isSmsCodeRequired(): Boolean = true

    /**
     * Asks for a code of the given type ("LOGIN", "FORGET_PASS", "BIND_MOBILE", "FORGET_PAY_PASS")
     * for the number in phoneEdit. A number that is not a phone number is refused before any
     * request.
     */
    fun sendVerifyCode(codeView: TextView, phoneEdit: EditText, type: String) {
        val mobile = getInputText(phoneEdit)
        // Checked here, so no request goes out for a malformed number.
        if (!CommonUtils.isPhoneNumber(mobile)) {
            showToast(R.string.input_error)
            return
        }
        // Disabled while the request runs, so a second tap can't ask for another code.
        codeView.isEnabled = false
        RxNetworkUtils.getVCode(mobile, type).subscribe(object : NetworkObserver<ApiResponse<String>>(this) {
            override fun hideUi() {
            }

            override fun onRxNext(t: ApiResponse<String>) {
                showToast(t.msg)
                if (t.isSuccess() && isSmsCodeRequired()) {
                    countDown(codeView)
                } else {
                    codeView.isEnabled = true
                }
            }

            override fun onRxError(e: Throwable) {
                // A failed request frees the button straight away, with no countdown.
                codeView.isEnabled = true
            }
        })
    }

    /**
     * Shows the seconds left on the button, e.g. "59s", then its old text again.
     */
    private fun countDown(codeView: TextView) {
        // Kept so the button gets back whatever label it had once the countdown ends.
        val text = codeView.text
        // COUNT_DOWN + 1 ticks, t = 0 to 60: left shows 60s, 59s … 1s, and the tick at 0 restores
        // the text.
        RxHelper.intervalSeconds(0, 1).take(COUNT_DOWN + 1)
            .subscribe(object : RxIntervalObserver<Long>() {
                override fun onRxSubscribe(d: Disposable) {
                    // Kept with the screen's other subscriptions, so leaving the screen ends the
                    // countdown.
                    addDisposable(d)
                }

                override fun onRxNext(t: Long) {
                    val left = COUNT_DOWN - t
                    if (left > 0) {
                        codeView.text = "${left}s"
                    } else {
                        codeView.text = text
                        codeView.isEnabled = true
                    }
                }

                override fun onRxError(e: Throwable) {
                    codeView.text = text
                    codeView.isEnabled = true
                }
            })
    }

    companion object {
        const val COUNT_DOWN = 60L
    }
}
