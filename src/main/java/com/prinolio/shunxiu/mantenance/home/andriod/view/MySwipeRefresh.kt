/*
 * A SwipeRefreshLayout that builds its own RecyclerView in the constructor and adds it as a child,
 * so the pull-to-refresh gesture wraps that list. Callers then pick a layout manager through one
 * of the setter methods, may add grid spacing or switch off change animations, and turn the
 * refresh spinner on, off or away. The same list is exposed as both recyclerView and recycler.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R

class MySwipeRefresh @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {
    var recyclerView: RecyclerView
    init {
        //关闭回弹
        recyclerView = RecyclerView(context).also {
            it.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            it.setHasFixedSize(true)
        }
        addView(recyclerView)
    }

    val recycler: RecyclerView
        get() = recyclerView

    //是否开启刷新
    fun isEnableRefresh(enable:Boolean){
        // Clear any running spinner before changing the enabled state, so disabling refresh never
        // leaves the indicator showing.
        isRefreshing = false
        isEnabled = enable
    }
    //禁止纵向滚动的线性布局
    fun setLinearLayout(){
        // canScrollVertically returns false, so the list lays out vertically but never scrolls on
        // its own.
        recyclerView.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }
    fun setRefreshing(){
        // Only clears a spinner that is showing; it does nothing otherwise.
        if (this.isRefreshing){
            this.isRefreshing = false
        }
    }
    fun setLinearLayoutManager(){
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    fun addGridSpaceItemDecoration(){
        val top = resources.getDimension(R.dimen.dp_15).toInt()
        val left = resources.getDimension(R.dimen.dp_10).toInt()
      // Always two columns, with vertical spacing from dp_15 and horizontal spacing from dp_10,
      // each truncated to whole pixels.
      recyclerView.addItemDecoration(GridSpaceItemDecoration(2,left,top))
    }
    fun setGridLayoutManager(spanCount:Int){
        recyclerView.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
    }

    //禁止刷新动画
    fun cancelAnimations(){
        // The cast needs the default animator; if itemAnimator was set to null or to a
        // non-SimpleItemAnimator, it throws.
        val defaultItemAnimator: SimpleItemAnimator = recyclerView.itemAnimator as SimpleItemAnimator
        defaultItemAnimator.supportsChangeAnimations = false

    }
}
