/*
 * Binds course rows with a cover, a type badge, a title and a learner count. The badge depends on
 * one adapter-wide type value, not on each item. Callers change that value with setType, which
 * triggers no redraw on its own.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MineCourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

/**
 *  Description : 课程适配器
 */
class CourseSubAdapter : BaseOrderAdapter<MineCourseModel, BaseViewHolder>(R.layout.item_course_sub) {
    /**
     * A value of 1 shows the video label, 2 shows the case label, and any other value hides the
     * badge; the default is 1.
     */
    private var type: Int = 1

    override fun convert(holder: BaseViewHolder, item: MineCourseModel) {
        ImageLoader.loadCover(context, item.coverUrl, holder.getView(R.id.iv_course), rounded)
        when(type) {
            1 -> holder.setImageDrawable(R.id.iv_type, ContextCompat.getDrawable(context, R.mipmap.label_video))
                .setGone(R.id.iv_type, false)
            2 -> holder.setImageDrawable(R.id.iv_type, ContextCompat.getDrawable(context, R.mipmap.label_case))
                .setGone(R.id.iv_type, false)
            else -> holder.setGone(R.id.iv_type, true)
        }
        holder.setText(R.id.tv_course_title, item.title)
                .setText(R.id.tv_study_people, context.getString(R.string.course_number, item.learnCount))
    }

    /**
     * Only bound rows that are redrawn afterwards pick up the new type.
     */
    fun setType(type: Int) {
        this.type = type
    }
}
