/*
 * Shows announcements page by page, with pull-to-refresh and load-more. The current page number
 * and the loading flag belong to the base class. requestAnnouncements fetches the current page,
 * and handleData either replaces or appends rows, then moves the page on. A generation counter
 * lets a refresh make the callbacks of older requests do nothing.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.AnnouncementListAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.AnnouncementModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

class AnnouncementListActivity : BaseUiActivity() {

    override fun layoutId() = R.layout.activity_announcement_list

    private var adapter: AnnouncementListAdapter? = null

    /**
     * A refresh adds one to this counter. Each request keeps the value it started with, and its
     * callbacks return at once if the value has changed.
     */
    private var requestGeneration = 0

    override fun initView() {
        setToolbarTitle(R.string.announcement_list)
        initToolbar()
        findViewById<MySwipeRefresh>(R.id.sw_announcement).setLinearLayoutManager()
        adapter = AnnouncementListAdapter()
        findViewById<MySwipeRefresh>(R.id.sw_announcement).recycler.adapter = adapter
        adapter?.setDefault()

        adapter?.loadMoreModule?.setOnLoadMoreListener {
            requestAnnouncements()
        }

        findViewById<MySwipeRefresh>(R.id.sw_announcement).setOnRefreshListener {
            // The loading flag is cleared so the refresh is not blocked by a load-more still in
            // flight. Bumping the generation then makes that older request's callbacks do nothing.
            // Example: load-more for page 3 starts at generation 0, then a refresh moves to
            // generation 1 and page 1. The page 3 response sees 0 != 1 and is dropped.
            setLoading(false)
            requestGeneration++
            setPage(1)
            requestAnnouncements()
        }

    }

    override fun initListener() {

    }

    override fun initData() {
        requestAnnouncements()
    }

    private fun requestAnnouncements() {
        if (!isLoading()) {
            setLoading(true)
            val generation = requestGeneration
            // The page moves on only in handleData after a successful response, so a failed
            // request fetches the same page again next time.
            RxNetworkUtils.adNotice(getPage(), getPageSize())
                .subscribe(object : NetworkObserver<ApiResponse<List<AnnouncementModel>>>(this) {
                    override fun onRxNext(t: ApiResponse<List<AnnouncementModel>>) {
                        if (generation != requestGeneration) return
                        if (t.isSuccess) {
                            handleData(t.data())
                        } else {
                            this@AnnouncementListActivity.showToast(t.msg)
                        }
                    }

                    override fun hideUi() {
                        // A stale request also skips this, so it cannot clear the loading flag or
                        // the spinner of the newer request.
                        if (generation != requestGeneration) return
                        this@AnnouncementListActivity.setLoading(false)
                        findViewById<MySwipeRefresh>(R.id.sw_announcement).setRefreshing()
                    }

                })
        }
    }

    private fun handleData(data: List<AnnouncementModel>?) {
        // If data is null, nothing changes: the page does not move and loadMoreComplete is not
        // called.
        if (data != null) {
            adapter?.apply {
                loadMoreModule.loadMoreComplete()
                // The check uses the page before it is moved on below, so page 1 replaces the list
                // and any later page appends.
                if (getPage() == 1) {
                    setNewInstance(data)  // 第一页直接替换数据
                } else {
                    addData(data)   // 后续页面追加数据
                }
                // 根据数据量决定是否有更多
                if (data.size < getPageSize()) {
                    loadMoreModule.loadMoreEnd()
                }
                // 增加页面计数
                setPage(getPage() + 1)
            }
        }
    }
}
