/*
 * Fills each row from an AnswerModel: a circular avatar, the text fields, and a badge drawable
 * chosen from both vipLevel and level. It then rebuilds the reply list. setEditable only flips a
 * flag read at bind time, so rows already shown keep their old click behaviour until they are
 * bound again. The click's event has an empty second argument.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.AnswerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.MessageConstant
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import org.greenrobot.eventbus.EventBus

/**
 * Question rows of a course: avatar, nickname with the VIP badge, time and question, and the
 * replies under it. When editable, a tap on a row opens the question editor ("click_answer").
 */
class AnswerAdapter : BaseOrderAdapter<AnswerModel, BaseViewHolder>(R.layout.item_answer) {

    private var editable = false

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    override fun convert(holder: BaseViewHolder, item: AnswerModel) {
        ImageLoader.loadCircleAvatar(context, item.headimgUrl, holder.getView(R.id.iv_answer_head))
        holder.setText(R.id.tv_answer_name, item.nickname)
            .setText(R.id.tv_answer_time, item.timeAgo)
            .setText(R.id.tv_answer_content, item.messages)
            .setImageDrawable(R.id.iv_answer_vip, CommonUtils.getVipLevelDrawable(context, item.vipLevel, item.level))
        val replies = holder.getView<LinearLayout>(R.id.ll_answer_replies)
        // Recycled holders still hold the previous item's reply views; without clearing them,
        // replies would pile up across binds.
        replies.removeAllViews()
        for (reply in item.courseFqaDtoList) {
            val text = TextView(context)
            // A null nickname prints as empty, giving "：text" for that reply.
            text.text = "${reply.nickname ?: ""}：${reply.messages}"
            text.setTextColor(ContextCompat.getColor(context, R.color.c_666666))
            replies.addView(text)
        }
        // An empty reply list hides the container, so no blank gap is left under the question.
        holder.setGone(R.id.ll_answer_replies, item.courseFqaDtoList.isEmpty())
        if (editable) {
            holder.itemView.setOnClickListener {
                EventBus.getDefault().post(EventMessage(MessageConstant.CLICK_ANSWER, ""))
            }
        } else {
            // Clearing the listener keeps a recycled row that was bound while editable from still
            // posting clicks.
            holder.itemView.setOnClickListener(null)
        }
    }
}
