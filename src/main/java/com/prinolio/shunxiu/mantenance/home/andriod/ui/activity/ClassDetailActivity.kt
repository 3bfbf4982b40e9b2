/*
 * Shows one class's content in two swipeable tabs, video and case diagram. The ClassContentModel
 * passed in the intent supplies both the toolbar title and the data for ClassDetailTabAdapter.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ClassDetailTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout

class ClassDetailActivity : BaseUiActivity() {
    override fun layoutId(): Int = R.layout.activity_class_detail

    override fun onPageReady() {
    }

    override fun initData() {
    }

    override fun initView() {
        initToolbar()
        // The intent must carry a ClassContentModel under "class_details"; without it, the cast to
        // a non-null type throws and the page fails to open.
        val model = intent.getSerializableExtra("class_details") as ClassContentModel
        val title = model.content
        setToolbarTitle(title)
        // With only two pages, a limit of 2 keeps both tabs built instead of recreating them on
        // swipe.
        findViewById<ViewPager2>(R.id.vp_class_detail).offscreenPageLimit = 2
        findViewById<ViewPager2>(R.id.vp_class_detail).adapter = ClassDetailTabAdapter(this, model)
        // ViewPager2 hosts its pages in an internal RecyclerView at child 0. Turning off its
        // overscroll removes the edge glow when swiping past the first or last tab.
        val recyclerView = findViewById<ViewPager2>(R.id.vp_class_detail).getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        val tabTitles = listOf<String>(getString(R.string.video), getString(R.string.case_diagram))
        findViewById<MyTabLayout>(R.id.tl_class_detail).attachViewPager2(findViewById<ViewPager2>(R.id.vp_class_detail),tabTitles)
        findViewById<MyTabLayout>(R.id.tl_class_detail).setTextChange(resources.getDimension(R.dimen.sp_18),resources.getDimension(R.dimen.sp_16))
        // Fixed mode with fill gravity splits the width evenly between the two tabs.
        findViewById<MyTabLayout>(R.id.tl_class_detail).tabMode = TabLayout.MODE_FIXED
        findViewById<MyTabLayout>(R.id.tl_class_detail).tabGravity = TabLayout.GRAVITY_FILL
    }
}
