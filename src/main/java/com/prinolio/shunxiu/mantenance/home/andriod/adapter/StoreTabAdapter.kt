/*
 * Feeds ViewPager2 one StoreContentFragment per StoreFirstModel, with the page count and each
 * page's content taken from storeFirstModels by position.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreFirstModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreContentFragment

class StoreTabAdapter(activity: Fragment, storeFirstModel: List<StoreFirstModel>): FragmentStateAdapter(activity){

    /**
     * Holds the host passed to the constructor; nothing in this class reads it.
     */
    var fragment: Fragment = activity
    var storeFirstModels = storeFirstModel

    override fun createFragment(position: Int): Fragment {
        return StoreContentFragment.newInstance(storeFirstModels[position])
    }

    override fun getItemCount(): Int {
        return storeFirstModels.size
    }
}
