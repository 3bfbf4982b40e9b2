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
class CourseProvider : com.chad.library.adapter.base.u.a_2<ProviderMultiEntity>() {

    override fun k(): Int {
        return R.layout.item_home_content_course
    }

    override fun j(): Int {
        // Returns 5, distinct from the other providers' j() values.
        return 5
    }

    override fun c(helper: BaseViewHolder, item: ProviderMultiEntity) {
        helper.getView<DrawableText02>(R.id.dt_item_course_title)
            .setTextBold(
                i().getString(R.string.home_course)
            )

        val recyclerView = helper.getView<RecyclerView>(R.id.rv_item_course)
        // Two columns, vertical, not reversed. Items fill left to right, so 5 courses take 3 rows.
        val manager = GridLayoutManager(i(), 2, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = manager
        // The grid's own size does not depend on its contents, so adapter changes skip
        // re-measuring it.
        recyclerView.setHasFixedSize(true)

        val list = item.course

        // If course is null, no adapter is set on the grid during this bind.
        list?.let {
            val adapter = CourseItemProviderAdapter()
            adapter.u1(it)
            recyclerView.adapter = adapter
        }
    }

}
