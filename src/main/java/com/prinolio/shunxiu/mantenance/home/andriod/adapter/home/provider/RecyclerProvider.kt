/*
 * Fills the study-plan row, view type 4, with a horizontal nested list of item.studyPlan through a
 * new RecyclerItemProviderAdapter. The nested list gets a new layout manager on every bind, and a
 * new adapter only when studyPlan is present.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.RecyclerItemProviderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity

/**
 * 学习计划
 */
class RecyclerProvider : com.chad.library.adapter.base.provider.BaseItemProvider<ProviderMultiEntity>() {

    override val layoutId: Int get() {
        return R.layout.item_home_content_recycler
    }

    override val itemViewType: Int get() {
        // Returns 4, distinct from the other providers' itemViewType values.
        return 4
    }

    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_item_recycler)
        // Horizontal and not reversed, so entries scroll sideways in list order.
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)

        val mList = item.studyPlan

        // With studyPlan null the old adapter stays, so a recycled holder can still show the
        // previous item's plan.
        mList?.let {
            val adapter = RecyclerItemProviderAdapter()
            adapter.setNewInstance(it)
            recyclerView.adapter = adapter
        }
    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: ProviderMultiEntity,
        position: Int
    ) {
        // Only delegates to the base class; adds no behavior of its own.
        super.onClick(helper, view, data, position)
    }

}
