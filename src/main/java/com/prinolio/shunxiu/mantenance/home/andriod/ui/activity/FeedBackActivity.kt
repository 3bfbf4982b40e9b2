/*
 * Lets the user type feedback, shows a live character count, and enables the submit view only
 * while the trimmed text is non-empty. Submitting sends that text through
 * RxNetworkUtils.commitFeedback. initView wires the text watcher and the click listener.
 * submitFeedback shows the loading indicator, toasts the reply's message and closes the screen,
 * and its hideUi override clears the indicator.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedBackActivity : BaseUiActivity() {

    override fun layoutId(): Int = R.layout.activity_feedback

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.mine_feedback)
        // Seeds the counter with 0 because the watcher only fires on later edits.
        tv_feedback_number.text = getString(R.string.feedback_constent, "0")
        ev_feedback_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts the trimmed text, read from the field itself. Typing "  ab " shows 2, and
                // text made only of spaces keeps the submit view disabled.
                val text = ev_feedback_content.text.toString().trim()
                tv_feedback.isEnabled = text.isNotEmpty()
                tv_feedback_number.text = getString(R.string.feedback_constent, "${text.length}")
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        tv_feedback.setOnClickListener { submitFeedback() }
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    private fun submitFeedback() {
        // Trimmed the same way as in the watcher, so the text sent matches the count shown.
        val text = ev_feedback_content.text.toString().trim()
        showLoading()
        RxNetworkUtils.commitFeedback(text).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun onRxNext(t: ApiResponse<Any>) {
                // onRxNext does not check isSuccess, so every delivered reply is toasted and the
                // screen closes.
                showToast(t.msg)
                finish()
            }

            override fun hideUi() {
                hideLoading()
            }

        })
    }
}
