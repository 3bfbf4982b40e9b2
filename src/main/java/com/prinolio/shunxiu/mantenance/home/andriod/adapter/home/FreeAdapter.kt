/*
 * Binds each ClassNewModel to a free-course card showing the title, a count and the cover image. A
 * row tap first notifies any registered FreeClickListener with the current position. It then
 * passes the item's fields to ActivityNavigator.openContentByFields to open the content.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassNewModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class FreeAdapter : BaseOrderAdapter<ClassNewModel, BaseViewHolder>(R.layout.item_free_course) {

    private var listener: FreeClickListener? = null

    override fun convert(holder: BaseViewHolder, item: ClassNewModel) {
        holder.setText(R.id.iv_item_content, item.title)
            .setText(R.id.tv_study, context.getString(
                R.string.course_number,item.favoriteNumber.toString()))
        val video: ImageView = holder.getView(R.id.iv_item_video)
        ImageLoader.loadCover(context ,item.coverUrl,video,rounded)
        holder.getView<RelativeLayout>(R.id.rl_layout).setOnClickListener {
            listener?.let {
                it.onItemClick(holder.bindingAdapterPosition,item)
            }

            // This call runs whether or not a listener is set. A null simpleIntroduce is sent as
            // an empty string, and all other fields are passed as they are.
            ActivityNavigator.openContentByFields(context,
                item.uuid,item.title,item.price,item.vipPrice,
              item.coverUrl,item.favoriteNumber,item.simpleIntroduce?:"",
                item.types)
        }
    }

    fun setListener(listener: FreeClickListener){
        this.listener = listener
    }

    interface FreeClickListener {
        fun onItemClick(position: Int, mode: ClassNewModel)
    }
}
