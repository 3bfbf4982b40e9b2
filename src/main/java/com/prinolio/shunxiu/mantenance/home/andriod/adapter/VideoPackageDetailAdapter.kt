/*
 * Binds each content item of a package to a row with title, description, formatted price, play
 * count and cover image. A row tap first notifies the optional listener with the current adapter
 * position and the item. It then passes the item to ActivityNavigator.openByType, so the
 * destination is not fixed in this adapter. The listener is set through its setter and may stay
 * null.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class VideoPackageDetailAdapter : BaseOrderAdapter<ContentModel, BaseViewHolder>(R.layout.item_video_package_detail) {

    private var listener: OnPackageDetailClickListener? = null

    override fun convert(holder: BaseViewHolder, item: ContentModel) {
        // 绑定文本数据
        holder.setText(R.id.tv_video_detail_title, item.title)
            .setText(R.id.tv_video_detail_content, item.description)
            .setText(R.id.tv_video_detail_prices, context.getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price)))
            .setText(R.id.tv_video_detail_study, context.getString(R.string.course_number, item.playNumber.toString()))

        // 加载视频封面
        val view = holder.getView<ImageView>(R.id.iv_video_detail)
        ImageLoader.loadCover(context, item.coverUrl, view, rounded)

        // 设置 item 点击事件
        holder.getView<RelativeLayout>(R.id.rl_video_detail).setOnClickListener { view -> handleItemClick(holder, item, view) }
    }

    private fun handleItemClick(holder: BaseViewHolder, item: ContentModel, view: View) {
        // The listener, when set, is called before navigation begins; the position is read at tap
        // time, not captured at bind.
        listener?.onPackageDetailClick(holder.bindingAdapterPosition, item)
        ActivityNavigator.openByType(context, item)
    }

    fun setOnPackageDetailClickListener(listener: OnPackageDetailClickListener) {
        this.listener = listener
    }

    interface OnPackageDetailClickListener {
        fun onPackageDetailClick(position: Int, mode: ContentModel)
    }
}
