/*
 * Binds each LiveReservationModel to an item_live_reservation row: a cover with the constructor's
 * rounded options, a purchase badge, the title, and member and regular prices. Both prices are
 * formatted by CommonUtils.formatDecimal into a MemberPriceLayout.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReservationModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberPriceLayout

/**
 * 直播预约列表Adapter
 * 传入图片圆角参数
 */
class LiveReservationAdapter(var rounded: RequestOptions) :
    BaseQuickAdapter<LiveReservationModel, BaseViewHolder>(R.layout.item_live_reservation),
    LoadMoreModule {
    override fun convert(
        helper: BaseViewHolder,
        item: LiveReservationModel
    ) {
        val ivCover: ImageView = helper.getView(R.id.iv_live_reservation)
        ImageLoader.loadCover(context, item.coverUrl, ivCover, rounded)
        // The badge is hidden only when isBuy is 0; any other value, including 2 or 3, shows it.
        helper.setGone(R.id.iv_is_buy, item.isBuy == 0)
        helper.setText(R.id.tv_live_reservation_title, item.title)
        val priceLayout: MemberPriceLayout = helper.getView(R.id.mpl_live_reservation)
        // Both prices get the same formatting, member price first and then regular price, each
        // through its own setter.
        priceLayout.setMemberPriceText(CommonUtils.formatDecimal(item.vipPrice))
        priceLayout.setPriceText(CommonUtils.formatDecimal(item.price))
    }
}
