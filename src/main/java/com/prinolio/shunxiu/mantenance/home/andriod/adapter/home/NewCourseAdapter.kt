/*
 * Binds each ClassNewModel to a new-course card showing the title, regular price, favorite count,
 * member price and cover image. Both prices go through CommonUtils.formatDecimal. The regular
 * price is then wrapped in the store_content_price string, while the member price goes to
 * MemberLayout as the bare number. A row tap notifies any NewCourseClickListener with the position
 * current at click time, then opens the content through ActivityNavigator.openContentByFields.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassNewModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberLayout

class NewCourseAdapter : BaseOrderAdapter<ClassNewModel, BaseViewHolder>(R.layout.item_new_course) {


    private var listener: NewCourseClickListener? = null


    override fun convert(holder: BaseViewHolder, item: ClassNewModel) {
        holder.setText(R.id.iv_item_content, item.title)
            .setText(
                R.id.iv_item_price, context.getString(
                    R.string.store_content_price,
                    CommonUtils.formatDecimal(item.price)
                )
            )
            .setText(R.id.tv_study, context.getString(
                R.string.course_number,item.favoriteNumber.toString()))
        // MemberLayout receives only the formatted number, with no string resource around it.
        holder.getView<MemberLayout>(R.id.ml_item_details)
            .setText(CommonUtils.formatDecimal(item.vipPrice))
        val video: ImageView = holder.getView(R.id.iv_item_video)
        ImageLoader.loadCover(context, item.coverUrl, video, rounded)
        holder.getView<RelativeLayout>(R.id.rl_layout).setOnClickListener {
            listener?.onItemClick(holder.bindingAdapterPosition, item)
            // This call runs whether or not a listener is set. A null simpleIntroduce falls back
            // to an empty string; every other field is passed unchanged.
            ActivityNavigator.openContentByFields(context,
                item.uuid,item.title,item.price,item.vipPrice, item.coverUrl,
                item.favoriteNumber,item.simpleIntroduce?:"",
                item.types)
        }
    }

    fun setListener(listener: NewCourseClickListener){
        this.listener = listener
    }

    interface NewCourseClickListener {
        fun onItemClick(position: Int, mode: ClassNewModel)
    }
}
