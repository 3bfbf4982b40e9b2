/*
 * Drives a ViewPager2 with exactly size pages, each a NotesLiveFragment created from listType at
 * that position. listType therefore needs at least size entries, or createFragment throws for the
 * pages beyond its end.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.notes.NotesLiveFragment

class MyNotesTabAdapter(var activity: FragmentActivity, val size: Int, val listType: List<Int>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return size
    }

    override fun createFragment(position: Int): Fragment {
        return NotesLiveFragment.create(listType[position])
    }

}
