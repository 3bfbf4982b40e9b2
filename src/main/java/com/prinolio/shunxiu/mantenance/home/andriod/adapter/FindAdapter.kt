/*
 * Binds feed posts into item_find rows: the circular avatar, nickname, time, text, like and
 * comment counts, the follow button, the VIP badge and a media area. The media area is rebuilt on
 * every bind. It holds either one video thumbnail that opens a player, or a nested grid of photos
 * driven by FindPhotoAdapter. The grid's column count and cell size come from the screen width and
 * the photo count.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.DynamicModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.luck.picture.lib.tools.JumpUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ScreenUtils

class FindAdapter : BaseOrderAdapter<DynamicModel, BaseViewHolder>(R.layout.item_find) {
    override fun convert(holder: BaseViewHolder, item: DynamicModel) {
        ImageLoader.loadCircleAvatar(context, item.headImg, holder.getView(R.id.iv_header))
        holder.setText(R.id.tv_nick, item.nickname)
            .setText(R.id.tv_time, item.publishTime)
            .setText(R.id.tv_find_content, item?.words)
            .setText(R.id.tv_follow, item.clickLikeCount.toString())
            .setText(R.id.tv_comment, item.appraisalCount.toString())
        val tvFollow = holder.getView<TextView>(R.id.tv_add)
        // The follow button is hidden when the post's memberUUID equals the signed-in user's id.
        holder.setGone(R.id.tv_add, AppPrefs.userId == item.memberUUID)
        // An isLike of 0 shows the unliked icon, and any other value shows the liked one.
        holder.setImageResource(R.id.iv_like, if(item.isLike == 0) R.mipmap.icon_zan_n else R.mipmap.icon_zan_s)
        val ivVipLevel = holder.getView<ImageView>(R.id.iv_vip_level)
        ivVipLevel.setImageDrawable(CommonUtils.getVipLevelDrawable(context, item.vipLevel, item.level))
        // An isFollow of 0 shows the follow label with a leading add icon. Any other value shows
        // the followed label, no icon and a grey background.
        when(item.isFollow) {
            0 -> {
                tvFollow.text = context.getString(R.string.personal_follow)
                val drawable = context.getDrawable(R.mipmap.ic_add_attention)
                drawable?.bounds = Rect(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                tvFollow.background = context.getDrawable(R.drawable.shape_course_pay)
            }
            else -> {
                tvFollow.text = context.getString(R.string.has_followed)
                // Recycled rows may still carry the add icon from an earlier bind, so it is
                // cleared explicitly here.
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvFollow.background = context.getDrawable(R.drawable.shape_12_dde0e2_bg)
            }
        }
        val flyPhotoLayout = holder.getView<FrameLayout>(R.id.fl_picture)
        // Rows are recycled, so the previous post's video or photo grid is removed before the new
        // content is added.
        flyPhotoLayout.removeAllViews()
        // A non-empty video URL takes priority, and the post's photos are then not shown.
        if(!TextUtils.isEmpty(item.videoUrl)) {
            // Inflating with a parent attaches the video layout to flyPhotoLayout and returns that
            // parent. The thumbnail lookup and click listener therefore act on the whole media
            // frame.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_find_video, flyPhotoLayout)
            // The thumbnail image is loaded from the video URL itself.
            ImageLoader.loadImage(context, item.videoUrl, itemView.findViewById(R.id.iv_pic_thumb))
            itemView.setOnClickListener {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putBoolean("isExternalPreviewVideo", true)
                bundle.putString("videoPath", item.videoUrl)
                intent.putExtras(bundle)
                // The bundle carries the video path and the external-preview flag to the picture
                // library's video player.
                JumpUtils.startPictureVideoPlayActivity(context, bundle, 166)
            }
        } else {
            if(!item.imgUrls.isNullOrEmpty()) {
                // A new RecyclerView and adapter are created on every bind that has photos.
                val rvPhotoList = RecyclerView(context)
                rvPhotoList.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val size = item.imgUrls.size
                // The available width is the screen width minus the dp_28 dimension in pixels.
                val playSize = ScreenUtils.getScreenWidth() - CommonUtils.getDimension2(context, R.dimen.dp_28).toInt()
                // Counts that are not a multiple of 3 use two columns at half width, and multiples
                // of 3 use three columns. For example, 4 photos gives 4 % 3 = 1, so there are two
                // columns of playSize / 2. Six photos give three columns, and a single photo sits
                // in one half-width cell.
                val itemSize = when(size % 3 > 0) {
                    true -> {
                        rvPhotoList.layoutManager = GridLayoutManager(context, 2)
                        playSize / 2
                    }
                    else -> {
                        rvPhotoList.layoutManager = GridLayoutManager(context, 3)
                        playSize / 3
                    }
                }
                // FindPhotoAdapter applies itemSize to both width and height, so each cell is
                // square.
                val photoAdapter = FindPhotoAdapter(itemSize)
                photoAdapter.setList(item.imgUrls)
                rvPhotoList.adapter = photoAdapter
                flyPhotoLayout.addView(rvPhotoList, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
