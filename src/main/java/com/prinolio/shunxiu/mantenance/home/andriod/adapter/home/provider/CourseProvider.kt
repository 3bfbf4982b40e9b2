/*
 * Fills the course section row with a bold title and a two-column vertical grid of item.course,
 * shown through a new CourseItemProviderAdapter. Each bind sets a fresh layout manager on the
 * nested list, and sets a fresh adapter only when the course list is present.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.CourseItemProviderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02

/**
 * 课程
 */
class CourseProvider : com.chad.library.adapter.base.provider.BaseItemProvider<ProviderMultiEntity>() {

    override val layoutId: Int get() {
        return R.layout.item_home_content_course
    }

    override val itemViewType: Int get() {
        // Returns 5, distinct from the other providers' itemViewType values.
        return 5
    }

    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {
        helper.getView<DrawableText02>(R.id.dt_item_course_title)
            .setTextBold(
                context.getString(R.string.home_course)
            )

        val recyclerView = helper.getView<RecyclerView>(R.id.rv_item_course)
        // Two spans, vertical, not reversed, so courses fill left to right and then down.
        val manager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)

        val list = item.course

        // When course is null the adapter is left as it was, so a recycled holder keeps the grid
        // of the item it showed before.
        list?.let {
            val adapter = CourseItemProviderAdapter()
            adapter.setNewInstance(it)
            recyclerView.adapter = adapter
        }
    }

}
