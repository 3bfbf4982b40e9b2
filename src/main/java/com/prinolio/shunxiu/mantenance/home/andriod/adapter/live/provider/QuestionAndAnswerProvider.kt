/*
 * Provides the item for question-and-answer items, using the item_question_and_answer layout under
 * view type 3. Binding leaves the view as inflated. Tapping the row runs the base click handling
 * first and then shows a long toast with the tapped position.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider

import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel

/**
 * 问答题
 */
class QuestionAndAnswerProvider constructor(private var currentNo: Int, private var totalCount: Int) : BaseQuestionProvider<LiveJobQuestionModel>() {
    /**
     * 布局
     */
    override val layoutId: Int get() {
        return R.layout.item_question_and_answer
    }

    /**
     * 数据的类型
     */
    override val itemViewType: Int get() {
        // Type 3 must stay distinct from the other providers' types (0, 1, 2 and 4) so a
        // multi-type adapter can pick this layout.
        return 3
    }
    override fun convert(helper: BaseViewHolder, item: LiveJobQuestionModel) {

    }

    override fun onClick(helper: BaseViewHolder, view: View, data: LiveJobQuestionModel, position: Int) {
        super.onClick(helper, view, data, position)
        Toast.makeText(this.context, "点击："+position, Toast.LENGTH_LONG).show()
    }
}
