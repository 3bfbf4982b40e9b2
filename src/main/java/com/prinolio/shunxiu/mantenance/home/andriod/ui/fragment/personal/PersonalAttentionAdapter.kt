/*
 * Binds each followed-user row of a paged list: a circular avatar from headImg, a VIP badge that
 * CommonUtils picks from vipLevel and level, and the nickname. Implementing LoadMoreModule gives
 * the adapter the loadMoreModule that PersonalAttentionFragment drives for paging.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.personal

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.AttentionModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class PersonalAttentionAdapter : BaseQuickAdapter<AttentionModel, BaseViewHolder>(R.layout.item_user_attention),
    LoadMoreModule {
    /**
     * Runs for every bound row, including recycled holders, so each of the three views is set
     * again from the current item.
     */
    override fun convert(holder: BaseViewHolder, item: AttentionModel) {
        //头像
        ImageLoader.loadCircleAvatar(
            context,
            item.headImg,
            holder.getView(R.id.iv_img)
        )
        //会员等级
        holder.getView<ImageView>(R.id.ivVip)
            .setImageDrawable(
                CommonUtils.getVipLevelDrawable(
                    context,
                    item.vipLevel,
                    item.level
                )
            )
        //昵称
        holder.setText(R.id.tv_title, item.nickname)
    }

}
