/*
 * Binds each LiveModel to an item_live_list row and chooses the action button, the date line icon
 * and the reminder button from item.isBuy. Every row first gets its cover, title, lecturer and
 * viewer count. One when branch then restyles the see or buy button, puts a note or live icon and
 * text in the DrawableText, and shows or hides tv_remind. The rounded RequestOptions come from the
 * constructor and apply to every cover.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText

/**
 * 直播课列表Adapter
 * 传入图片圆角参数
 */
class LiveListAdapter(var rounded: RequestOptions) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_list),
    LoadMoreModule {
    override fun convert(
        helper: BaseViewHolder,
        item: LiveModel
    ) {
        val ivCover: ImageView = helper.getView(R.id.iv_live_list)
        ImageLoader.loadCover(context, item.coverUrl, ivCover, rounded)
        helper.setText(R.id.tv_live_list_title, item.title)
        helper.setText(R.id.tv_live_list_teacher, item.lecturerName)
        // The viewer count fills the already string with favoriteNumber converted to text.
        helper.setText(
            R.id.tv_live_list_number,
            context.getString(R.string.already, item.favoriteNumber.toString())
        )
        val tvBt: TextView = helper.getView(R.id.tv_live_now_see)
        val tvRemind: TextView = helper.getView(R.id.tv_remind)
        val drawText: DrawableText = helper.getView(R.id.dt_live_list)
        // getDimension returns pixels as a float and toInt truncates it; if dp_13 resolves to 13dp
        // on a screen of density 3.0 this gives 39.
        val drawableDp13 = context.resources.getDimension(R.dimen.dp_13).toInt()
        val drawableDp12 = context.resources.getDimension(R.dimen.dp_12).toInt()

        // Each branch sets every view it styles, because holders are recycled and would otherwise
        // keep another row's button text, colours or reminder visibility; a value other than 0 to
        // 3 matches no branch.
        when (item.isBuy) {
            1 -> { //已购买
                tvBt.text = context.getString(R.string.live_see)
                tvBt.background = ContextCompat.getDrawable(context, R.drawable.shape_live_now_see_bg)
                tvBt.setTextColor(ContextCompat.getColor(context, R.color.white))
                //设置drawable起始点的显示以及其显示的宽高
                val drawablDeYl: Drawable? = ContextCompat.getDrawable(
                    context, R.mipmap.live_ic_note
                )
                // Width drawableDp12 and height drawableDp13, anchored at the top-left corner.
                drawablDeYl?.setBounds(0, 0, drawableDp12, drawableDp13)
                drawText.setCompoundDrawablesWithIntrinsicBounds(drawablDeYl, null, null, null)
                // The date is written only when liveStreamTime is neither null nor empty, since
                // TextUtils.isEmpty covers both cases.
                if (!TextUtils.isEmpty(item.liveStreamTime)) {
                    drawText.text = DateUtils.convertFormat(
                        item.liveStreamTime ?: "", DateUtils.chineseShortDateTimeFormat
                    )
                }
                tvRemind.background = ContextCompat.getDrawable(context, R.drawable.shape_live_bt_bg)
                tvRemind.text = context.getString(R.string.live_tips)
                tvRemind.setTextColor(ContextCompat.getColor(context, R.color.c_6AC9F1))
                tvRemind.visibility = View.VISIBLE
            }
            2 -> { //已预约
                tvBt.text = context.getString(R.string.live_see)
                tvBt.background = ContextCompat.getDrawable(context, R.drawable.shape_live_now_see_bg)
                tvBt.setTextColor(ContextCompat.getColor(context, R.color.white))
                //设置drawable起始点的显示以及其显示的宽高
                val drawablDeYl: Drawable? = ContextCompat.getDrawable(
                    context, R.mipmap.live_ic_note
                )
                drawablDeYl?.setBounds(0, 0, drawableDp12, drawableDp13)
                drawText.setCompoundDrawablesWithIntrinsicBounds(drawablDeYl, null, null, null)
                // Unlike the purchased branch, this converts without a check and passes an empty
                // string when liveStreamTime is null.
                drawText.text = DateUtils.convertFormat(
                    item.liveStreamTime ?: "", DateUtils.chineseShortDateTimeFormat
                )
                //设置直播提醒按钮
                tvRemind.background = ContextCompat.getDrawable(context, R.drawable.shape_live_remind_bg) //设置背景
                // remindMin fills the placeholder in before_live_remind. The text colour and
                // background differ from the purchased branch's live_tips button.
                tvRemind.text = context.getString(R.string.before_live_remind, item.remindMin) //设置文字
                tvRemind.setTextColor(ContextCompat.getColor(context, R.color.c_FF7500))
                tvRemind.visibility = View.VISIBLE
            }
            3 -> { //直播中（已购买且直播开始）
                tvBt.text = context.getString(R.string.live_see)
                tvBt.background = ContextCompat.getDrawable(context, R.drawable.shape_live_now_see_bg)
                tvBt.setTextColor(ContextCompat.getColor(context, R.color.white))
                //设置drawable起始点的显示以及其显示的宽高
                val liveIcon: Drawable? = ContextCompat.getDrawable(context, R.mipmap.icon_live)
                liveIcon?.setBounds(0, 0, drawableDp12, drawableDp13)
                drawText.setCompoundDrawablesWithIntrinsicBounds(liveIcon, null, null, null)
                // While live, the date line shows the live_now_ing text next to icon_live instead
                // of a formatted time.
                drawText.text = context.getText(R.string.live_now_ing)
                // setGone with true hides tv_remind, the same effect as the GONE assignment in the
                // unpurchased branch.
                helper.setGone(R.id.tv_remind, true)
            }
            0 -> { //未购买
                // Only this branch shows buy_now with shape_buy_now_bg; the other three show
                // live_see.
                tvBt.text = context.getString(R.string.buy_now)
                tvBt.background = ContextCompat.getDrawable(context, R.drawable.shape_buy_now_bg)
                tvBt.setTextColor(ContextCompat.getColor(context, R.color.white))
                //设置drawable起始点的显示以及其显示的宽高
                val liveIcon: Drawable? = ContextCompat.getDrawable(context, R.mipmap.live_ic_note)
                liveIcon?.setBounds(0, 0, drawableDp12, drawableDp13)
                drawText.setCompoundDrawablesWithIntrinsicBounds(liveIcon, null, null, null)
                if (!TextUtils.isEmpty(item.liveStreamTime)) {
                    drawText.text = DateUtils.convertFormat(
                        item.liveStreamTime, DateUtils.chineseShortDateTimeFormat
                    )
                }
                tvRemind.visibility = View.GONE
            }
        }
    }
}
