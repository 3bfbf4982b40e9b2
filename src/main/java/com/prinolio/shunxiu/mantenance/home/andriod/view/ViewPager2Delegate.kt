/*
 * Links a ViewPager2 and a DslTabLayout in both directions. Page scroll and selection callbacks
 * from the pager are passed on to the tab layout. A tab selection moves the pager and notifies an
 * optional listener. Everything is wired at construction, so creating an instance is the only
 * setup step needed.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import androidx.viewpager2.widget.ViewPager2

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.ViewPagerDelegate

/**
 * ViewPager2指示器关联引导
 */
open class ViewPager2Delegate(
    val viewPager: ViewPager2,
    val dslTabLayout: DslTabLayout?,
    var listener: OnSelectClickListener? = null
) : ViewPager2.OnPageChangeCallback(), ViewPagerDelegate {
    /**
     * Registering with the pager comes first. A null tab layout still leaves the callback
     * registered, but every forwarding call then does nothing.
     */
    init {
        viewPager.registerOnPageChangeCallback(this)
        dslTabLayout?.setupViewPager(this)
    }

    /**
     * The tab layout calls this to read the pager's current page when it needs the selected index.
     */
    override fun onGetCurrentItem(): Int {
        return viewPager.currentItem
    }

    override fun onPageScrollStateChanged(state: Int) {
        dslTabLayout?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        dslTabLayout?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        dslTabLayout?.onPageSelected(position)
    }

    /**
     * Jumps straight to toIndex without smooth scrolling, then reports toIndex to the listener;
     * fromIndex is not used.
     */
    override fun onSetCurrentItem(fromIndex: Int, toIndex: Int) {
        viewPager.setCurrentItem(toIndex, false)
        listener?.select(toIndex)
    }

    fun interface OnSelectClickListener {
        fun select(position: Int)
    }

    fun setOnSelectClickListener(listener: OnSelectClickListener) {
        this.listener = listener
    }


    companion object {
        fun install(
            viewPager: ViewPager2,
            dslTabLayout: DslTabLayout?,
            listener: OnSelectClickListener? = null
        ) {
            // The instance is not returned. It stays reachable only through the callback that its
            // init block registers on the pager.
            ViewPager2Delegate(viewPager, dslTabLayout, listener)
        }
    }
}
