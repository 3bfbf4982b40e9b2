/*
 * Shows the options of a true/false question in two modes. Before finishing, tapping a row makes
 * it the single selection and redraws the old and new rows, and getSelectedAnswer returns that
 * option's generalOptions. After setFinished(true) and setAnswer, rows are disabled and only the
 * option whose generalOptions equals the answer is highlighted. Neither setter redraws the list,
 * so the rows must be rebound for the change to show.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveQuestionOption
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

/**
 *  Description : 判断题问题适配器
 */
class JudgmentQuestionAdapter: BaseQuickAdapter<LiveQuestionOption, BaseViewHolder>(R.layout.item_judgment_question) {
    /**
     * A value of -1 means no option is selected.
     */
    private var selectedPosition = -1
    private var finished = false
    private var answer: String? = null

    override fun convert(holder: BaseViewHolder, item: LiveQuestionOption) {
        val superTextView = holder.getView<SuperTextView>(R.id.stv_option)
        superTextView.setLeftString(item.optionTitle)
        if(!finished) {
            superTextView.setOnClickListener {
                // The previous position is kept so that its row can be redrawn as unselected.
                val oldPosition = selectedPosition
                selectedPosition = holder.bindingAdapterPosition
                notifyItemChanged(oldPosition)
                // Redrawing both the old and new rows keeps exactly one row highlighted in the
                // selected style.
                notifyItemChanged(selectedPosition)
            }
            // Selection is decided by comparing the row's current position with selectedPosition,
            // so each rebind reflects the latest tap.
            superTextView.isSelected = selectedPosition == holder.bindingAdapterPosition
            if(selectedPosition == holder.bindingAdapterPosition) {
                holder.itemView.background = CommonUtils.getDrawableById(context, R.color.c_f0f9fd)
                superTextView.setLeftIcon(R.mipmap.icon_select)
            } else {
                holder.itemView.background = CommonUtils.getDrawableById(context, R.color.white)
                superTextView.setLeftIcon(R.mipmap.icon_unselect)
            }
        } else {
            // Disabling the view stops a listener set in an earlier unfinished bind from firing.
            superTextView.isEnabled = false
            // Until setAnswer is called, answer is null and is compared as it stands.
            val isRight = item.generalOptions == answer
            superTextView.isSelected = isRight
            if(isRight) {
                superTextView.setLeftIcon(R.mipmap.icon_select)
                holder.itemView.background = CommonUtils.getDrawableById(context, R.color.c_f0f9fd)
            } else {
                superTextView.setLeftIcon(R.mipmap.icon_unselect)
                holder.itemView.background = CommonUtils.getDrawableById(context, R.color.white)
            }
        }
    }

    fun getSelectedAnswer(): String? {
        if(selectedPosition == -1) {
            return null
        } else {
            // This finds the option at selectedPosition. For example, selectedPosition 1 with
            // options [A, B] returns B's generalOptions. A position beyond the data returns null.
            data.forEachIndexed { index, option ->
                if(selectedPosition == index) return option.generalOptions
            }
            return null
        }
    }

    /**
     * Switches convert from selection mode to result mode on the next bind.
     */
    fun setFinished(isFinished: Boolean) {
        this.finished = isFinished
    }

    fun setAnswer(answer: String) {
        this.answer = answer
    }
}
