/*
 * Multiple-choice question: options are listed vertically without scrolling of their own, and the
 * selected values become the footer text. initJobData must run before getFooterText, because the
 * adapter is lateinit.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job

import androidx.recyclerview.widget.LinearLayoutManager
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.MultipleChoiceQuestionAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseJodFragment
import kotlinx.android.synthetic.main.fragment_multiple_choice_question.*

/**
 * 多选题
 */
class MultipleChoiceQuestionFragment : BaseJodFragment() {

    // Assigned only in initJobData; any read before that throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter : MultipleChoiceQuestionAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_multiple_choice_question
    }

    override fun initView() {

    }


    override fun getFooterText(): String? {
        return adapter.getSelectedValues()
    }

    override fun initJobData() {
        rv_job_choice.setHasFixedSize(false)
        rv_job_choice.layoutManager = object : LinearLayoutManager(context, VERTICAL, false) {
            override fun canScrollVertically() = false
        }
        adapter = MultipleChoiceQuestionAdapter()
        // All three values reach the adapter before it is attached at the end, so the first bind
        // already knows the finished state and the answer.
        adapter.setFinished(isFinished)
        adapter.setList(question.options)
        adapter.setAnswer(question.answer)
        rv_job_choice.adapter = adapter
    }

    override fun onSetup() {

    }
}
