/*
 * Binds each BookingInfoModel to an item_live_booking_detail row in a list that pages with
 * load-more. Title, lecturer and a formatted count go to text views. The cover loads through
 * ImageLoader with the rounded options. The live time is reformatted into the DrawableText02 date
 * view.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.BookingInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02

class LiveBookingDetailAdapter : BaseOrderAdapter<BookingInfoModel, BaseViewHolder>(R.layout.item_live_booking_detail),
    LoadMoreModule {
    override fun convert(
        holder: BaseViewHolder,
        item: BookingInfoModel
    ) {
        // setText returns the holder, so the three calls chain. favoriteNumber is turned into a
        // string before it fills the booking_course_people placeholder.
        holder.setText(R.id.tv_live_title,item.title)
            .setText(R.id.tv_live_teacher,item.lecturerName)
            .setText(R.id.tv_live_right,context.getString(R.string.booking_course_people,item.favoriteNumber.toString()))
        val imageView=holder.getView<ImageView>(R.id.iv_live_title_bg)
        ImageLoader.loadCover(context,item.coverUrl,imageView, rounded)
        val drawableText=holder.getView<DrawableText02>(R.id.dt_live_booking_detail_date)
        drawableText.setText(DateUtils.convertFormat(
            item.liveStreamTime, DateUtils.shortDateTimeFormat
        ))
    }
}
