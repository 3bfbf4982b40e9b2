/*
 * Binds course cards that show a cover image, a type badge, the title, the play count, the price
 * and the member price. The card's top margin depends on its position, and its badge depends on
 * item.types. The rounded-corner options are built once when the adapter attaches to a
 * RecyclerView, and every cover load reuses them. Tapping a card first notifies the listener and
 * then opens the matching screen through ActivityNavigator.openByType.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberLayout

class ClassDetailsItemAdapter :
    BaseOrderAdapter<ContentModel, BaseViewHolder>(R.layout.item_class_details_item) {

    private var listener: DetailsItemListener? = null

    interface DetailsItemListener {
        fun onItemClick(position: Int, model: ContentModel)
    }

    override fun convert(helper: BaseViewHolder, item: ContentModel) {
        val layout = helper.getView<RelativeLayout>(R.id.rl_class_Item).layoutParams
        val marginLayoutParams = layout as ViewGroup.MarginLayoutParams

        // Only positions 0 and 1 get the dp_10 top gap. Every other position is explicitly reset
        // to 0, because a recycled holder may still carry the gap from an earlier row.
        if (helper.bindingAdapterPosition == 0 || helper.bindingAdapterPosition == 1) {
            marginLayoutParams.topMargin =
                context.resources.getDimension(R.dimen.dp_10).toInt()
        } else {
            marginLayoutParams.topMargin = 0
        }
        val hotType = helper.getView<ImageView>(R.id.iv_item_course_hot)
        // types is turned into a string before matching, so it is compared as text. "1" shows the
        // video label, "2" shows the case label, and any other value, including null, hides the
        // badge.
        when ("${item.types}") {
            "1" -> {
                hotType.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.mipmap.label_video
                    )
                )
                hotType.visibility = View.VISIBLE
            }
            "2" -> {
                hotType.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.label_case))
                hotType.visibility = View.VISIBLE
            }
            else -> {
                hotType.visibility = View.GONE
            }
        }

        val img = helper.getView<ImageView>(R.id.iv_item_course_img)
        // rounded is assigned in onAttachedToRecyclerView, which runs before any row is
        // bound.
        ImageLoader.loadCover(context,item.coverUrl,img,rounded)
        helper.setText(R.id.tv_item_course_title, item.title)
            .setText(
                R.id.tv_item_course_study,
                context.getString(R.string.course_number, "${item.playNumber}")
            )
            .setText(
                R.id.tv_item_course_money,
                context.getString(
                    R.string.store_content_price,
                    CommonUtils.formatNumber(item.price)
                )
            )
        helper.getView<MemberLayout>(R.id.ml_item_details)
            .setText(CommonUtils.formatNumber(item.vipPrice))

        helper.getView<RelativeLayout>(R.id.rl_class_Item).setOnClickListener {
            listener?.onItemClick(helper.bindingAdapterPosition, item)
            // The listener runs before navigation, so it sees the tap before the new screen opens.
            ActivityNavigator.openByType(context, item)
        }
    }

    fun setListener(listener: DetailsItemListener) {
        this.listener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The corner radius is the dp_5 dimension converted to whole pixels.
        rounded = ImageLoader.roundedCornerOptions(context.resources.getDimension(R.dimen.dp_5).toInt())
    }
}
