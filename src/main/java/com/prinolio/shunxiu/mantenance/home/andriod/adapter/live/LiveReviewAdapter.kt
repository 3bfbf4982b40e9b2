/*
 * Binds each LiveReviewModel to an item_live_review row with a rounded cover, title, lecturer and
 * watched count; rows page in through LoadMoreModule.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReviewModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

/**
 * 直播精彩回顾列表Adapter
 * 传入图片圆角参数
 */
class LiveReviewAdapter(var rounded: RequestOptions) : BaseQuickAdapter<LiveReviewModel, BaseViewHolder>(R.layout.item_live_review),
    LoadMoreModule {
    override fun convert(
        helper: BaseViewHolder,
        item: LiveReviewModel
    ) {
        // These reuse the view ids of the live list row, so item_live_review must define them as
        // well.
        val ivCover: ImageView = helper.getView(R.id.iv_live_list)
        ImageLoader.loadCover(context, item.coverUrl, ivCover, rounded)
        helper.setText(R.id.tv_live_list_title, item.title)
        helper.setText(R.id.tv_live_list_teacher, item.lecturerName)
        // favoriteNumber is passed unconverted, so already_see's placeholder must accept its type.
        helper.setText(
            R.id.tv_live_list_number,
            context.getString(R.string.already_see, item.favoriteNumber)
        )
    }
}
