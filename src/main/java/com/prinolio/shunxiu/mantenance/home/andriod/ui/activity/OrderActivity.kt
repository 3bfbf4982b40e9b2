/*
 * Hosts the order screen, a ViewPager2 of four titled pages linked to a tab layout. It opens on
 * the tab chosen by the class_type extra.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.OrderTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout

class OrderActivity : BaseUiActivity() {
    override fun layoutId(): Int = R.layout.activity_order

    override fun initData() = Unit

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.mine_order)
        // class_type is 1-based, tab positions are 0-based
        val initialTab = intent.getIntExtra("class_type", 1) - 1
        // With four pages, a limit of 3 keeps every page attached once it has been created.
        findViewById<ViewPager2>(R.id.vp_order).offscreenPageLimit = 3
        findViewById<ViewPager2>(R.id.vp_order).adapter = OrderTabAdapter(this)
        // The first child of ViewPager2 is its internal RecyclerView, and turning its overscroll
        // off removes the edge glow when swiping past either end.
        val childAt = findViewById<ViewPager2>(R.id.vp_order).getChildAt(0)
        if (childAt is RecyclerView) {
            childAt.overScrollMode = View.OVER_SCROLL_NEVER
        }

        val tabs = listOf(
            getString(R.string.mine_class),
            getString(R.string.video),
            getString(R.string.tab_live),
            getString(R.string.field_study),
        )
        findViewById<MyTabLayout>(R.id.tl_order)
            .attachViewPager2(findViewById<ViewPager2>(R.id.vp_order), tabs)
        findViewById<MyTabLayout>(R.id.tl_order)
            .setTextChange(resources.getDimension(R.dimen.sp_14), resources.getDimension(R.dimen.sp_14), false)
        findViewById<ViewPager2>(R.id.vp_order).currentItem = initialTab
    }

    override fun initListener() = Unit
}
