/*
 * Shows a user's collected items in three row layouts chosen by the model's item type. Types 1 to
 * 3 are practical courses, 4 and 5 are live courses, and 6 is a video page. convert sends each row
 * to the binder for its layout. Each binder fills in the cover, the title and a count or price,
 * and routes taps on the row container to the listener with the row's current position. All cover
 * loads share the adapter's rounded options.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseMultiItemAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CollectionModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

class CollectionAdapter : BaseMultiItemAdapter<CollectionModel, BaseViewHolder>() {

    private var listener: OnItemOpenListener? = null

    interface OnItemOpenListener{
        fun onItemClick(position: Int,model: CollectionModel)
    }

    /**
     * The item type number selects the layout. Three types share the practical layout and two
     * share the live layout, and the binders tell them apart again through itemViewType.
     */
    init {
        //实操课程
        addItemType(1, R.layout.item_practical_course)
        addItemType(3, R.layout.item_practical_course)
        addItemType(2, R.layout.item_practical_course)
        //直播课程
        addItemType(4, R.layout.item_live_course)
        addItemType(5, R.layout.item_live_course)
        //视频课程
        addItemType(6, R.layout.item_live_video_page)
    }

    private fun bindPracticalCourse(helper: BaseViewHolder, item: CollectionModel) {
        val type = helper.getView<ImageView>(R.id.iv_collection_type)
        // Type 1 shows the video label and type 2 shows the case label. Type 3 hides the badge.
        // For types 1 and 2, the badge is shown only if the drawable resolves.
        when (helper.itemViewType) {
            1 -> {
                val drawable = CommonUtils.getDrawableById(context, R.mipmap.label_video)
                if (drawable != null) {
                    type.visibility = View.VISIBLE
                    type.setImageDrawable(drawable)
                }
            }
            2 -> {
                val drawable = CommonUtils.getDrawableById(context, R.mipmap.label_case)
                if (drawable != null) {
                    type.visibility = View.VISIBLE
                    type.setImageDrawable(drawable)
                }
            }
            else ->{
                type.visibility = View.GONE
            }
        }
        helper.getView<RelativeLayout>(R.id.rl_item_collect).setOnClickListener {
            listener?.onItemClick(helper.bindingAdapterPosition,item)
        }
        val img = helper.getView<ImageView>(R.id.iv_collection)
        ImageLoader.loadCover(context, item.coverUrl, img, rounded)
        helper.setText(R.id.tv_collection_name, item.title)
            .setText(
                R.id.tv_collection_study,
                context.getString(R.string.course_number, item.learnCount)
            )
    }

    private fun bindLiveCourse(helper: BaseViewHolder, item: CollectionModel) {
        val img = helper.getView<ImageView>(R.id.iv_collection)
        ImageLoader.loadCover(context, item.coverUrl, img, rounded)
        // Type 4 covers are set to dp_125 wide and type 5 covers to dp_90. The width is changed on
        // the existing layout params after the load call.
        if (helper.itemViewType == 4) {
            img.layoutParams.width = CommonUtils.getDimension2(context, R.dimen.dp_125).toInt()
        } else {
            img.layoutParams.width = CommonUtils.getDimension2(context, R.dimen.dp_90).toInt()
        }

        helper.setText(R.id.tv_collection_name, item.title)
            .setText(
                R.id.tv_collection_study,
                context.getString(R.string.buy_persion, item.learnCount)
            )
        helper.getView<RelativeLayout>(R.id.rl_item_collect).setOnClickListener {
            listener?.onItemClick(helper.bindingAdapterPosition,item)
        }
    }

    private fun bindVideoPage(helper: BaseViewHolder, item: CollectionModel) {
        helper.getView<RelativeLayout>(R.id.rl_item_collect)
            .setOnClickListener {
                listener?.onItemClick(helper.bindingAdapterPosition,item)
            }
        val image = helper.getView<ImageView>(R.id.iv_collection)
        ImageLoader.loadCover(context, item.coverUrl, image,rounded)
        // Video pages format the price with formatDecimal, not the formatNumber used by the other
        // adapters.
        val price = context.getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price))
        helper.setText(R.id.tv_collection_name, item.title)
            .setText(R.id.tv_video_page_price, price)
    }

    override fun convert(helper: BaseViewHolder, item: CollectionModel) {
        // Types outside 1 to 6 bind nothing, so their views keep whatever they held before.
        when (helper.itemViewType) {
            1,
            2,
            3 -> {
                bindPracticalCourse(helper, item)
            }
            4, 5 -> {
                bindLiveCourse(helper, item)
            }
            6 -> {
                bindVideoPage(helper, item)
            }

        }
    }

    fun setListener(listener: OnItemOpenListener){
        // Only one listener is kept, and a later call replaces the earlier one.
        this.listener = listener
    }

}
