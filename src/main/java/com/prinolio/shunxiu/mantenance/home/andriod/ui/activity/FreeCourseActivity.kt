/*
 * Lists free courses in pages with pull-to-refresh and load-more. loadCourses requests the current
 * page, and showCourseList replaces the list on page 1 or appends, marks the end when a page comes
 * back short, and advances the page. The inherited loading flag stops requests from overlapping,
 * and requestGeneration lets onRefresh cancel the effect of a request already in flight.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.FreeAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassNewModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

class FreeCourseActivity : BaseUiActivity() {

    override fun layoutId(): Int = R.layout.activity_video_package


    /**
     * Created in initView; the ?. calls elsewhere do nothing if it has not been set.
     */
    private var adapter: FreeAdapter? = null

    /**
     * Captured by each request; onRefresh bumps it, so callbacks of a request started earlier
     * return early.
     */
    private var requestGeneration = 0

    override fun loadData() {
        loadCourses()
    }


    override fun initView() {
        setToolbarTitle(R.string.free_courses)
        initToolbar()
        findViewById<MySwipeRefresh>(R.id.mr_refresh).setLinearLayoutManager()
        adapter = FreeAdapter()
        findViewById<MySwipeRefresh>(R.id.mr_refresh).recycler.adapter = adapter
        adapter?.also {
            it.setDefault()
        }

        adapter?.apply {
            loadMoreModule.setOnLoadMoreListener(this@FreeCourseActivity::onLoadMore)
        }
        findViewById<MySwipeRefresh>(R.id.mr_refresh).setOnRefreshListener(this::onRefresh)

    }

    override fun onRefreshData() {}


    private fun onLoadMore() {
        loadCourses()
    }

    private fun onRefresh() {
        // Clearing the flag and bumping the generation lets the refresh start at once, even while
        // a load-more is pending.
        setLoading(false)
        requestGeneration++
        setPage(1)
        loadCourses()
    }

    private fun showCourseList(data: List<ClassNewModel>) {
        adapter?.let {
            it.loadMoreModule.loadMoreComplete()
            if (getPage() == 1) {
                it.setNewInstance(data)
            } else {
                it.addData(data)
            }
            // For example, with a page size of 10 and 4 courses returned, loadMoreEnd stops
            // further load-more.
            if (data.size < getPageSize()) {
                it.loadMoreModule.loadMoreEnd(true)
            }
            setPage(getPage() + 1)
        }
    }


    private fun loadCourses() {
        if (isLoading()) {
            return
        }
        setLoading(true)
        val generation = requestGeneration
        RxNetworkUtils.specialCourse(getPage(), getPageSize())
            .subscribe(object : NetworkObserver<ApiResponse<List<ClassNewModel>>>(this@FreeCourseActivity) {
                override fun hideUi() {
                    if (generation != requestGeneration) return
                    findViewById<MySwipeRefresh>(R.id.mr_refresh).setRefreshing()
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<List<ClassNewModel>>) {
                    if (generation != requestGeneration) return
                    // A failed reply leaves the list and the page unchanged, so the next load asks
                    // for the same page.
                    if (t.isSuccess) {
                        showCourseList(t.data())
                    }
                }
            })

    }



}
