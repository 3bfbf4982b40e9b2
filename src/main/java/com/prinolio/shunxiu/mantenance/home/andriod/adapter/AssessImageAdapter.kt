/*
 * Shows thumbnails of review media in item_my_comments_image. A tap on an entry whose type is "0"
 * opens an image gallery built from every type "0" entry in the adapter, starting at the tapped
 * one. A tap on any other entry opens the picture library's video player with that entry's
 * videoLink. The gallery list is rebuilt on every tap, so it follows the current data.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreAppraiseMapsModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.luck.picture.lib.tools.JumpUtils

class AssessImageAdapter : BaseOrderAdapter<StoreAppraiseMapsModel, BaseViewHolder>(R.layout.item_my_comments_image) {
    /**
     * Scratch list that is cleared and refilled on each picture tap.
     */
    private val imageUrls: MutableList<String?> = ArrayList()
    private var listener: ImageClickListener? = null

    private fun openPreview(
        item: StoreAppraiseMapsModel,
        adapter: AssessImageAdapter,
        holder: BaseViewHolder,
        v: View
    ) {
        // Only the exact string "0" counts as a picture; any other type, null included, goes to
        // the video branch.
        if (item.type == "0") {
            adapter.imageUrls.clear()
            // The index is the number of pictures collected before the tapped entry, so it points
            // into the picture-only list. Example: for data [video, A, B], tapping B finds
            // imageUrls = [A] when B is reached, so index = 1.
            var index = 0
            for (model in adapter.data) {
                // Identity rather than equality picks the tapped instance even if two entries have
                // equal contents.
                if (model === item) {
                    index = adapter.imageUrls.size
                }
                if (model.type == "0") {
                    adapter.imageUrls.add(model.pic)
                }
            }
            ImagePreview
                .getInstance()
                .setContext(adapter.context)
                .setShowDownButton(false)
                .setIndex(index)
                .setImageList(adapter.imageUrls)
                .start()
        } else {
            //视频预览
            val intent = Intent()
            val bundle = Bundle()
            // The player reads these two keys from the bundle to play the given path as an
            // external video.
            bundle.putBoolean("isExternalPreviewVideo", true)
            bundle.putString("videoPath", item.videoLink)
            intent.putExtras(bundle)
            JumpUtils.startPictureVideoPlayActivity(adapter.context, bundle, 166)
        }
    }

    override fun convert(holder: BaseViewHolder, item: StoreAppraiseMapsModel) {
        val imageView = holder.getView<ImageView>(R.id.iv_comments_image)
        ImageLoader.loadImage(context, item.pic, imageView)
        // The listener is set again on every bind so a recycled view opens the item it now shows.
        imageView.setOnClickListener { view -> openPreview(item, this, holder, view) }
    }

    fun setImageClickListener(listener: ImageClickListener) {
        this.listener = listener
    }

    interface ImageClickListener {
        fun onImageClick(position: Int, pic: StoreAppraiseMapsModel)
    }
}
