package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.LiveTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout
import kotlinx.android.synthetic.main.fragment_live.*

class LiveFragment : BaseFragment() {
    companion object {
        fun newInstance(): LiveFragment {
            return LiveFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live
    }

    override fun initView() {
        // Keeps up to three pages on each side of the current one alive, so switching among these
        // tabs does not recreate their pages.
        vp_live.offscreenPageLimit = 3
        val liveTabAdapter = LiveTabAdapter(this)
        vp_live.adapter = liveTabAdapter
        // ViewPager2 holds its pages in an internal RecyclerView as its first child, so the check
        // reaches that list to turn off the overscroll glow.
        val view = vp_live.getChildAt(0)
        if (view is RecyclerView) {
            view.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // The tab layout is given these three titles in this order along with the pager.
        val data = listOf(getString(R.string.live_reservation), getString(R.string.live_list), getString(R.string.live_wonderful_review))
        tl_live.attachViewPager2(vp_live, data)
        tl_live.setTextChange(resources.getDimension(R.dimen.sp_18), resources.getDimension(R.dimen.sp_16))
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun getTitleView(): View? {
        // Returns null when the fragment has no view yet or it was destroyed.
        return view?.findViewById(R.id.ll_live)
    }
}
