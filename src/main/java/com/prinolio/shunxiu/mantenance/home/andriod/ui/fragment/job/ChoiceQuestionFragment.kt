/*
 * Shows a single-choice question's options in a vertical list that does not scroll itself, and
 * reports the chosen option as the footer text. initJobData builds the adapter from question and
 * isFinished. getFooterText reads that adapter, so it needs initJobData to have run first, or the
 * lateinit access throws.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job

import androidx.recyclerview.widget.LinearLayoutManager
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ChoiceQuestionAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseJodFragment
import kotlinx.android.synthetic.main.fragment_choice_question.*

/**
 * 选择题
 */
class ChoiceQuestionFragment : BaseJodFragment() {

    // Assigned only in initJobData; any read before that throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter : ChoiceQuestionAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_choice_question
    }

    override fun initView() {

    }


    override fun getFooterText(): String? {
        return adapter.getSelectedOption()
    }

    override fun initJobData() {
        rv_job_choice.setHasFixedSize(false)
        // setHasFixedSize(false) lets the list's size follow the option count, and the manager
        // refuses vertical scrolling.
        rv_job_choice.layoutManager = object : LinearLayoutManager(context, VERTICAL, false) {
            override fun canScrollVertically() = false
        }
        adapter = ChoiceQuestionAdapter()
        // Both flags are set before setList passes the options and before the adapter is attached, so
        // the first bind already sees them.
        adapter.setFinished(isFinished)
        adapter.setAnswer(question.answer)
        adapter.setList(question.options)
        rv_job_choice.adapter = adapter
    }

    override fun onSetup() {

    }
}
