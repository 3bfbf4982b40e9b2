/*
 * Binds a user's review entries: avatar, nickname, date, text, star rating, an optional styled
 * reply, a non-scrolling 3-column grid of the review's video and images, and a non-scrolling list
 * of the reviewed goods. Every bind builds fresh nested adapters from the item's own fields, so
 * nested content always reflects the row being bound.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.CommentImgModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyAppraiseModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.StartLayout
import java.util.ArrayList

class MyCommentsAdapter : BaseOrderAdapter<MyAppraiseModel, BaseViewHolder>(R.layout.item_my_comments) {
    private var listener: CommentActionListener? = null

    override fun convert(helper: BaseViewHolder, item: MyAppraiseModel) {
        val rl = helper.getView<RelativeLayout>(R.id.rl_comment_layout)
        val params = rl.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first row gets the dp_10 top margin. Other rows are reset to 0 explicitly
        // because holders are recycled, and a holder that last showed position 0 would otherwise
        // keep the margin.
        if (helper.bindingAdapterPosition == 0) {
            params.topMargin = context.resources.getDimension(R.dimen.dp_10).toInt()
        } else {
            params.topMargin = 0
        }


        val iv = helper.getView<ImageView>(R.id.iv_comment_header)
        ImageLoader.loadCircleAvatar(context, item.headImg, iv)
        helper.setText(R.id.tv_comment_nickname, item.nickname)
            .setText(
                R.id.tv_comment_timer,
                DateUtils.convertFormat(item.createTime, DateUtils.dateFormat)
            )
            .setText(R.id.tv_comment, item.appraiseWords)
        val rv = helper.getView<RecyclerView>(R.id.rv_comment_image)

        // The media grid is hidden only when there is neither an image string nor a video URL.
        if (TextUtils.isEmpty(item.appraiseImgs) && TextUtils.isEmpty(item.appraiseVideoUrl)) {
            rv.visibility = View.GONE
        } else {
            // The video goes in first so it takes the first cell, and images follow in string
            // order: video "v" with images "a,b" gives [v (video), a, b].
            val data = ArrayList<CommentImgModel>()
            item.let {
                if (!TextUtils.isEmpty(it.appraiseVideoUrl)) {
                    data.add(CommentImgModel(it.appraiseVideoUrl, true))
                }
                if (!TextUtils.isEmpty(it.appraiseImgs)) {
                    // Each comma-separated segment becomes one non-video entry.
                    val strings = item.appraiseImgs.split(",")
                    data.addAll(strings.map { s ->
                        CommentImgModel(s, false)
                    })
                }
            }
            rv.visibility=View.VISIBLE
            rv.setHasFixedSize(true)
            // A vertical grid with 3 columns, and vertical scrolling turned off so the grid moves
            // with the outer list instead of scrolling inside it.
            rv.layoutManager = object : GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val recyclerViewAdapter = MyCommentsImageAdapter()
            rv.adapter = recyclerViewAdapter
            recyclerViewAdapter.setList(data)
        }

        val reply = helper.getView<TextView>(R.id.rv_comment_replay)
        // The reply view is hidden for a null or empty reply; otherwise CommonUtils builds the
        // styled text from it.
        if (TextUtils.isEmpty(item.reply)) {
            reply.visibility = View.GONE
        } else {
            reply.visibility = View.VISIBLE
            reply.text = CommonUtils.createReplySpannable(item.reply, context)
        }
        val rvGoods = helper.getView<RecyclerView>(R.id.rv_comments_goods)
        // The goods list is shown only when goodsInfo has entries; it uses the same non-scrolling
        // setup as the media grid.
        if (item.goodsInfo.isNotEmpty()) {
            rvGoods.visibility = View.VISIBLE
            rvGoods.setHasFixedSize(true)
            rvGoods.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val myCommentsGoodsAdapter = MyCommentsGoodsAdapter()
            rvGoods.adapter = myCommentsGoodsAdapter
            myCommentsGoodsAdapter.setNewInstance(item.goodsInfo)
        } else {
            rvGoods.visibility = View.GONE
        }
        // The star count is handed straight to StartLayout to draw the rating.
        helper.getView<StartLayout>(R.id.sl_start_layout).setStart(item.starCount)
    }

    /**
     * Callback contract carrying a row position and that row's review model.
     */
    interface CommentActionListener {
        fun onCommentAction(position: Int, mode: MyAppraiseModel)
    }

    fun setListener(listener: CommentActionListener) {
        this.listener = listener
    }

}
