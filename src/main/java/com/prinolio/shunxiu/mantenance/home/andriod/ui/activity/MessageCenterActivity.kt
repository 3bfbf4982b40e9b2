/*
 * Shows the notice list in a pull-to-refresh RecyclerView whose adapter loads more rows as the
 * user scrolls. Refresh, onResume and load-more all go through fetchNotices, which is gated by the
 * shared isLoading flag and tagged with requestGeneration. applyMessages then replaces or appends
 * rows and advances page. Refresh and onResume clear the gate, bump the generation and reset page
 * to 1, so the reply to any older request is dropped.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.MessageCenterAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.MessageModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import kotlinx.android.synthetic.main.activity_message_center.*

class MessageCenterActivity : BaseUiActivity() {

    private lateinit var messageAdapter: MessageCenterAdapter

    // Bumped on every restart from page 1. Each request captures the value it began with and
    // ignores its reply and its hideUi once the two differ.
    private var requestGeneration = 0

    override fun layoutId(): Int = R.layout.activity_message_center

    override fun initView() {
        setToolbarTitle(R.string.message_center)
        initToolbar()
        rv_message.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@MessageCenterActivity, LinearLayoutManager.VERTICAL, false)
            messageAdapter = MessageCenterAdapter()
            messageAdapter.setEmptyView(EmptyView(this@MessageCenterActivity))
            adapter = messageAdapter
        }
        messageAdapter.loadMoreModule.run {
            isEnableLoadMore = true
            isAutoLoadMore = true
            // Keeps load-more from firing on its own when the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener { fetchNotices() }
        }
        sw_message.setOnRefreshListener {
            isLoading = false
            requestGeneration++
            page = 1
            fetchNotices()
        }
    }

    // Reloads from page 1 each time the screen comes back. messageAdapter must already have been
    // set by initView.
    override fun onResume() {
        super.onResume()
        isLoading = false
        requestGeneration++
        page = 1
        fetchNotices()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    //请求消息通知列表
    private fun fetchNotices() {
        if (!isLoading) {
            isLoading = true
            val generation = requestGeneration
            RxNetworkUtils.getNoticeLogs(1, page, pageSize)
                .subscribe(object : NetworkObserver<ApiResponse<List<MessageModel>>>(this) {
                    override fun hideUi() {
                        // A stale request leaves isLoading alone, since the newer request now owns
                        // it.
                        if (generation != requestGeneration) return
                        isLoading = false
                        if (sw_message.isRefreshing) {
                            sw_message.isRefreshing = false
                        }
                    }

                    override fun onRxNext(t: ApiResponse<List<MessageModel>>) {
                        if (generation != requestGeneration) return
                        if (t.isSuccess()) {
                            applyMessages(t.data())
                        } else {
                            this@MessageCenterActivity.showToast(t.msg)
                        }
                    }
                })
        }
    }

    private fun applyMessages(data: List<MessageModel>) {
        messageAdapter.loadMoreModule.loadMoreComplete()
        if (page == 1) {
            messageAdapter.setList(data)
        } else messageAdapter.addData(data)
        // A short page ends paging. With a page size of 20, a reply of 7 rows marks the end. A
        // reply of 20 rows leaves load-more on, and page moves to the next number.
        if (data.size < pageSize)
            messageAdapter.loadMoreModule.loadMoreEnd()
        ++page
    }

}
