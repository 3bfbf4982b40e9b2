/*
 * Supplies the three pages of a ViewPager2 hosted by a fragment: reservations, live courses and
 * review.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live.LiveListFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live.LiveReservationFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live.LiveWonderfulReviewFragment

class LiveTabAdapter(
    activity: Fragment
) : FragmentStateAdapter(activity) {

    /**
     * Keeps the host fragment that was also handed to FragmentStateAdapter.
     */
    var fragment: Fragment = activity

    override fun getItemCount() = 3

    /**
     * Each call builds a fresh page. Position 0 is reservations, 1 is the live list, and every
     * other position, in practice 2, is the review page.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> LiveReservationFragment.create()
        1 -> LiveListFragment.create()
        else -> LiveWonderfulReviewFragment.create()
    }
}
