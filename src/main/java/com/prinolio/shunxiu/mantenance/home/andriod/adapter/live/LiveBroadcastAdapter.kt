/*
 * Binds each LiveNowModel to an item_live_broadcast row with a circular avatar, name, title,
 * content and a date reformatted to chineseShortDateTimeFormat. Taps on the see button go to a
 * listener the host registers through setBroadcastClickListener, and rows page in through
 * LoadMoreModule.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

/**
 * 直播页面直播广播adapter
 */
class LiveBroadcastAdapter : BaseQuickAdapter<LiveNowModel, BaseViewHolder>(R.layout.item_live_broadcast),
    LoadMoreModule {

    /**
     * Null until setBroadcastClickListener is called; taps before then are dropped by the safe
     * call in onSeeClick.
     */
    private var clickListener: BroadcastClickListener? = null

    override fun convert(
        helper: BaseViewHolder,
        item: LiveNowModel
    ) {
        val headView: ImageView = helper.getView(R.id.iv_live_broadcast_head)
        ImageLoader.loadCircleAvatar(context, item.head, headView)
        helper.setText(R.id.tv_live_broadcast_name, item.name)
        helper.setText(R.id.tv_live_broadcast_title, item.title)
        helper.setText(R.id.tv_live_broadcast_content, item.content)
        helper.setText(
            R.id.tv_live_broadcast_date,
            DateUtils.convertFormat(
                item.time,
                DateUtils.chineseShortDateTimeFormat
            )
        )
        val btSee: TextView = helper.getView(R.id.tv_live_broadcast_see)
        // A new listener replaces the old one on every bind, so a recycled holder reports the item
        // it was last bound to.
        btSee.setOnClickListener {
            onSeeClick(helper, item)
        }
    }

    private fun onSeeClick(
        helper: BaseViewHolder,
        item: LiveNowModel
    ) {
        // adapterPosition is read at tap time rather than bind time, so it follows any moves in
        // the list since the row was bound.
        clickListener?.onClick(helper.adapterPosition, item)
    }

    fun setBroadcastClickListener(listener: BroadcastClickListener) {
        clickListener = listener
    }

    interface BroadcastClickListener {
        fun onClick(
            position: Int,
            mode: LiveNowModel
        )
    }
}
