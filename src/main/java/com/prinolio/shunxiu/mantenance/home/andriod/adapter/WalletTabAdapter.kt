/*
 * Feeds a ViewPager2 four wallet-detail pages, each a WalletDetailsFragment created with its page
 * index from 0 to 3.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.wallet.WalletDetailsFragment

class WalletTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    var hostActivity = activity

    override fun createFragment(position: Int): Fragment {
        return WalletDetailsFragment.newInstance(position)
    }

    override fun getItemCount(): Int {
        return 4
    }
}
