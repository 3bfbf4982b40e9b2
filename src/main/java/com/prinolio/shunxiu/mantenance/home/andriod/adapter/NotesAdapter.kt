/*
 * Binds course notes (avatar, nickname, time-ago text and message) and gives only the row bound as
 * last extra bottom space below it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseNoteModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class NotesAdapter : BaseOrderAdapter<CourseNoteModel, BaseViewHolder>(R.layout.item_notes) {

    override fun convert(holder: BaseViewHolder, item: CourseNoteModel) {
        val imgChatHeadImage = holder.getView<ImageView>(R.id.iv_chat_head)
        ImageLoader.loadCircleAvatar(context,item.headimgUrl, imgChatHeadImage)
        holder.setText(R.id.tv_notes_nickname, item.nickName)
            .setText(R.id.tv_notes_time_ago, item.timeAgo)
            .setText(R.id.tv_notes_message, item.messages)

        val rlContent = holder.getView<RelativeLayout>(R.id.rl_notes_layout)
        // 获取最后一个 item 的索引
        val lastItem = holder.bindingAdapterPosition == itemCount - 1
        // 获取布局参数，并设置 bottomMargin
        val params = rlContent.layoutParams as ViewGroup.MarginLayoutParams
        // Only the last row gets a 72dp bottom margin; other rows get none.
        params.bottomMargin = if (lastItem) CommonUtils.getDimension2(context, R.dimen.dp_72).toInt() else 0 // 设置底部边距
        // Assigning layoutParams back requests a new layout so the changed margin takes effect;
        // resetting it to 0 on other rows matters because holders are recycled.
        rlContent.layoutParams = params
    }
}
