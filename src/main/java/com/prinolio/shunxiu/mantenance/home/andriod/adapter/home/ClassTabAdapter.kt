/*
 * Supplies a ViewPager2 inside the given parent fragment with exactly two pages, each a
 * HomeClassFragment built from its own page index (0 or 1).
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.home.HomeClassFragment

class ClassTabAdapter(activity: Fragment) : FragmentStateAdapter(activity) {
    var fragment: Fragment = activity

    override fun createFragment(position: Int): Fragment = HomeClassFragment.newInstance(position)

    override fun getItemCount(): Int = 2
}
