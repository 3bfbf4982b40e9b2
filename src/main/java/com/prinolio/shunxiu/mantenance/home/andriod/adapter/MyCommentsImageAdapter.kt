/*
 * Binds the cells of the review media grid that MyCommentsAdapter fills, loading each url into the
 * thumbnail and showing the play overlay only on video entries. Tapping a video opens the picture
 * library's video player with the url placed in a bundle. Tapping an image opens a full-screen
 * preview of every url in this adapter's data, starting at the tapped cell.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.CommentImgModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.luck.picture.lib.tools.JumpUtils

class MyCommentsImageAdapter : BaseOrderAdapter<CommentImgModel, BaseViewHolder>(R.layout.item_my_comments_image) {

    override fun convert(helper: BaseViewHolder, item: CommentImgModel) {
        val comment = helper.getView<ImageView>(R.id.iv_comments_image)
        ImageLoader.loadImage(context, item.url, comment)
        // The play icon is hidden for non-video entries.
        helper.setGone(R.id.iv_play, !item.isVideo)
        helper.itemView.setOnClickListener {
            if (item.isVideo) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.run {
                    // The preview flag and the video path go into the bundle that is passed to the
                    // player call below.
                    putBoolean("isExternalPreviewVideo", true)
                    putString("videoPath", item.url)
                }
                intent.putExtras(bundle)
                JumpUtils.startPictureVideoPlayActivity(
                    this@MyCommentsImageAdapter.context,
                    bundle,
                    166
                )
            } else {
                // The preview list is built from all entries, the video included. Because of that,
                // the holder's position lines up with the list index: in [v, a, b], tapping b
                // starts the preview at index 2, which is b.
                ImagePreview.getInstance()
                    .setContext(this@MyCommentsImageAdapter.context)
                    .setShowDownButton(false)
                    .setIndex(helper.absoluteAdapterPosition)
                    .setImageList(data.map {
                        it.url
                    })
                    .start()
            }
        }
    }
}
