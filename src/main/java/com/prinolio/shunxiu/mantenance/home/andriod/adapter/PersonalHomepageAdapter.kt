/*
 * Backs a three-page personal homepage pager: page 0 receives the member UUID, while pages 1 and 2
 * are built without arguments and so do not depend on memberUUid.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.personal.PersonalAttentionFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.personal.PersonalDynamicFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.personal.PersonalFansFragment

class PersonalHomepageAdapter(var activity: FragmentActivity,var memberUUid: String?): FragmentStateAdapter(activity)  {

    override fun createFragment(position: Int): Fragment {
        // 根据位置返回不同的 Fragment
        return when (position) {
            // memberUUid may be null and is passed through unchanged.
            0 -> PersonalDynamicFragment.newInstance(memberUUid)
            1 -> PersonalAttentionFragment.newInstance()
            else -> PersonalFansFragment.newInstance()
        }
    }

    override fun getItemCount(): Int {
        // This is fixed at three, matching createFragment's two explicit cases plus else.
        return 3
    }
}
