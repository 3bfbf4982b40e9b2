/*
 * Fill-in question whose answer is typed into a text box. Once finished, the box shows the stored
 * answer read-only.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job

import android.text.TextUtils
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseJodFragment
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import kotlinx.android.synthetic.main.fragment_completion.*

/**
 * 填空题
 */
class CompletionFragment : BaseJodFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_completion
    }

    override fun initView() {

    }


    override fun getFooterText(): String? {
        // Surrounding whitespace is trimmed, so input of only spaces counts as no answer and
        // yields null.
        val text = et_answer.text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            return null
        }
        return text
    }

    override fun initJobData() {
        // Only the finished state touches the box; otherwise the layout's editable defaults stay.
        // The hint is cleared so an empty stored answer shows no placeholder.
        if (isFinished) {
            et_answer.isEnabled = false
            et_answer.hint = ""
            et_answer.setText(question.answer)
            et_answer.setTextColor(CommonUtils.getColorValue(requireContext(), R.color.c_333333))
        }
    }

    override fun onSetup() {

    }
}
