/*
 * Lists the options of a single-choice question and works in two modes set by setFinished. While
 * answering, a tap moves the one selection, redraws the old and new rows and reports the option
 * title to the listener. Once finished, options are disabled and the option whose label equals the
 * answer is highlighted. setFinished and setAnswer only store values, so the caller must refresh
 * the list to redraw.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.view.View
import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveQuestionOption
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

//选择题
class ChoiceQuestionAdapter : BaseQuickAdapter<LiveQuestionOption, BaseViewHolder>(R.layout.item_work_choice), LoadMoreModule {
    /**
     * -1 means nothing is selected.
     */
    private var selectedPosition = -1
    private var finished = false
    private var listener: OptionSelectListener? = null
    /**
     * Compared with each option's generalOptions label in finished mode.
     */
    private var answer: String? = null

    private fun onOptionClick(adapter: ChoiceQuestionAdapter, holder: BaseViewHolder, item: LiveQuestionOption, view: View) {
        // Both the old and the new row are redrawn so only one shows as selected. Example: with
        // row 2 selected, tapping row 0 redraws rows 2 and 0.
        val prePosition = adapter.selectedPosition
        adapter.selectedPosition = holder.bindingAdapterPosition
        adapter.notifyItemChanged(prePosition)
        adapter.notifyItemChanged(adapter.selectedPosition)
        // The listener gets the option title, while getSelectedOption returns the option label.
        adapter.listener?.onOptionSelected(holder.bindingAdapterPosition, item.optionTitle)
    }

    override fun convert(holder: BaseViewHolder, item: LiveQuestionOption) {
        val superTextView = holder.getView<SuperTextView>(R.id.stv_option)
        superTextView.setLeftString(item.generalOptions + "." + item.optionTitle)
        if (!finished) {
            // The listener is only set in this branch; in finished mode the view is disabled, so a
            // listener left over from an earlier bind does not fire.
            superTextView.setOnClickListener { view: View -> onOptionClick(this, holder, item, view) }
            superTextView.isSelected = selectedPosition == holder.bindingAdapterPosition
            if (selectedPosition == holder.bindingAdapterPosition) {
                holder.itemView.background = CommonUtils.getDrawableById(context, R.color.c_f0f9fd)
                superTextView.setLeftIcon(R.mipmap.icon_select)
            } else {
                holder.itemView.background = CommonUtils.getDrawableById(context, R.color.white)
                superTextView.setLeftIcon(R.mipmap.icon_unselect)
            }
        } else {
            // With a null answer no option is highlighted unless its label is also null.
            val selected = item.generalOptions == answer
            superTextView.isEnabled = false
            superTextView.isSelected = selected
            if (selected) {
                superTextView.setLeftIcon(R.mipmap.icon_select)
                holder.itemView.background = CommonUtils.getDrawableById(context, R.color.c_f0f9fd)
            } else {
                superTextView.setLeftIcon(R.mipmap.icon_unselect)
                holder.itemView.background = CommonUtils.getDrawableById(context, R.color.white)
            }
        }
    }

    /**
     * Returns null when nothing is selected or when the stored position is beyond the current
     * data, for example after the list shrinks.
     */
    fun getSelectedOption(): String? {
        if (selectedPosition == -1) {
            return null
        }
        for ((pos, `object`) in data.withIndex()) {
            if (selectedPosition == pos) {
                return `object`.generalOptions
            }
        }
        return null
    }

    /**
     * Takes effect only on rows bound after this call.
     */
    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun setAnswer(answer: String?) {
        this.answer = answer
    }

    fun setOptionListener(listener: OptionSelectListener) {
        this.listener = listener
    }

    interface OptionSelectListener {
        fun onOptionSelected(position: Int, mode: String)
    }
}
