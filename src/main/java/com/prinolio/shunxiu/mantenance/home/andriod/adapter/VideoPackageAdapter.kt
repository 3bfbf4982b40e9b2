/*
 * Binds each video package to a list row showing its title, formatted price and cover image, and
 * turns a row tap into two actions. The first is an optional callback to an external listener
 * registered through the setter. The second is launching VideoPackageDetailActivity with the
 * tapped item attached under the "video_detail" extra. If no listener is set, a tap still opens
 * the detail screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.VideoPackageDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class VideoPackageAdapter : BaseOrderAdapter<VideoModel, BaseViewHolder>(R.layout.item_video_package) {

    private var listener: OnPackageItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: VideoModel) {
        // 绑定文本数据
        holder.setText(R.id.iv_item_content, item.title)
            .setText(R.id.iv_item_price, context.getString(R.string.store_content_price, CommonUtils.formatDecimal(item.pckPrice)))
        // 加载视频封面
        val view = holder.getView<ImageView>(R.id.iv_item_video)
        ImageLoader.loadCover(context, item.coverUrl, view, rounded)
        // 设置 item 点击事件
        holder.getView<RelativeLayout>(R.id.rl_video_package_item).setOnClickListener { view -> handleItemClick(holder, item, view) }
    }

    private fun handleItemClick(holder: BaseViewHolder, item: VideoModel, view: View) {
        // The position is read at tap time rather than at bind time, so it reflects any moves
        // since the row was bound.
        listener?.onPackageItemClick(holder.bindingAdapterPosition, item)
        val intent = Intent(context, VideoPackageDetailActivity::class.java)
        intent.putExtra("video_detail", item)
        ActivityNavigator.launchFragmentIntent(context, intent)
    }

    fun setOnPackageItemClickListener(listener: OnPackageItemClickListener) {
        this.listener = listener
    }

    interface OnPackageItemClickListener {
        fun onPackageItemClick(position: Int, mode: VideoModel)
    }
}
