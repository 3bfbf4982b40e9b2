/*
 * Binds one review per row of item_assess: level badge, round avatar, nickname, text, time, a
 * nested grid of media, a merchant reply and a star rating. onAttachedToRecyclerView builds one
 * grid decoration that convert then hands to every nested media grid, so the adapter has to be
 * attached before any row is bound. Each row with media gets its own AssessImageAdapter inside a
 * three-column grid that does not scroll. Rows with no media, no reply or a zero star count hide
 * those views, so a recycled row never shows stale content.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.AppraiseDetailsVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreAppraiseMapsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyAppraiseModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.StartLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.GridItemDecoration

class AssessAdapter : BaseOrderAdapter<AppraiseDetailsVosModel, BaseViewHolder>(R.layout.item_assess) {
    private var listener: AssessClickListener? = null
    /**
     * Assigned in onAttachedToRecyclerView and read in convert, so binding before attach throws
     * UninitializedPropertyAccessException; the one instance is shared by all nested grids.
     */
    private lateinit var gridItemDecoration: GridItemDecoration

    override fun convert(holder: BaseViewHolder, item: AppraiseDetailsVosModel) {
        val relativeLayout = holder.getView<RelativeLayout>(R.id.rl_comment_layout)
        val relParam = relativeLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first row gets the dp_10 top margin; the else branch resets it to 0 because
        // recycled holders would otherwise keep the margin from an earlier first-row bind.
        if (holder.bindingAdapterPosition == 0) {
            relParam.topMargin = context.resources.getDimension(R.dimen.dp_10).toInt()
        } else {
            relParam.topMargin = 0
        }
        val assessLevel = holder.getView<ImageView>(R.id.iv_assess_level)
        assessLevel.setImageDrawable(CommonUtils.getVipLevelDrawable(context, item.vipLevel, item.level))
        val userHead = holder.getView<ImageView>(R.id.iv_comment_header)
        ImageLoader.loadCircleAvatar(context, item.headImg, userHead)
        holder.setText(R.id.tv_comment_nickname, item.nickname).setText(R.id.tv_comment, item.appraiseWords)
            .setText(R.id.tv_comment_timer, item.timeAgo)
        val recyclerView = holder.getView<RecyclerView>(R.id.rc_comment_image)
        // A null list and an empty list both end in GONE, so only a list with at least one entry
        // shows the grid.
        if (item.appraiseMaps != null) {
            if (item.appraiseMaps!!.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
                // The decoration count marks a recycled grid as already set up; without this check
                // each rebind would add the shared decoration again and the spacing would stack.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.setHasFixedSize(true)
                    recyclerView.addItemDecoration(gridItemDecoration)
                    // Refusing vertical scroll makes the nested grid lay out all its rows so the
                    // outer list does the scrolling; with 3 columns, 7 media items take 3 rows.
                    recyclerView.layoutManager = object : GridLayoutManager(context, 3, RecyclerView.VERTICAL, false) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                }
                // A fresh adapter is made on every bind and replaces whatever adapter the recycled
                // grid held.
                val adapter: BaseQuickAdapter<StoreAppraiseMapsModel, BaseViewHolder> = AssessImageAdapter()
                recyclerView.adapter = adapter
                adapter.setNewInstance(item.appraiseMaps!!)
            } else {
                recyclerView.visibility = View.GONE
            }
        } else {
            recyclerView.visibility = View.GONE
        }
        val replyTextView = holder.getView<TextView>(R.id.rv_comment_replay)
        // isEmpty treats both null and "" as no reply.
        if (!TextUtils.isEmpty(item.reply)) {
            replyTextView.visibility = View.VISIBLE
            replyTextView.text = CommonUtils.createReplySpannable(item.reply, context)
        } else {
            replyTextView.visibility = View.GONE
        }
        val startLayout = holder.getView<StartLayout>(R.id.sl_start_layout)
        // Only a count of exactly 0 hides the stars; any other value is passed to setStart.
        if (item.starCount != 0) {
            startLayout.visibility = View.VISIBLE
            startLayout.setStart(item.starCount)
        } else {
            startLayout.visibility = View.GONE
        }
    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    fun setAssessClickListener(listener: AssessClickListener) {
        this.listener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Span count 3 matches the nested GridLayoutManager; the dp_8 value is passed twice and
        // dp_15 once, each truncated to whole pixels by toInt.
        val spanCount = 3
        val spacingInPixel = CommonUtils.getDimension2(context, R.dimen.dp_8).toInt()
        val verticalSpacingInPixels = CommonUtils.getDimension2(context, R.dimen.dp_15).toInt()
        gridItemDecoration = GridItemDecoration(spanCount, spacingInPixel, spacingInPixel, verticalSpacingInPixels)
    }

    interface AssessClickListener {
        fun onAssessClick(position: Int, mode: MyAppraiseModel)
    }
}
