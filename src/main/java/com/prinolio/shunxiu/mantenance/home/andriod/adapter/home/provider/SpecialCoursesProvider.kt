/*
 * Renders view type 7 as a ViewPager2 whose pages come from a fresh SpecialCoursesItemAdapter on
 * each bind. The page strings are built in convert from an index and the holder's adapter
 * position, not from the bound item. Two nested adapters are declared: ItemTestAdapter gives each
 * row a vertical list that never scrolls on its own, filled the same way, and
 * SpecialCoursesItemAdapter writes each string into the title view of the item_special layout.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout

/**
 * 有序课程
 */
class SpecialCoursesProvider : com.chad.library.adapter.base.provider.BaseItemProvider<ProviderMultiEntity>() {

    override val layoutId: Int get() {
        return R.layout.item_home_special_courses
    }

    override val itemViewType: Int get() {
        return 7
    }

    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {
        val mTabLayout = helper.getView<MyTabLayout>(R.id.tl_special)
        val mViewPager = helper.getView<ViewPager2>(R.id.vp_special)
        val mFgList = mutableListOf<String>()
        // The range 0..20 is inclusive, giving 21 pages; for a holder at adapter position 3, each
        // label ends with 3.
        for (i in 0..20) {
            mFgList.add(i.toString()+" -jjj - "+helper.adapterPosition)
        }
        val mAdapter = SpecialCoursesItemAdapter()
        mAdapter.setNewInstance(mFgList)
        mViewPager.adapter = mAdapter


    }

    class ItemTestAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_test) {

        override fun convert(holder: BaseViewHolder, item: String) {
            val mRecyclerView = holder.getView<RecyclerView>(R.id.rv_test)
            mRecyclerView.layoutManager =
                object :  LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                    // Returning false keeps this inner list from taking vertical scrolls, so
                    // vertical drags are not consumed by it.
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            mRecyclerView.setHasFixedSize(true)
            val mFgList = mutableListOf<String>()
            for (i in 0..20) {
                mFgList.add(i.toString()+" -jjj - "+holder.adapterPosition)
            }
            val mAdapter = SpecialCoursesItemAdapter()
            mAdapter.setNewInstance(mFgList)
            mRecyclerView.adapter = mAdapter
        }
    }

    /**
     * Sets only the title text; other views in item_special keep their layout defaults.
     */
    class SpecialCoursesItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_special){
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_video_detail_title,item)
        }
    }

}
