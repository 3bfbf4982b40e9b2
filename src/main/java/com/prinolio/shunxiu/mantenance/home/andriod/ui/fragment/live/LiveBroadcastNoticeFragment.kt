/*
 * Fills the upcoming-broadcast list with ten locally built sample items after a one-second delay,
 * instead of making a network request. initView sets up the list and pull-to-refresh and triggers
 * the first load. showData then ends the spinner and loading state, and replaces or appends rows
 * according to the inherited page counter, which refresh resets to 1 and each delivered batch
 * advances.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.LiveBroadcastAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveNowModel

import kotlinx.android.synthetic.main.fragment_live_broadcast_notice.*

/**
 *@描述: 直播预告
 **/
class LiveBroadcastNoticeFragment : BaseFragment() {

    /**
     * 直播列表适配器
     */
    private var adapter: LiveBroadcastAdapter? = null

    companion object {
        fun create(): LiveBroadcastNoticeFragment {
            return LiveBroadcastNoticeFragment()
        }
    }

    // Page 1 replaces the rows and later pages append. After a first load page becomes 2, so a
    // further call would append unless refresh resets it.
    private fun showData(data: List<LiveNowModel>?) {
        if (sw_live_broadcast.isRefreshing) {
            sw_live_broadcast.isRefreshing = false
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
        // Skips the sample data if the view was destroyed during the one-second wait, because
        // showData touches the view's widgets. Loading is still cleared in that case.
        rv_live_broadcast.postDelayed({ if (view != null) loadMockData() else hideLoading() }, 1000)
    }

    private fun loadMockData() {
        val items = arrayListOf<LiveNowModel>()
        for (i in 1..10) {
            items.add(LiveNowModel("测试=$i", "测试测试测试测试测试", 1, "王老师", "", "2021-04-23 09:45:30"))
        }
        showData(items)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_broadcast_notice
    }

    override fun initData() {
    }

    override fun initView() {

        rv_live_broadcast.setHasFixedSize(true)
        rv_live_broadcast.layoutManager = LinearLayoutManager(attachedActivity(), RecyclerView.VERTICAL, false)
        adapter = LiveBroadcastAdapter()
        rv_live_broadcast.adapter = adapter

        // Load-more is switched off here, so new batches come only from refresh and the initial
        // call below.
        adapter?.loadMoreModule?.isEnableLoadMore = false

        adapter?.loadMoreModule?.isAutoLoadMore = true

        adapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false

        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }

        sw_live_broadcast.setOnRefreshListener {
            hideLoading()
            page = 1
            loadData()
        }

        loadData()

    }

    override fun initListener() {

    }
}
