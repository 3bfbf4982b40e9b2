/*
 * Shows a course's interaction entries in a vertical list that loads further pages by tapping the
 * load-more footer and restarts on pull-to-refresh. loadData fetches page number `page` of size
 * `pageSize` for the course uuid from the arguments. submitList then replaces the list (page 1) or
 * appends to it, advances page and scrolls to the end. requestGeneration marks each request so
 * that responses started before a refresh are thrown away.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.InteractionItemAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.InteractiveContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView

class InteractionFragment : BaseFragment() {
    // uuid: 课程id
    private var itemUuid: String? = null
    private lateinit var adapter: InteractionItemAdapter
    /**
     * Incremented on each refresh; a response carrying an older captured value is ignored in
     * onRxNext.
     */
    private var requestGeneration = 0
    /**
     * Null data is dropped without completing the load-more state. A page shorter than pageSize
     * ends loading; for example, with pageSize 10, a 7-item page marks the end. page advances
     * after every non-null page.
     */
    private fun submitList(data: List<InteractiveContentModel>?) {
        if (data == null) {
            return
        }
        adapter.loadMoreModule.loadMoreComplete()
        if (page == 1) {
            adapter.setNewInstance(data)
        } else {
            adapter.addData(data)
        }
        if (data.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd(true)
        }
        page++
        requireView().findViewById<RecyclerView>(R.id.rv_live_interaction).smoothScrollToPosition(adapter.itemCount)
    }

    private fun loadData() {
        // Does nothing while isLoading is set or when no course uuid arrived in the arguments.
        if (isLoading || TextUtils.isEmpty(itemUuid)) {
            return
        }
        showLoading()
        // Captured at request time and compared with the current value when the response arrives.
        val generation = requestGeneration
        RxNetworkUtils.getInteractiveContent(itemUuid!!, page, pageSize)
            .subscribe(object :
                NetworkObserver<ApiResponse<List<InteractiveContentModel>>>(this) {
                override fun hideUi() {
                    hideLoading()
                    // The safe call skips the lookup when the view no longer exists by the time
                    // the response arrives.
                    finishRefresh(view?.findViewById<SwipeRefreshLayout>(R.id.sw_live_interaction))
                }

                override fun onRxNext(t: ApiResponse<List<InteractiveContentModel>>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess()) {
                        submitList(t.data())
                    } else {
                        showToast(t.getMsg())
                    }
                }
            })
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_live_interaction).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_live_interaction).layoutManager = LinearLayoutManager(attachedActivity(), RecyclerView.VERTICAL, false)
        adapter = InteractionItemAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_live_interaction).adapter = adapter
        adapter.setEmptyView(EmptyView(attachedActivity()))
        // More pages load only when the footer is tapped, not on scroll, and this stays enabled
        // even when the first page does not fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = false
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.enableLoadMoreEndClick = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        //下拉刷新操作
        requireView().findViewById<SwipeRefreshLayout>(R.id.sw_live_interaction).setOnRefreshListener {
            // Bumping the generation discards any response still in flight; restarting at page 1
            // makes the next result replace the list.
            hideLoading()
            requestGeneration++
            page = 1
            loadData()
        }
    }

    override fun initData() {
        // newInstance stores the uuid with putSerializable under this key, and getString reads it
        // back because the value is a String.
        itemUuid = arguments?.getString("class_details_item_model")

        //先请求加载互动的数据
        loadData()
    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_interaction
    }

    /**
     * 参数的工厂
     */
    companion object InteractionArgsFactory {
        /**
         * Arguments are set only for a non-null uuid; without them itemUuid stays null and
         * loadData never requests anything. type is stored but is not read in this class.
         */
        fun newInstance(type: Int, uuid: String?): InteractionFragment {
            val fragment = InteractionFragment()
            if (uuid != null) {
                val bundle = Bundle()
                bundle.putInt("class_details_item_type", type)
                bundle.putSerializable("class_details_item_model", uuid)
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
