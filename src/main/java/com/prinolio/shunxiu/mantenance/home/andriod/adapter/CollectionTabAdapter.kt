/*
 * Supplies ViewPager2 pages for a collection screen, creating one CollectionFragment per page from
 * the list type at that page's index in listType.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.CollectionFragment

class CollectionTabAdapter(
        activity: FragmentActivity,
        val size: Int,
        val listType: List<Int>
) : FragmentStateAdapter(
        activity
) {
    var activity: FragmentActivity
    /**
     * The page count comes from size, not listType.size, so size must not exceed listType.size or
     * createFragment fails on a missing index.
     */
    override fun getItemCount(): Int {
        return size
    }

    override fun createFragment(position: Int): Fragment {
        return CollectionFragment.newInstance(listType[position])
    }

    init {
        this.activity = activity
    }
}
