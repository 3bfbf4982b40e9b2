/*
 * Shows tool courses in item_tools rows with an image, title, price and member price, using the
 * library's load-more support. Tapping a row passes its adapter position and course to
 * ToolsListener when one is set.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberLayout

class ToolsAdapter : BaseQuickAdapter<CourseModel, BaseViewHolder>(R.layout.item_tools), LoadMoreModule {

    private var listener: ToolsListener? = null

    fun setListener(listener: ToolsListener) {
        this.listener = listener
    }

    interface ToolsListener {
        fun onItemClick(position: Int, mode: CourseModel)
    }

    override fun convert(holder: BaseViewHolder, item: CourseModel) {
        ImageLoader.loadPlaceholderImage(
            context,
            ImageLoader.normalizeUrl(item.image),
            holder.getView(R.id.iv_item_course_img)
        )

        holder.setText(R.id.tv_item_course_title, item.title)
            .setText(
                R.id.tv_item_course_money,
                context.getString(R.string.store_content_price, CommonUtils.formatNumber(item.moneny.toDouble()))
            ).getView<MemberLayout>(R.id.ml_item_details)
            .setText(CommonUtils.formatNumber(item.memberMoney.toDouble()))
        holder.getView<RelativeLayout>(R.id.rl_store_layout).setOnClickListener {
            // adapterPosition is read at click time and can be RecyclerView.NO_POSITION (-1) while
            // the row is being removed.
            listener?.onItemClick(holder.adapterPosition, item)
        }
    }

}
