/*
 * Shows a two-column grid of courses of one kind, selected by the integer subType that newInstance
 * puts in the arguments bundle. initView reads subType and sets up the adapter, refresh and
 * load-more listeners; lazyLoad passes subType to the adapter and starts the first
 * getMyWatchList(subType) fetch. Replies go through the NetworkObserver into onDataLoaded, guarded
 * by the isLoading flag against overlapping fetches and by requestGeneration against replies from
 * before a refresh. Tapping an item turns it into a ContentModel tagged with subType and opens it
 * through ActivityNavigator.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.course

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.CourseSubAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MineCourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.fragment_course_sub.*

class CourserSubFragment : BaseFragment() {
    // Selects the list that is fetched, the adapter's type and the type tag given to ContentModel
    // on a tap. The default 1 is replaced in initView by the "course_sub_type" argument.
    private var subType: Int = 1
    private lateinit var adapter: CourseSubAdapter
    // Incremented by each refresh. Fetches compare the value they captured at start with this one,
    // so replies to requests started before a refresh are ignored.
    private var requestGeneration = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_sub
    }

    override fun initView() {
        sw_courser.setGridLayoutManager(2)
        sw_courser.addGridSpaceItemDecoration()
        // The key must match the one written in newInstance.
        subType = arguments?.getInt("course_sub_type") as Int
        adapter = CourseSubAdapter()
        adapter.setDefault()
        val recycler = sw_courser.recycler
        recycler.setAdapter(adapter)
        adapter.loadMoreModule?.setOnLoadMoreListener { onLoadMoreRequested() }
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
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
        LogUtils2.logInfo("实战视频", "type=$subType")
        // Only subType 1, 2 and 3 open a screen; for any other value a tap does nothing. The three
        // branches build the same ContentModel except for its last argument, which equals subType.
        // Both doubles are 0.0, the second string is empty, and a null simpleIntroduce becomes "".
        when(subType){
            1 ->{
                val model1 = ContentModel(
                    model.courseUUID,
                    model.title,
                    0.0,
                    0.0,
                    model.coverUrl,
                    model.learnCount.toInt(),
                    model.simpleIntroduce ?: "",
                    "",
                    1
                )
                ActivityNavigator.openByType(requireContext(), model1)
            }
            2 ->{
                val model1 = ContentModel(
                    model.courseUUID,
                    model.title,
                    0.0,
                    0.0,
                    model.coverUrl,
                    model.learnCount.toInt(),
                    model.simpleIntroduce ?: "",
                    "",
                    2
                )
                ActivityNavigator.openByType(requireContext(), model1)
            }
            3 ->{
                val model1 = ContentModel(
                    model.courseUUID,
                    model.title,
                    0.0,
                    0.0,
                    model.coverUrl,
                    model.learnCount.toInt(),
                    model.simpleIntroduce ?: "",
                    "",
                    3
                )
                ActivityNavigator.openByType(requireContext(), model1)
            }
        }
    }

    /**
     * 刷新回调
     */
    private fun onRefresh() {
        // Clearing the flag lets the loadData below start even while an older fetch is running;
        // bumping the generation makes that older fetch's callbacks do nothing.
        setLoading(false)
        requestGeneration++
        page = 1
        loadData()
    }

    /**
     * 数据加载完成
     */
    private fun onDataLoaded(data: List<MineCourseModel>?) {
        // A null list leaves the grid and the load-more state as they were.
        if (data == null) return
        adapter?.loadMoreModule?.loadMoreComplete()
        // Page 1, the starting value or the value set by refresh, replaces the grid; later pages
        // are appended.
        if (page == 1) {
            adapter?.setNewInstance(data)
        } else {
            adapter?.addData(data)
        }
        // The request takes no page, so the reply is the whole list and ends load-more.
        adapter?.loadMoreModule?.loadMoreEnd(true)
        page++
    }

    override fun lazyLoad() {
        // Passed to the adapter before the first fetch, so its type is already set when the reply
        // is bound.
        adapter.setType(subType)
        loadData()

    }

    private fun loadData() {
        if (isLoading) {
            return
        }
        showLoading()
        setLoading(true)
        // Captured so the callbacks can tell whether a refresh has started a newer fetch since
        // this one began.
        val generation = requestGeneration
        val observable = RxNetworkUtils.getMyWatchList(subType)
        observable.subscribe(object : NetworkObserver<ApiResponse<List<MineCourseModel>>>(this){
            override fun hideUi() {
                // A stale fetch leaves the spinner and loading flag alone, because they now track
                // the newer request.
                if (generation != requestGeneration) return
                sw_courser.setRefreshing()
                hideLoading()
                setLoading(false)
            }
            override fun onRxNext(t: ApiResponse<List<MineCourseModel>>) {
                if (generation != requestGeneration) return
                // Replies not marked successful are dropped and the list is not touched.
                if (t.isSuccess) {
                    onDataLoaded(t.data())
                }
            }

        })
    }

    companion object{
        /**
         * Stores type under "course_sub_type", the key that initView reads back into subType.
         */
        fun newInstance(type : Int) : CourserSubFragment{
            val fragment = CourserSubFragment()
            val bundle = Bundle()
            bundle.putInt("course_sub_type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
