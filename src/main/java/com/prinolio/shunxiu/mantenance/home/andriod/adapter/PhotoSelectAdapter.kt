/*
 * Drives a media-picker grid in which each row is an add-picture tile, an add-video tile or a
 * chosen item, chosen by the model's multiItemType (0, 1 or 2). The init block registers a layout
 * for each of those types, and convert switches on the same numbers. Taps reach the owner only
 * through the PhotoActionListener given to setListener; with none set, taps do nothing. A delete
 * first reports the item to the listener, then recounts the adapter's current data. It inserts an
 * add-picture tile while fewer than 5 images remain and appends an add-video tile while no video
 * remains, each only if that tile is missing.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.PhotoSelectModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class PhotoSelectAdapter(data: List<PhotoSelectModel>) :
    BaseMultiItemQuickAdapter<PhotoSelectModel, BaseViewHolder>(data) {

    /**
     * These type numbers must match the multiItemType values the models carry, or rows bind to the
     * wrong layout.
     */
    init {
        addItemType(0, R.layout.item_upload_picture)
        addItemType(1, R.layout.item_upload_video)
        addItemType(2, R.layout.item_noraml_picture)
    }

    fun setListener(callBack: PhotoActionListener) {
        listener = callBack
    }

    interface PhotoActionListener {

        fun onAddClick(data: List<PhotoSelectModel>)
        fun onVideoAddClick(data: List<PhotoSelectModel>)

        fun onDeleteClick(item: PhotoSelectModel)
    }

    private var listener: PhotoActionListener? = null

    /**
     * Any other view type binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: PhotoSelectModel) {
        when (holder.itemViewType) {
            0 -> {
                bindAddItem(holder, item)
            }

            1 -> {
                bindVideoItem(holder, item)
            }

            2 -> {
                bindPictureItem(holder, item)
            }

            else -> {

            }
        }
    }

    private fun bindPictureItem(holder: BaseViewHolder, item: PhotoSelectModel) {
        // The source is the cropped path, then the compressed path, then the original path; e.g.
        // an item with both cutPath and compressPath shows cutPath.
        var pictureUrl = item.localMedia.path
        if (!TextUtils.isEmpty(item.localMedia.cutPath)) {
            pictureUrl = item.localMedia.cutPath
        } else if (!TextUtils.isEmpty(item.localMedia.compressPath)) {
            pictureUrl = item.localMedia.compressPath
        }
        if (!pictureUrl.isNullOrEmpty()) {
            if (pictureUrl.contains("content://")) {
                val uri = Uri.parse(pictureUrl)
                pictureUrl = CommonUtils.getRealPathFromUri(context, uri)
            }
        }
        ImageLoader.loadCover(
            context,
            pictureUrl,
            holder.getView(R.id.iv_picture),
            ImageLoader.roundedCornerOptions(context.resources.getDimension(R.dimen.dp_8).toInt())
        )
        holder.getView<View>(R.id.iv_delete_pic).setOnClickListener {
            // The listener runs before the recount, so the counts below see whatever list the
            // listener leaves.
            listener?.onDeleteClick(item)
            //添加图片和视频删除后补足新的
            //如果没有删除的在添加一个
            val mDatas = data
            // These count only chosen items (type 2), split by the MIME type of each item's media.
            val imageSize = mDatas.count {
                it.multiItemType == 2 && PictureMimeType.isHasImage(
                    it.localMedia.mimeType
                )
            }

            val videoSize = mDatas.count {
                it.multiItemType == 2 && PictureMimeType.isHasVideo(
                    it.localMedia.mimeType
                )
            }

            // These count the add tiles already present, so a second tile of either kind is never
            // added.
            val addImage = mDatas.count {
                it.multiItemType == 0
            }
            val addVideo = mDatas.count {
                it.multiItemType == 1
            }

            // For example, deleting one of 5 images leaves imageSize 4; with no add tile present,
            // one is inserted at index 4, just after the first four rows.
            if (imageSize < 5 && addImage == 0) {
                val localMedia = LocalMedia()
                val photo = PhotoSelectModel(localMedia)
                photo.multiItemType = 0
                addData(imageSize, photo)
            }

            // The add-video tile is appended at the end of the list rather than at a counted
            // index.
            if (videoSize < 1 && addVideo == 0) {
                val localMedia = LocalMedia()
                val photo = PhotoSelectModel(localMedia)
                photo.multiItemType = 1
                addData(photo)
            }
        }

    }

    private fun bindAddItem(holder: BaseViewHolder, item: PhotoSelectModel) {
        // The label shows the upload_picture string while nothing is chosen, otherwise "count/5",
        // e.g. "3/5"; the count includes chosen videos as well as pictures.
        var introPicture: String = context.getString(R.string.upload_picture)
        val urlList = data.filter {
            it.multiItemType == 2
        }

        if (urlList.isNotEmpty()) {
            introPicture = "${urlList.size}/5"
        }
        holder.setText(R.id.tv_intro_picture, introPicture)
        holder.itemView.setOnClickListener {
            // The whole data list is passed so the listener can see what is already chosen.
            listener?.onAddClick(data)
        }
    }

    private fun bindVideoItem(holder: BaseViewHolder, item: PhotoSelectModel) {
        holder.itemView.setOnClickListener {
            listener?.onVideoAddClick(data)
        }
    }
}
