/*
 * Provides the item for true/false questions, using the item_judgment_questions layout under view
 * type 2. Binding leaves the view as inflated, and a tap shows a long toast with the position
 * after the base click handling runs.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider

import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.WorkMultiEntity

/**
 * 判断题
 */
class JudgmentProvider constructor(private var currentNo: Int, private var totalCount: Int) : BaseQuestionProvider<WorkMultiEntity>() {
    /**
     * 布局
     */
    override val layoutId: Int get() {
        return R.layout.item_judgment_questions
    }

    /**
     * 数据的类型
     */
    override val itemViewType: Int get() {
        // Although the class names WorkMultiEntity as its type argument, the base class fixes the
        // bound item as LiveJobQuestionModel, which is why convert and onClick take that type.
        return 2
    }
    override fun convert(helper: BaseViewHolder, item: LiveJobQuestionModel) {

    }

    override fun onClick(helper: BaseViewHolder, view: View, data: LiveJobQuestionModel, position: Int) {
        super.onClick(helper, view, data, position)
        Toast.makeText(this.context, "点击："+position, Toast.LENGTH_LONG).show()
    }
}
