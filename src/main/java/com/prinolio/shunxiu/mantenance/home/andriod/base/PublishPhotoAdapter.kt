package com.prinolio.shunxiu.mantenance.home.andriod.base

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.PublishPhotoModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

/**
 * Grid of photos to upload: items of type TYPE_ADD show addLayout (the add tile), items of type
 * TYPE_SHOW a chosen photo with a delete icon. At most maxCount photos; the add tile comes back
 * when a delete leaves room and none is shown.
 */
class PublishPhotoAdapter(
    data: MutableList<PublishPhotoModel>,
    @LayoutRes addLayout: Int,
    private val maxCount: Int
) : BaseMultiItemQuickAdapter<PublishPhotoModel, BaseViewHolder>(data) {

    private var listener: PhotoActionListener? = null

    init {
        addItemType(PublishPhotoModel.TYPE_ADD, addLayout)
        addItemType(PublishPhotoModel.TYPE_SHOW, R.layout.item_noraml_picture)
    }

    fun setPhotoActionListener(listener: PhotoActionListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: PublishPhotoModel) {
        if (item.multiItemType == PublishPhotoModel.TYPE_ADD) {
            // The add tile only carries the add click and loads no image.
            holder.itemView.setOnClickListener { listener?.onAddPhoto() }
            return
        }
        // The cropped file is shown first, then the compressed one, then the original.
        val media = item.localMedia
        val path = when {
            !media.cutPath.isNullOrEmpty() -> media.cutPath
            !media.compressPath.isNullOrEmpty() -> media.compressPath
            else -> media.path
        }
        ImageLoader.loadImage(context, path, holder.getView(R.id.iv_picture))
        holder.getView<View>(R.id.iv_delete_pic).setOnClickListener {
            // The listener removes item first, so the check below sees the list without it.
            listener?.onDeletePhoto(item)
            // For example, with maxCount 9 and nine photos shown, one delete leaves eight and the
            // add tile is appended at the end.
            if (data.none { it.multiItemType == PublishPhotoModel.TYPE_ADD } && data.size < maxCount) {
                addData(PublishPhotoModel(LocalMedia()))
            }
        }
    }
}
