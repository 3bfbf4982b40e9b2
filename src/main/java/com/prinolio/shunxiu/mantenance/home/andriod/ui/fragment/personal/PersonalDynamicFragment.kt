/*
 * Shows a paged list of dynamic posts for the member whose UUID is passed to newInstance, fetched
 * by RxNetworkUtils.getMyDynamicList with the base class's page and page size. initView wires the
 * list, automatic load more and pull-to-refresh; initData reads the UUID from the arguments and
 * loads the first page. loadData blocks overlapping requests with the loading flag and tags each
 * request with requestGeneration, so responses from before a refresh are dropped. Successful
 * responses go through setData, which chooses between replacing and appending and decides when
 * paging ends.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.personal

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.personal.PersonalDynamicAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.MyDynamicModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView

//个人主页-动态
class PersonalDynamicFragment : BaseFragment() {
    companion object {
        /**
         * memberUUid may be null; it is stored under extra_member_uuid and read back in initData.
         */
        fun newInstance(memberUUid: String?) = PersonalDynamicFragment().apply {
            arguments = Bundle().apply {
                putString("extra_member_uuid", memberUUid)
            }
        }
    }

    private lateinit var adapter: PersonalDynamicAdapter

    private var memberUuid: String? = null

    private var requestGeneration = 0

    /**
     * A null list only clears the loading flag, leaving the page number and the list unchanged.
     * Otherwise a page shorter than getPageSize ends paging: with a page size of 10, a response of
     * 7 items calls loadMoreEnd after loadMoreComplete. The page advances after every non-null
     * response, including a short one.
     */
    private fun setData(data: List<MyDynamicModel>?) {
        setLoading(false)
        if (data != null) {
            adapter.loadMoreModule.loadMoreComplete()
            requireView().findViewById<SwipeRefreshLayout>(R.id.sw_dynamic).isRefreshing =
                false
            if (getPage() == 1) {
                adapter.setNewInstance(data)
            } else {
                adapter.addData(data)
            }
            if (data.size < getPageSize()) {
                adapter.loadMoreModule.loadMoreEnd()
            }
            setPage(getPage() + 1)
        }
    }

    private fun loadData() = run {
        if (isLoading()) return@run
        setLoading(true)
        // Captured so the callbacks can tell whether a refresh happened after this request
        // started.
        val generation = requestGeneration
        RxNetworkUtils.getMyDynamicList(
            memberUuid,
            getPage(),
            getPageSize()
        )
            .subscribe(object : NetworkObserver<ApiResponse<List<MyDynamicModel>>>(this) {
                override fun hideUi() {
                    if (generation != requestGeneration) return
                    // The loading flag is cleared and the refresh spinner stopped here, so later
                    // loads can run whether the request succeeded or not.
                    setLoading(false)
                    // Uses view?. instead of requireView, so a callback arriving after the view is
                    // gone does not throw here.
                    view?.findViewById<SwipeRefreshLayout>(R.id.sw_dynamic)?.isRefreshing = false
                    adapter.loadMoreModule.loadMoreComplete()
                }

                override fun onRxNext(t: ApiResponse<List<MyDynamicModel>>) {
                    // Responses from a request started before the latest refresh are discarded.
                    if (generation != requestGeneration) return
                    if (t.isSuccess) {
                        setData(t.data())
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.fragment_personal_dynamic

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic).layoutManager =
            LinearLayoutManager(
                attachedActivity(),
                OrientationHelper.VERTICAL, false
            )
        adapter = PersonalDynamicAdapter()
        adapter.setEmptyView(EmptyView(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic).adapter = adapter
        // Unlike the follow list, the next page is requested automatically when the user reaches
        // the end of the list.
        adapter.loadMoreModule
            .isAutoLoadMore = true
        adapter.loadMoreModule
            .isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.enableLoadMoreEndClick = false
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        requireView().findViewById<SwipeRefreshLayout>(R.id.sw_dynamic)
            .setOnRefreshListener {
                // Same order as the follow list's refresh: clear the flag so loadData is not
                // skipped, bump the generation to drop the in-flight request's callbacks, and
                // reset to page 1 so setData replaces the list.
                setLoading(false)
                requestGeneration++
                setPage(1)
                loadData()
            }
    }

    override fun initData() {
        // Must be read before loadData, which passes memberUuid to the request; a missing argument
        // leaves it null.
        memberUuid = arguments?.getString("extra_member_uuid")
        loadData()
    }

    override fun initListener() {
    }

}
