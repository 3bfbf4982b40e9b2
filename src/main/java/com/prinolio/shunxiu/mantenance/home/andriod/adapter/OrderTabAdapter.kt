/*
 * Supplies four order tabs to a ViewPager2: pages 0 to 2 are CourserFragment with arguments 1, 2
 * and 3, and page 3 is FieldStudyFragment with 4.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.order.CourserFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.order.FieldStudyFragment

class OrderTabAdapter(var activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // 根据位置返回不同的 Fragment
        return when (position) {
            0 -> CourserFragment.newInstance(1)
            1 -> CourserFragment.newInstance(2)
            2 -> CourserFragment.newInstance(3)
            else -> FieldStudyFragment.create(4)
        }
    }

    override fun getItemCount(): Int {
        // This must match the branches in createFragment; a larger count would make every extra
        // page a FieldStudyFragment through the else branch.
        return 4
    }
}
