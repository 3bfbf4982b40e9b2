/*
 * Provides the item for fill-in-the-blank questions, using the item_completion layout under view
 * type 1. Binding leaves the view as inflated. Tapping the row runs the base click handling and
 * then shows a long toast with the tapped position.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider

import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel

/**
 * 填空题
 */
class CompletionProvider constructor(private var currentNo: Int, private var totalCount: Int) : BaseQuestionProvider<LiveJobQuestionModel>() {
    /**
     * 布局
     */
    override val layoutId: Int get() {
        return R.layout.item_completion
    }

    /**
     * 数据的类型
     */
    override val itemViewType: Int get() {
        // Type 1 must stay distinct from the other providers' types (choice defaults to 0,
        // judgment 2, Q&A 3, operation 4) so a multi-type adapter can map each type to its layout.
        return 1
    }
    override fun convert(helper: BaseViewHolder, item: LiveJobQuestionModel) {

    }

    override fun onClick(helper: BaseViewHolder, view: View, data: LiveJobQuestionModel, position: Int) {
        super.onClick(helper, view, data, position)
        Toast.makeText(this.context, "点击："+position, Toast.LENGTH_LONG).show()
    }
}
