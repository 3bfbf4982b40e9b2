/*
 * Fills the current-broadcast list with ten sample items after a one-second delay, instead of
 * making a network request. initView sets up the list and pull-to-refresh and starts the first
 * load. showData ends the spinner and loading state, then replaces rows when page is 1 or appends
 * them otherwise, and advances page.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.LiveNowAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveNowModel

import kotlinx.android.synthetic.main.fragment_live_now.*

/**
 *@描述: 当前直播列表
 **/
class LiveNowFragment : BaseFragment() {

    /**
     * 直播列表适配器
     */
    private var adapter: LiveNowAdapter? = null

    companion object {
        fun create(): LiveNowFragment {
            return LiveNowFragment()
        }
    }

    private fun showData(data: List<LiveNowModel>?) {
        if (sw_live_now.isRefreshing) {
            sw_live_now.isRefreshing = false
        }
        hideLoading()
        if (data == null) {
            return
        }
        adapter?.let {
            it.loadMoreModule.let {
                it.loadMoreComplete()
                if (page == 1) {
                    adapter?.setList(data)
                } else {
                    adapter?.addData(data)
                }
                // A batch shorter than pageSize marks the end of the list. The ten sample items
                // trigger this only when pageSize exceeds 10.
                if (data.size < pageSize) {
                    it.loadMoreEnd()
                }
                page++
            }
        }
    }

    private fun loadData() {
        if (isLoading) {
            return
        }
        showLoading()
        // The view check matters because the callback may run after the view is destroyed, and
        // showData reads the list widgets.
        rv_live_now.postDelayed({ if (view != null) loadMockData() else hideLoading() }, 1000)
    }

    private fun loadMockData() {
        val items = arrayListOf<LiveNowModel>()
        for (i in 1..10) {
            items.add(LiveNowModel("测试=$i", "测试测试测试测试测试", 1, "王老师", ""))
        }
        showData(items)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_now
    }

    override fun initData() {
    }

    override fun initView() {

        rv_live_now.setHasFixedSize(true)
        rv_live_now.layoutManager = LinearLayoutManager(attachedActivity(), RecyclerView.VERTICAL, false)
        adapter = LiveNowAdapter()
        rv_live_now.adapter = adapter

        adapter?.loadMoreModule?.isEnableLoadMore = false

        adapter?.loadMoreModule?.isAutoLoadMore = true

        adapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false

        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }

        // Refresh resets page to 1 so the next batch replaces rows rather than appending them.
        // hideLoading is called first, ahead of the isLoading guard in loadData.
        sw_live_now.setOnRefreshListener {
            hideLoading()
            page = 1
            loadData()
        }

        loadData()

    }

    override fun initListener() {

    }
}
