/*
 * Shows a post's photo URLs as square cells of a given pixel size. Tapping a cell opens a
 * full-screen preview of the whole list at that position.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.widget.ImageView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils

class FindPhotoAdapter(width: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_find_picture) {

    /**
     * This starts at 180dp in pixels, but init replaces it with the constructor width.
     */
    private var itemSize: Int = ConvertUtils.dp2px(180f)

    init {
        itemSize = width
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val ivPicture = holder.getView<ImageView>(R.id.iv_find_picture)
        ivPicture.layoutParams.width = itemSize
        ivPicture.layoutParams.height = itemSize
        ImageLoader.loadImage(context, item,ivPicture)
        holder.itemView.setOnClickListener {
            // The preview receives the adapter's full data list, so swiping moves through every
            // photo; its download button is hidden.
            ImagePreview.getInstance().setContext(context).setShowDownButton(false)
                .setIndex(holder.absoluteAdapterPosition).setImageList(data).start()
        }
    }
}
