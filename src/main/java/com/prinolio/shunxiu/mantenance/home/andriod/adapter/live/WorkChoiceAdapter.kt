/*
 * Shows a single-choice list of options. Each row displays an option title, and only the row whose
 * adapter position equals selectedPosition is drawn as selected. A tap moves the selection,
 * refreshes the old and new rows, and then reports the chosen option to the listener, if one is
 * registered.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveQuestionOption

/**
 * 选择题子 item
 */
class WorkChoiceAdapter :
    BaseQuickAdapter<LiveQuestionOption, BaseViewHolder>(R.layout.item_work_choice), LoadMoreModule {

    // 记录当前选中的item position
    private var selectedPosition = -1

    private var listener: OptionSelectListener?=null

    override fun convert(holder: BaseViewHolder, item: LiveQuestionOption) {
        val v = holder.getView<TextView>(R.id.stv_option)
        v.text = item.optionTitle
        // Selection is recomputed on every bind, so a recycled view carries no highlight from a
        // row it showed before.
        v.isSelected = selectedPosition == holder.bindingAdapterPosition
        v.setOnClickListener {
            // The old position is captured before it is overwritten so the row that was
            // highlighted can be redrawn as unselected; before any tap it holds the initial -1.
            val lastPosition = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            // 通知更新，把之前的选中的取消，单选功能的核心
            notifyItemChanged(lastPosition)
            // rebind
            notifyItemChanged(selectedPosition)
            // The listener is optional; with none set, a tap still moves the highlight.
            listener?.onOptionSelected(holder.bindingAdapterPosition,item)
        }
    }

    fun setOptionSelectListener(listener:OptionSelectListener){
        this.listener = listener
    }

    interface OptionSelectListener{
        fun onOptionSelected(position:Int,item:LiveQuestionOption)
    }
}
