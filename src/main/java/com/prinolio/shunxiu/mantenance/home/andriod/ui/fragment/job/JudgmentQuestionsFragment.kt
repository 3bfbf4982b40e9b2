/*
 * True/false question whose options come from question.options in a vertical list that does not
 * scroll itself. The chosen answer is reported as the footer text. getFooterText reads the adapter
 * that initJobData creates, so it must run after initJobData.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job

import androidx.recyclerview.widget.LinearLayoutManager
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.JudgmentQuestionAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseJodFragment
import kotlinx.android.synthetic.main.fragment_judgment_questions.*

/**
 * 判断题
 */
class JudgmentQuestionsFragment : BaseJodFragment() {

    // Assigned only in initJobData; any read before that throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter : JudgmentQuestionAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_judgment_questions
    }

    override fun initView() {

    }


    override fun getFooterText(): String? {
        return adapter.getSelectedAnswer()
    }

    override fun initJobData() {
        rv_option.setHasFixedSize(false)
        rv_option.layoutManager = object : LinearLayoutManager(context, VERTICAL, false) {
            override fun canScrollVertically() = false
        }
        adapter = JudgmentQuestionAdapter()
        // The list, answer and finished flag are all set before the adapter is attached, so the
        // first bind sees every value.
        adapter.setList(question.options)
        adapter.setAnswer(question.answer)
        adapter.setFinished(isFinished)
        rv_option.adapter = adapter
    }

    override fun onSetup() {

    }
}
