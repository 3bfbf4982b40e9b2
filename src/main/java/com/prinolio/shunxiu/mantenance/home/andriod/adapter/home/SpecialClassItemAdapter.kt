/*
 * Binds each ContentModel to the item_special row: loads the cover, fills title, description, VIP
 * price, play count and regular price, and wires a tap on the row container. A tap first reports
 * the binding position and item to the listener set through setClickListener, then opens a screen
 * through ActivityNavigator.openByType. One listener field serves every row, so a later
 * setClickListener call replaces it for rows already bound.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class SpecialClassItemAdapter : BaseOrderAdapter<ContentModel, BaseViewHolder>(R.layout.item_special) {

    /**
     * Stays null until setClickListener is called; while null, taps still navigate but report
     * nothing.
     */
    private var clickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, mode: ContentModel)
    }

    fun setClickListener(listener: OnItemClickListener) {
        this.clickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ContentModel) {
        ImageLoader.loadCover(
            context,
            item.coverUrl,
            holder.getView<ImageView>(R.id.iv_video_detail),
            rounded
        )
        holder.setText(R.id.tv_video_detail_title, item!!.title)
            .setText(R.id.tv_video_detail_content, item!!.description)
            .setText(
                R.id.tv_video_detail_prices,
                context.getString(
                    R.string.store_content_price,
                    CommonUtils.formatDecimal(item.vipPrice)
                )
            )
            .setText(
                R.id.tv_video_detail_study,
                context.getString(
                    R.string.course_number,
                    item.playNumber.toString()
                )
            )
        // Shows item.price with the same price format used above for vipPrice, so the row carries
        // both prices.
        val priceDiscounts = holder.getView<TextView>(R.id.tv_video_detail_priceDiscounts)
        priceDiscounts.text = context.getString(
            R.string.store_content_price, CommonUtils.formatDecimal(
                item.price
            )
        )

        //设置Item 点击事件
        holder.getView<RelativeLayout>(R.id.rl_video_detail)
            .setOnClickListener {
                if (clickListener != null) {
                    // bindingAdapterPosition is read at tap time, not bind time, so it reflects
                    // moves since binding; it can be RecyclerView.NO_POSITION if the holder is no
                    // longer bound.
                    clickListener!!.onItemClick(holder.bindingAdapterPosition, item);
                }
                // Runs after the listener whether or not one is set.
                ActivityNavigator.openByType(
                    context,
                    item
                )
            }

    }

}
