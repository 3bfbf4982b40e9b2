/*
 * Pages through a job's questions in a ViewPager2, creating one BaseJodFragment per question and
 * passing totalCount along so each page knows the overall count; the page count is the list size.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseJodFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel

class MyWorkDetailsAdapter(
    var activity: FragmentActivity,
    var list: List<LiveJobQuestionModel>,
    var totalCount: Int
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // position + 1 turns the zero-based page index into a question number, so page 0 becomes
        // question 1 of totalCount.
        return BaseJodFragment.createFragment(list[position], position + 1, totalCount, true)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
