/*
 * Provides three fixed ViewPager2 pages, each a CourserSubFragment built with a different type
 * argument.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.course.CourserSubFragment

class CourseTabAdapter(
        activity: FragmentActivity
) : FragmentStateAdapter(
        activity
) {
    var activity: FragmentActivity
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        // Page 0 uses type 3, page 1 uses type 1, and every other position uses type 2, so the tab
        // order differs from the type order.
        return when (position) {
            0 -> {
                CourserSubFragment.newInstance(3)
            }
            1 -> {
                CourserSubFragment.newInstance(1)
            }
            else -> CourserSubFragment.newInstance(2)
        }
    }

    init {
        this.activity = activity
    }
}
