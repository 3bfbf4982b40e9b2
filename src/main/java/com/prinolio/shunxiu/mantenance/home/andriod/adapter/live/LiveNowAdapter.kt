/*
 * Binds each LiveNowModel to an item_live_now row with a circular avatar, name, title and content.
 * Taps on the see button are reported, with the holder's current position, to a listener set
 * through setNowClickListener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

/**
 * 视频直播正在直播的Adpater
 */
class LiveNowAdapter : BaseQuickAdapter<LiveNowModel, BaseViewHolder>(R.layout.item_live_now),
    LoadMoreModule {

    private var clickListener: NowClickListener? = null

    override fun convert(
        helper: BaseViewHolder,
        item: LiveNowModel
    ) {
        val headView: ImageView = helper.getView(R.id.iv_live_now_head)
        // The head URL passes through ImageLoader.normalizeUrl before loading, unlike the
        // broadcast list, which loads item.head as is.
        ImageLoader.loadCircleAvatar(context, ImageLoader.normalizeUrl(item.head), headView)
        helper.setText(R.id.tv_live_name, item.name)
        helper.setText(R.id.tv_live_title, item.title)
        helper.setText(R.id.tv_live_content, item.content)
        val btSee: TextView = helper.getView(R.id.tv_live_now_see)
        // The listener is set again on each convert, so a click always carries the item last bound
        // to this holder.
        btSee.setOnClickListener {
            onSeeClick(helper, item)
        }
    }

    private fun onSeeClick(
        helper: BaseViewHolder,
        item: LiveNowModel
    ) {
        // With no listener set, the tap does nothing.
        clickListener?.onClick(helper.adapterPosition, item)
    }

    fun setNowClickListener(listener: NowClickListener) {
        clickListener = listener
    }

    interface NowClickListener {
        fun onClick(
            position: Int,
            mode: LiveNowModel
        )
    }

}
