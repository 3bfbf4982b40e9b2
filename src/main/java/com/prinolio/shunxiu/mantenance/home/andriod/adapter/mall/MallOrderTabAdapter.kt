/*
 * Supplies the six ViewPager2 pages of the mall order screen, each a MallOrderFragment created for
 * its own tab index. The count must match the number of tabs attached to the pager.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.mall

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.mall.MallOrderFragment

class MallOrderTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    var activity:FragmentActivity= activity

    override fun getItemCount(): Int {
        return 6 // number of tabs
    }

    override fun createFragment(position: Int): Fragment {
        return MallOrderFragment.create(position)
    }
}
