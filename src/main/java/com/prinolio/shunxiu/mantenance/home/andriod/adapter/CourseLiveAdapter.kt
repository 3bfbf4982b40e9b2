/*
 * Binds MineCourseModel entries to live-course rows, showing the cover with the shared rounded
 * setting, the title, the short introduction and the watch time point.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MineCourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class CourseLiveAdapter : BaseOrderAdapter<MineCourseModel, BaseViewHolder>(R.layout.item_course_live) {
    override fun convert(holder: BaseViewHolder, item: MineCourseModel) {
        ImageLoader.loadCover(context, item.coverUrl, holder.getView(R.id.iv_course), rounded)
        holder.setText(R.id.tv_course_title, item.title)
            .setText(R.id.tv_course_content, item.simpleIntroduce ?: "")
            .setText(R.id.tv_live_time, item.watchTimePoint)
    }
}
