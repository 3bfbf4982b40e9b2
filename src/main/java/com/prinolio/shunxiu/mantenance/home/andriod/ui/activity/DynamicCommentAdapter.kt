/*
 * Adapter that fills item_dynamic_comment rows from DynamicCommentModel items in a
 * BaseQuickAdapter list with load-more support. Each row shows a circular avatar, a level badge
 * built from vipLevel and level, the nickname, the comment text, the publish time and the reply
 * count.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.DynamicCommentModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class DynamicCommentAdapter :
    BaseQuickAdapter<DynamicCommentModel, BaseViewHolder>(R.layout.item_dynamic_comment), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: DynamicCommentModel) {
        ImageLoader.loadCircleAvatar(context, item.headImg, holder.getView(R.id.iv_head_portrait))
        holder.getView<ImageView>(R.id.iv_level).setImageDrawable(
            CommonUtils.getVipLevelDrawable(context, item.vipLevel, item.level)
        )
        holder.setText(R.id.tv_comment_name, item.nickname)
            .setText(R.id.tv_comment_words, item.words)
            .setText(R.id.tv_replay_count, item.replyCount.toString())
            .setText(R.id.tv_time_intro, item.publishTime)
            .setGone(R.id.tv_replay_count, item.replyCount == 0)
    }
}
