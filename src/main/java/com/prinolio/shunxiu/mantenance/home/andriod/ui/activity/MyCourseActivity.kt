/*
 * Sets up a three-tab pager of the user's courses and binds its tab layout to the three titles.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.CourseTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import kotlinx.android.synthetic.main.activity_my_course.*

class MyCourseActivity : BaseUiActivity() {
    override fun layoutId(): Int = R.layout.activity_my_course

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.mine_course)
        vp_course.run {
            // Three matches the number of titles in mineTitle, so every page stays alive. Adding a
            // tab means changing this and the titles list together.
            offscreenPageLimit = 3
            adapter = CourseTabAdapter(this@MyCourseActivity)
            // The pager's first child is its internal RecyclerView. Disabling its overscroll
            // removes the edge glow at the first and last tab.
            val child: View = getChildAt(0)
            if (child is RecyclerView) child.overScrollMode = View.OVER_SCROLL_NEVER
        }
        val mineTitle =
            listOf(getString(R.string.mine_class), getString(R.string.video), getString(R.string.case_diagram))
        tl_course.run {
            attachViewPager2(vp_course, mineTitle)
            setTextChange(resources.getDimension(R.dimen.sp_14), resources.getDimension(R.dimen.sp_14), false)
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }
}
