/*
 * Supplies the five top-level pages of a ViewPager2 hosted by a FragmentActivity, creating a new
 * fragment for a page position whenever ViewPager2 requests one.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.ClassFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.HomeFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.LiveFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.MineFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.StoreFragment

class HomeAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    var activity: FragmentActivity = activity

    override fun createFragment(position: Int): Fragment {
        // Positions 0 to 3 map to the home, class, live and store pages. Every other position
        // yields MineFragment, and with five items the only such position is 4.
        return when (position) {
            0 -> HomeFragment.newInstance()
            1 -> ClassFragment.newInstance()
            2 -> LiveFragment.newInstance()
            3 -> StoreFragment.create()
            else -> MineFragment.create()
        }
    }

    override fun getItemCount(): Int = 5

}
