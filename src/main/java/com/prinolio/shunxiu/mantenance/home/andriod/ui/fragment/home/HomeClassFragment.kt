/*
 * Loads course content items for one type and shows them in a recycler list, reloading from the
 * first page when an EventBus message tagged "refresh_class" arrives. readArguments reads the type
 * and starts the first load, and initView registers for events and attaches the adapter that
 * renderData fills. loadData allows one request at a time through isLoading. It tags each request
 * with requestGeneration, so replies to requests started before a refresh are ignored.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.home

import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.SpecialClassItemAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.fragment_home_class.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页-微课
 */
class HomeClassFragment : BaseFragment() {

    private var type = 0
    private var adapter: SpecialClassItemAdapter? = null
    /**
     * Raised by each refresh. A request started at generation 0 whose reply lands after a refresh
     * set it to 1 is dropped in both callbacks.
     */
    private var requestGeneration = 0

    /**
     * Runs only after initView has created the adapter; if a response arrives while the adapter is
     * null, the page is dropped and page does not advance.
     */
    private fun renderData(list: List<ContentModel>) {
        adapter?.let {
            it.loadMoreModule.loadMoreComplete()
            // On page 1 the list is replaced, so a refresh clears old rows; any later page is
            // appended.
            if (page == 1) {
                it.setList(list)
            } else {
                it.addData(list)
            }
            // A short reply, such as 3 items when pageSize is 4, means there is no more, so
            // load-more is closed.
            if (list.size < pageSize) {
                it.loadMoreModule.loadMoreEnd(true)
            }
            page++
        }
    }

    private fun loadData() {
        // A call made while a request is in flight is dropped. Only the current generation's
        // hideUi or a refresh clears the flag.
        if (isLoading) {
            return
        }
        isLoading = true
        val generation = requestGeneration
        // The page number and size are fixed at 1 and 4, so every load asks for the same slice
        // regardless of page.
        RxNetworkUtils.homeCourseVideo(1, 4, type)
                .subscribe(object : NetworkObserver<ApiResponse<List<ContentModel>>>(this) {
                    override fun hideUi() {
                        // A stale request must not clear isLoading, because the newer request it
                        // was replaced by may still be running.
                        if (generation != requestGeneration) return
                        isLoading = false
                    }

                    override fun onRxNext(t: ApiResponse<List<ContentModel>>) {
                        if (generation != requestGeneration) return
                        // Failed replies render nothing, so page stays where it was.
                        if (t.isSuccess) {
                            renderData(t.data())
                        }
                    }
                })
    }

    override fun initView() {
        // The isRegistered check keeps a repeated initView from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mr_home_class.setLinearLayoutManager()
        mr_home_class.isEnableRefresh(false)
        adapter = SpecialClassItemAdapter()
        mr_home_class.recycler.adapter = adapter
        adapter?.setDefault()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops refresh events from reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(data: EventMessage) {
        if (data.tag == "refresh_class") {
            // Clearing isLoading first lets the refresh start even while an older request runs;
            // the generation bump makes that request's replies ignored, and page 1 makes
            // renderData replace the list.
            isLoading = false
            requestGeneration++
            page = 1
            loadData()
        }
    }

    override fun readArguments() {
        arguments?.let {
            // Missing arguments or a missing key leave type at 0.
            type = it.getInt("type_home_class", 0)
        }
        loadData()
    }

    override fun onSetup() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_class
    }


    companion object {

        /**
         * Stores the type under the same key readArguments reads.
         */
        fun newInstance(type: Int): HomeClassFragment {
            val fragment = HomeClassFragment()
            val args = Bundle()
            args.putInt("type_home_class", type)
            fragment.arguments = args
            return fragment
        }
    }
}
