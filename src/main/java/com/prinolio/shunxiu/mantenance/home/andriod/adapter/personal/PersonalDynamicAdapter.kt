/*
 * Shows a user's own posts as list rows with a relative publish time, the text, and either a video
 * thumbnail or a photo grid. Each bind first clears the media frame and then fills it. A video URL
 * takes precedence over images. Tapping the video opens the picture library's video player with
 * the URL in a bundle. Photos go into a nested RecyclerView whose column count and cell width
 * depend on how many images there are.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.personal

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.FindPhotoAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.model.MyDynamicModel
import com.luck.picture.lib.tools.JumpUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ScreenUtils

class PersonalDynamicAdapter :
    BaseQuickAdapter<MyDynamicModel, BaseViewHolder>(R.layout.item_personal_dynamic),
    LoadMoreModule {

    //打开视频
    private fun openVideoPlayer(item: MyDynamicModel, adapter: PersonalDynamicAdapter, it: View) {
        val intent = Intent()
        val bundle = Bundle()
        // The bundle marks the preview as an external video and carries the item's video URL to
        // the player that JumpUtils starts.
        bundle.putBoolean(
            "isExternalPreviewVideo",
            true
        )
        bundle.putString("videoPath", item.videoUrl)
        intent.putExtras(bundle)
        JumpUtils.startPictureVideoPlayActivity(
            adapter.context,
            bundle,
            166
        )
    }

    /**
     * Rows are recycled, so every view is set on each bind, including empty values, so nothing
     * from a previous item is left behind.
     */
    override fun convert(holder: BaseViewHolder, item: MyDynamicModel) {
        // A null or empty publish time gives a blank label instead of a call to DateUtils, which
        // formats the time for the language in AppPrefs.
        if (!item.publishTime.isNullOrEmpty()) {
            holder.setText(
                R.id.tv_time_day,
                DateUtils.getRelativeTime(item.publishTime, AppPrefs.language)
            )
        } else {
            holder.setText(R.id.tv_time_day, "")
        }
        holder.setText(R.id.tv_content, item.words)

        val fl = holder.getView<FrameLayout>(R.id.fl_static)
        // Clearing the frame first keeps a recycled row from stacking the previous item's video or
        // grid under the new one.
        fl.removeAllViews()
        if (!TextUtils.isEmpty(item.videoUrl)) {
            // Inflating with a root attaches the layout to fl and returns fl itself, so the
            // thumbnail lookup searches inside the frame and the click listener covers the whole
            // frame.
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_find_video, fl)
            val imageView = inflate.findViewById<ImageView>(R.id.iv_pic_thumb)
            // The video URL itself is passed as the image source for the thumbnail.
            ImageLoader.loadImage(context, item.videoUrl, imageView)
            inflate.setOnClickListener {
                openVideoPlayer(item, this, it)
            }
        } else {
            // If there is neither a video nor any image, the frame stays empty.
            if (item.imgUrlList != null && item.imgUrlList.isNotEmpty()) {
                val rv = RecyclerView(context)
                rv.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // 图片数量不是3的倍数时用两列,否则三列
                val remainder = item.imgUrlList.size % 3
                // The cell width is the screen width minus dp_75 (truncated to Int), divided by
                // the column count using integer division. For example, 4 images give 4 % 3 = 1
                // and two columns, so on a 1080 px screen with 225 px taken off, each cell is 855
                // / 2 = 427. Six images give three columns at 285 each, and a single image still
                // uses two columns.
                val itemWidth: Int = if (remainder > 0) {
                    rv.layoutManager = GridLayoutManager(context, 2)
                    (ScreenUtils.getScreenWidth() - CommonUtils.getDimension2(
                        context,
                        R.dimen.dp_75
                    ).toInt()) / 2
                } else {
                    rv.layoutManager = GridLayoutManager(context, 3)
                    (ScreenUtils.getScreenWidth() - CommonUtils.getDimension2(
                        context,
                        R.dimen.dp_75
                    ).toInt()) / 3
                }
                // A new grid and adapter are built on every bind, sized with the width computed
                // above.
                val adapter = FindPhotoAdapter(itemWidth)
                adapter.setList(item.imgUrlList)
                rv.adapter = adapter
                fl.addView(rv, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
            }
        }
    }

}
