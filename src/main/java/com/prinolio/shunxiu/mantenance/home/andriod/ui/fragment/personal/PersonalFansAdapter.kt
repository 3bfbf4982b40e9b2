/*
 * Binds a follower row in the same item_user_attention layout the follow list uses: avatar, VIP
 * badge and nickname. It also styles the tv_follow_state button from isEachOtherFollowed.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.personal

import android.graphics.Rect
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.FansModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class PersonalFansAdapter : BaseQuickAdapter<FansModel, BaseViewHolder>(R.layout.item_user_attention),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FansModel) {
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
        // Both branches set the text, left icon and background, so a recycled holder never keeps
        // the styling of the previous follower.
        val tvFollow = holder.getView<TextView>(R.id.tv_follow_state)
        // Only 0 gives the follow style with the add icon; any other value, such as 1, shows the
        // mutual-follow text with no icon.
        if (item.isEachOtherFollowed == 0) {//未关注
            tvFollow.text =
                context.getString(R.string.personal_follow)
            val drawable =
                CommonUtils.getDrawableById(
                    context,
                    R.mipmap.ic_add_attention
                )
            // Bounds are set only when the drawable was found; a null drawable leaves the left
            // slot empty.
            if (drawable != null) {
                drawable.bounds =
                    Rect(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(
                drawable,
                null,
                null,
                null
            )
            tvFollow.background =
                CommonUtils.getDrawableById(
                    context,
                    R.drawable.shape_course_pay
                )
        } else {//已关注
            tvFollow.text =
                context.getString(R.string.mutual_concern)
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            tvFollow.background =
                CommonUtils.getDrawableById(
                    context,
                    R.drawable.shape_12_dde0e2_bg
                )
        }
    }

}
