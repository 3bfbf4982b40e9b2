/*
 * Operation question that only supplies its layout. initJobData does nothing, and getFooterText is
 * not overridden, so BaseJodFragment's own result is used.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseJodFragment

/**
 * 操作题
 */
class OperationQuestionsFragment : BaseJodFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_questions
    }

    override fun initView() {

    }

    override fun initJobData() {

    }

    override fun onSetup() {

    }
}
