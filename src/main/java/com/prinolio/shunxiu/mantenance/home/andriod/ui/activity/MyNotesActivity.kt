/*
 * Sets up a two-tab pager of the user's notes, pairing each title with the type at the same index
 * in types: 0 for the first tab and 1 for the second. It then binds the tab layout to the pager
 * with those titles.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.MyNotesTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import kotlinx.android.synthetic.main.activity_my_notes.*

class MyNotesActivity : BaseUiActivity() {

    override fun layoutId(): Int = R.layout.activity_my_notes

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.my_notes)
        val listRes = listOf(getString(R.string.notes_class), getString(R.string.notes_live))
        val types = listOf(0,1)
        vp_my_notes.run {
            // Both pages stay alive once created, because the limit equals the tab count.
            offscreenPageLimit = listRes.size
            adapter = MyNotesTabAdapter(this@MyNotesActivity, listRes.size, types)
            // Turns off the edge glow on the pager's internal RecyclerView.
            val child: View = getChildAt(0)
            if (child is RecyclerView) child.overScrollMode = View.OVER_SCROLL_NEVER
        }

        tl_my_notes.run {
            attachViewPager2(vp_my_notes, listRes)
            setTextChange(resources.getDimension(R.dimen.sp_14), resources.getDimension(R.dimen.sp_14))
            setTabMode(1)
            setTabGravity(0)
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }

}
