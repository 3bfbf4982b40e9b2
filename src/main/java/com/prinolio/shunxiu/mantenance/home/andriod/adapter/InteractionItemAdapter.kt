/*
 * Binds live interaction messages to rows showing a circular avatar, the message text and the
 * nickname. LoadMoreModule enables the list library's load-more support for paging.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.InteractiveContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class InteractionItemAdapter : BaseQuickAdapter<InteractiveContentModel, BaseViewHolder>(R.layout.item_live_interaction), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: InteractiveContentModel) {
        val ivHeader = holder.getView<ImageView>(R.id.iv_interaction_header)
        // The avatar is loaded from headimgUrl and cropped to a circle.
        ImageLoader.loadCircle(context, item.headimgUrl, ivHeader)
        holder.setText(R.id.tv_interaction_talk, item.messages)
            .setText(R.id.tv_interaction_name, item.nickName)
    }
}
