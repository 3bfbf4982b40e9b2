/*
 * Shows a refreshable list of course entries fetched with RxNetworkUtils.getMyWatchList(4).
 * initView sets up the adapter and its listeners, lazyLoad starts the first fetch, and each reply
 * goes through the NetworkObserver into onDataLoaded. The shared isLoading flag allows one fetch
 * at a time, and requestGeneration lets a pull-to-refresh discard replies from fetches started
 * before it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.course

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.CourseLiveAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MineCourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.RecycleViewDivider
import kotlinx.android.synthetic.main.fragment_course_live.*

/**
 * 直播课程
 */
class CourseLiveFragment : BaseFragment() {
    private var adapter: CourseLiveAdapter? = null
    // Incremented by each refresh. A fetch captures this value when it starts, and its callbacks
    // do nothing if the value has changed by the time they run.
    private var requestGeneration = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_live
    }

    override fun initView() {
        sw_courser.setLinearLayoutManager()
        val divider = RecycleViewDivider(context, LinearLayoutManager.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.line_divider))
        sw_courser.recycler.addItemDecoration(divider)
        adapter = CourseLiveAdapter()
        adapter?.setDefault()
        sw_courser.recycler.setAdapter(adapter)
        adapter?.loadMoreModule?.setOnLoadMoreListener { onLoadMoreRequested() }
        adapter?.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position)}
        sw_courser.setOnRefreshListener { onRefresh() }
    }

    override fun releaseResources() {
    }

    /**
     * 加载更多回调
     */
    private fun onLoadMoreRequested() {
        loadData()
    }

    /**
     * item点击回调
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val model = adapter.data[position] as MineCourseModel
    }

    /**
     * 刷新回调
     */
    private fun onRefresh() {
        // Clears the flag first so the loadData below is not blocked by an older fetch still in
        // flight; the generation check makes that older fetch's callbacks no-ops.
        setLoading(false)
        requestGeneration++
        page = 1
        loadData()
    }

    /**
     * 数据加载完成
     */
    private fun onDataLoaded(data: List<MineCourseModel>?) {
        // A null body is dropped without calling loadMoreComplete, so the list stays as it was.
        if (data == null || adapter == null) return
        adapter?.loadMoreModule?.loadMoreComplete()
        // Page 1, after a refresh or on first load, replaces the whole list; any later page is
        // appended after the existing items.
        if (page == 1) {
            adapter!!.setNewInstance(data)
        } else {
            adapter!!.addData(data)
        }
        // The request takes no page, so the reply is the whole list and load-more is switched off.
        adapter!!.loadMoreModule.loadMoreEnd(true)
        // Advances for the next call, so after the first reply page is 2 and any further load
        // appends.
        page++
    }

    override fun lazyLoad() {
        loadData()
    }

    private fun loadData() {
        // Returns early while another fetch is marked running, so repeated load-more or lazyLoad
        // triggers do not stack requests.
        if (isLoading) return
        showLoading()
        setLoading(true)
        val generation = requestGeneration
        val observable = RxNetworkUtils.getMyWatchList(4)
        observable.subscribe(object :  NetworkObserver<ApiResponse<List<MineCourseModel>>>(this) {
            override fun hideUi() {
                // A stale fetch must not clear the spinner or loading flag, because they now track
                // the newer request.
                if (generation != requestGeneration) return
                sw_courser.setRefreshing()
                hideLoading()
                setLoading(false)
            }

            override fun onRxNext(t: ApiResponse<List<MineCourseModel>>) {
                if (generation != requestGeneration) return
                onDataLoaded(t.data())
            }

        })
    }

    companion object {
        fun newInstance(): CourseLiveFragment {
            return CourseLiveFragment()
        }
    }
}
