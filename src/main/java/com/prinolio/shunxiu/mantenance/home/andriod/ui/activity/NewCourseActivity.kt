/*
 * Shows a paged list of new courses, with pull-to-refresh and load-more both going through
 * requestCourses. The page number and the loading flag come from the base activity.
 * requestGeneration tags each request so that a refresh can discard responses from requests
 * started before it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.NewCourseAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassNewModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

class NewCourseActivity : BaseUiActivity() {
    private var adapter: NewCourseAdapter? = null

    /**
     * This counter goes up on each refresh, and any response whose captured value differs is
     * treated as stale and dropped. For example, a load-more for page 3 starts at 0 and a refresh
     * then makes the counter 1, so that page-3 result is never appended to the new page-1 list.
     */
    private var requestGeneration = 0

    override fun layoutId(): Int = R.layout.activity_video_package

    override fun initData() {
        requestCourses()
    }

    override fun initView() {
        setToolbarTitle(R.string.new_course)
        initToolbar()

        findViewById<MySwipeRefresh>(R.id.mr_refresh).setLinearLayoutManager()
        adapter = NewCourseAdapter()
        findViewById<MySwipeRefresh>(R.id.mr_refresh).recycler.adapter = adapter
        adapter?.setDefault()
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            requestCourses()
        }
        findViewById<MySwipeRefresh>(R.id.mr_refresh).setOnRefreshListener {
            setLoading(false)
            requestGeneration++
            setPage(1)
            requestCourses()
        }
    }

    override fun initListener() = Unit

    private fun requestCourses() {
        // This check blocks a second request while one is in flight. The refresh handler clears
        // the flag first, so a stale load never blocks it.
        if (isLoading()) return
        setLoading(true)
        val generation = requestGeneration
        RxNetworkUtils.newCourse(getPage(), getPageSize()).subscribe(object : NetworkObserver<ApiResponse<List<ClassNewModel>>>(this) {
            override fun onRxNext(t: ApiResponse<List<ClassNewModel>>) {
                if (generation != requestGeneration) return
                if (t.isSuccess) {
                    showCourses(t.data())
                }
            }

            override fun hideUi() {
                if (generation != requestGeneration) return
                findViewById<MySwipeRefresh>(R.id.mr_refresh).setRefreshing()
                setLoading(false)
            }
        })
    }

    private fun showCourses(data: List<ClassNewModel>) {
        adapter?.let {
            it.loadMoreModule.loadMoreComplete()
            // Page 1 replaces the list and later pages append to it. The page number advances only
            // after a successful response has been shown.
            if (getPage() == 1) {
                it.setNewInstance(data)
            } else {
                it.addData(data)
            }
            // A short page means there is nothing more to load
            if (data.size < getPageSize()) {
                it.loadMoreModule.loadMoreEnd(true)
            }
            setPage(getPage() + 1)
        }
    }
}
