/*
 * Supplies a two-page ViewPager2 of ClassDetailsItemFragment instances that share the same model.
 * Page 0 passes "1" and page 1 passes "2".
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.ClassDetailsItemFragment

class ClassDetailTabAdapter(activity: FragmentActivity, model: ClassContentModel) :
    FragmentStateAdapter(activity) {

    var activity: FragmentActivity = activity
    var model: ClassContentModel = model


    override fun createFragment(position: Int): Fragment {
        // The page count is fixed at 2, so any position other than 0 produces the "2" variant.
        return if (position == 0) {
            ClassDetailsItemFragment.newInstance("1", model)
        } else {
            ClassDetailsItemFragment.newInstance("2", model)
        }
    }

    override fun getItemCount(): Int {
        return 2
    }
}
