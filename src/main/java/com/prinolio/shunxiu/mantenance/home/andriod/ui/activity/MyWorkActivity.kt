/*
 * Shows the user's jobs as a paged, pull-to-refresh list. loadJobs fetches the current page and
 * updateJobList replaces or appends rows, advancing the page only on success. A loading flag
 * blocks overlapping fetches. requestGeneration, bumped on refresh, makes the callbacks of an
 * older request do nothing, so they cannot touch the new list or its spinners.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.MyWorkAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyJobsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

class MyWorkActivity : BaseUiActivity() {

    private var adapter: MyWorkAdapter? = null

    /**
     * Counter captured by each request; a refresh increments it so the earlier request's callbacks
     * are ignored.
     */
    private var requestGeneration = 0

    override fun initParams() {}

    override fun layoutId(): Int = R.layout.activity_my_work

    override fun initData() {
        loadJobs()
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(getString(R.string.my_jods))
        findViewById<MySwipeRefresh>(R.id.sw_my_work).setLinearLayoutManager()
        adapter = MyWorkAdapter()
        adapter!!.setEmptyView(EmptyView(this))
        findViewById<MySwipeRefresh>(R.id.sw_my_work).recycler.adapter = adapter
        adapter?.setDefault()
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadJobs()
        }
        findViewById<MySwipeRefresh>(R.id.sw_my_work).setOnRefreshListener {
            // Clearing the flag before bumping the generation lets the page-1 load start even
            // while a load-more is still in flight.
            setLoading(false)
            requestGeneration++
            setPage(1)
            loadJobs()
        }
    }

    private fun updateJobList(data: List<MyJobsModel>) {
        adapter?.run {
            loadMoreModule.loadMoreComplete()
            if (getPage() == 1) {
                setNewInstance(data)
            } else {
                addData(data)
            }
            // Fewer rows than the page size means this was the last page, so load-more is closed.
            if (data.size < getPageSize()) loadMoreModule.loadMoreEnd()
            setPage(getPage() + 1)
        }
    }

    private fun loadJobs() {
        if (isLoading()) return
        setLoading(true)
        showLoading()
        val generation = requestGeneration
        RxNetworkUtils.getMyJobs(getPage(), getPageSize()).subscribe(object : NetworkObserver<ApiResponse<List<MyJobsModel>>>(this) {
            override fun hideUi() {
                // Only the latest request hides the spinner and the loading view and clears the
                // flag; a superseded one returns without touching them.
                if (generation != requestGeneration) return
                findViewById<MySwipeRefresh>(R.id.sw_my_work).setRefreshing()
                hideLoading()
                setLoading(false)
            }

            override fun onRxNext(data: ApiResponse<List<MyJobsModel>>) {
                if (generation != requestGeneration) return
                if (data.isSuccess) {
                    updateJobList(data.data())
                } else {
                    showToast(data.msg)
                }
            }
        })
    }

}
