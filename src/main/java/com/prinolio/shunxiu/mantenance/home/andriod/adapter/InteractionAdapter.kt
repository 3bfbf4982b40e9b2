/*
 * Supplies four fixed ViewPager2 pages for a live session screen. Each page receives its own
 * position and the same uuid.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live.InteractionFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live.IntroduceFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live.NoteFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live.WorkFragment

class InteractionAdapter(
        activity: FragmentActivity, uuid: String?
) : FragmentStateAdapter(
        activity
) {
    var activity: FragmentActivity
    /**
     * The uuid may be null and is forwarded unchanged to every page.
     */
    var uuid : String? =null
    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        // Position 0 is the introduction page, 1 the interaction page, 2 the note page, and any
        // other position the work page. The first two are built with newInstance and the last two
        // with create.
        return when (position) {
            0 -> {
                IntroduceFragment.newInstance(position,uuid)
            }
            1 -> {
                InteractionFragment.newInstance(position,uuid)
            }
            2 -> {
                NoteFragment.create(position,uuid)
            }
            else -> WorkFragment.create(position,uuid)
        }
    }

    init {
        this.activity = activity
        this.uuid = uuid
    }
}
