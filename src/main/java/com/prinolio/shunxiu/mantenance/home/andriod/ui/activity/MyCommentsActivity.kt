/*
 * Lists the user's own comments in a refreshable list whose adapter can ask for more rows.
 * Refresh, load-more and initData all go through fetchAppraises. It uses the shared isLoading flag
 * so only one request runs at a time. hideUi clears that flag, and applyAppraises puts the reply
 * into the adapter.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.MyCommentsAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyAppraiseModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import kotlinx.android.synthetic.main.activity_my_comments.*

class MyCommentsActivity : BaseUiActivity() {


    // Nullable and set in initView. applyAppraises does nothing if it is still null when a reply
    // arrives.
    private var commentsAdapter: MyCommentsAdapter? = null

    override fun layoutId(): Int = R.layout.activity_my_comments

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.my_comments)
        sw_comments.setLinearLayoutManager()
        commentsAdapter = MyCommentsAdapter()
        sw_comments.recycler.adapter = commentsAdapter
        commentsAdapter?.setDefault()
        commentsAdapter?.setEmptyView(EmptyView(this))
        commentsAdapter?.loadMoreModule?.setOnLoadMoreListener { fetchAppraises() }
        // Clearing isLoading first lets a pull-to-refresh start a new request even while an
        // earlier one has not finished.
        sw_comments.setOnRefreshListener {
            isLoading = false
            page = 1
            fetchAppraises()
        }
    }

    override fun initListener() {
    }

    override fun initData() {
        fetchAppraises()
    }

    //请求会员评论
    private fun fetchAppraises() {
        if (!isLoading) {
            isLoading = true
            // page and pageSize are not sent, so every call fetches the same data no matter
            // which page is asked for.
            RxNetworkUtils.getMyAppraise()
                .subscribe(object : NetworkObserver<ApiResponse<List<MyAppraiseModel>>>(this) {
                    // Runs when the request ends. It stops the refresh indicator, hides the
                    // loading UI and clears isLoading so the next fetch can run.
                    override fun hideUi() {
                        sw_comments.setRefreshing()
                        this@MyCommentsActivity.hideLoading()
                        isLoading = false
                    }

                    override fun onRxNext(t: ApiResponse<List<MyAppraiseModel>>) {
                        // A failed reply leaves the list as it is and only shows the server
                        // message.
                        if (t.isSuccess()) {
                            applyAppraises(t.data())
                        } else {
                            this@MyCommentsActivity.showToast(t.msg)
                        }
                    }
                })
        }
    }

    private fun applyAppraises(data: List<MyAppraiseModel>) {
        commentsAdapter?.let {
            it.loadMoreModule.loadMoreComplete()
            // The request takes no page, so each reply is the whole list: it replaces the rows
            // and ends loading; the true argument hides the "no more" footer.
            it.setList(data)
            it.loadMoreModule.loadMoreEnd(true)
            ++page
        }
    }

}
