/*
 * Sets up a six-tab pager for the user's collections, pairing each tab title with the type code at
 * the same index in types. It then binds the tab layout to the pager with those titles.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.CollectionTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseUiActivity() {

    override fun layoutId(): Int = R.layout.activity_my_collection

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.my_collection)
        val mineTitle =
            listOf(
                getString(R.string.mine_class),
                getString(R.string.video),
                getString(R.string.case_diagram),
                getString(R.string.tab_live),
                getString(R.string.commodity),
                getString(R.string.video_package)
            )
        //3课程 1视频 2案列图 4直播  5商品  6视频包
        val types = listOf(3, 1, 2, 4,5,6)

        vp_collection.run {
            // Keeps all six pages alive once created, so switching tabs does not rebuild them.
            offscreenPageLimit = mineTitle.size
            adapter = CollectionTabAdapter(this@MyCollectionActivity, mineTitle.size, types)
            // ViewPager2 holds an internal RecyclerView as its first child. Turning off its
            // overscroll removes the edge glow when swiping past the first or last tab.
            val child: View = getChildAt(0)
            if (child is RecyclerView) child.overScrollMode = View.OVER_SCROLL_NEVER
        }

        tl_collection.run {
            attachViewPager2(vp_collection, mineTitle)
            setTabMode(1)
            setTextChange(resources.getDimension(R.dimen.sp_14), resources.getDimension(R.dimen.sp_14), false)
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }

}
