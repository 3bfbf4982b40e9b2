/*
 * Renders the options of a multiple-choice question in one of two modes. While unfinished, tapping
 * an option flips its flag in a SparseBooleanArray keyed by adapter position and rebinds that row;
 * getSelectedValues then joins the flagged options into a comma-separated string. After
 * setFinished(true), rows are disabled and highlighted by whether the answer string contains each
 * option's generalOptions. setFinished and setAnswer change no rows themselves; they take effect
 * on the next bind.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.util.SparseBooleanArray
import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveQuestionOption
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

class MultipleChoiceQuestionAdapter :
    BaseQuickAdapter<LiveQuestionOption, BaseViewHolder>(R.layout.item_multiple_choice_question) {
    /**
     * Selection flags keyed by adapter position; a position that was never put reads as false.
     */
    private val sa = SparseBooleanArray()
    private var finished = false
    private var answer: String? = null

    override fun convert(holder: BaseViewHolder, item: LiveQuestionOption) {

        val stv = holder.getView<SuperTextView>(R.id.stv_option)
        val option = item.generalOptions + "." + item.optionTitle
        stv.setLeftString(option)
        if (!finished) {
            // b is captured at bind time, and the click writes !b and then rebinds the row, so the
            // next listener captures the new value: an unselected row tapped becomes true and
            // redraws with icon_select on c_f0f9fd.
            val b = sa.get(holder.bindingAdapterPosition)
            stv.setOnClickListener {
                sa.put(holder.bindingAdapterPosition, !b)
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            stv.isSelected = sa.get(holder.bindingAdapterPosition)
            if (sa.get(holder.bindingAdapterPosition)) {
                holder.itemView.background = CommonUtils.getColorDrawable(context, R.color.c_f0f9fd)
                stv.setLeftIcon(R.mipmap.icon_select)
            } else {
                holder.itemView.background = CommonUtils.getColorDrawable(context, R.color.white)
                stv.setLeftIcon(R.mipmap.icon_unselect)
            }
        } else {
            // This is a substring test, so answer "A,C" marks options A and C; the `== true` turns
            // a null answer into not selected.
            val isSelete = answer?.contains(item.generalOptions.toString()) == true
            stv.isEnabled = false
            stv.isSelected = isSelete
            if (isSelete) {
                stv.setLeftIcon(R.mipmap.icon_select)
                holder.itemView.background = CommonUtils.getColorDrawable(context, R.color.c_f0f9fd)
            } else {
                stv.setLeftIcon(R.mipmap.icon_unselect)
                holder.itemView.background = CommonUtils.getColorDrawable(context, R.color.white)
            }
        }


    }

    /**
     * 获取被选中的项
     */
    fun getSelectedValues(): String? {
        // Walks data in order and collects the flagged options: with flags set at 0 and 2 over
        // options A, B, C it builds "A,C,", and the trailing comma is cut before returning "A,C".
        val stringBuffer = StringBuffer()
        data.forEachIndexed { index, s ->
            if (sa[index]) {
                stringBuffer.append(s.generalOptions)
                stringBuffer.append(",")
            }
        }
        // If nothing is flagged, the result is null rather than an empty string.
        return if (stringBuffer.isEmpty()) null else stringBuffer.substring(0, stringBuffer.length - 1)
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun setAnswer(answer: String?) {
        this.answer = answer
    }

    override fun setList(list: Collection<LiveQuestionOption>?) {
        // Clears the flags for indices 0 to size-1 of the incoming list, so a new question starts
        // with nothing selected.
        list?.forEachIndexed { index, s ->
            sa.put(index, false)
        }
        super.setList(list)
    }

}
