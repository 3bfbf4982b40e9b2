/*
 * Shows the withdrawal history in a MySwipeRefresh list. Initial load, pull-to-refresh and
 * load-more all go through loadRecords. loadRecords uses the base loading flag to drop calls while
 * a request is running. Each reply replaces the adapter's rows and marks load-more as ended.
 * hideUi then stops the refresh spinner, hides the loader and clears the flag.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.WithdrawalRecordAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.WithdrawModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

/**
 * 提现记录
 */
class WithdrawalRecordActivity : BaseUiActivity() {

    /**
     * Created in initView; showRecords returns early while it is still null.
     */
    private var recordAdapter: WithdrawalRecordAdapter? = null

    override fun loadData() {
        loadRecords()
    }

    override fun layoutId(): Int {
        return R.layout.activity_withdrawal_record
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.withdrawal_record)
        // Hidden again in hideUi once the first request finishes.
        showLoading()
        (findViewById<View>(R.id.sw_recharge_record)as MySwipeRefresh).setLinearLayoutManager()

        recordAdapter = WithdrawalRecordAdapter()
        (findViewById<View>(R.id.sw_recharge_record)as MySwipeRefresh).recycler.adapter = recordAdapter
        if (recordAdapter != null) {
            recordAdapter!!.addEmptyView()
        }
        if (recordAdapter != null && recordAdapter!!.loadMoreModule != null) {
            recordAdapter!!.loadMoreModule!!.setOnLoadMoreListener { this@WithdrawalRecordActivity.onLoadMoreRequested() }
        }
        (findViewById<View>(R.id.sw_recharge_record)as MySwipeRefresh).setOnRefreshListener { this@WithdrawalRecordActivity.onRefreshRequested() }

    }

    override fun releaseResources() {
    }

    private fun loadRecords() {
        // A second trigger while a request is running is ignored; the flag is cleared only in
        // hideUi.
        if (isLoading()) {
            return
        }
        setLoading(true)
        RxNetworkUtils.getWithdrawLog()
            .subscribe(object : NetworkObserver<ApiResponse<List<WithdrawModel>>>(this) {
                override fun onRxNext(data: ApiResponse<List<WithdrawModel>>) {
                    if (data.isSuccess()) {
                        showRecords(data.data())
                    } else {
                        showToast(data.msg)
                    }
                }

                override fun hideUi() {
                    (findViewById<View>(R.id.sw_recharge_record)as MySwipeRefresh).setRefreshing()
                    hideLoading()
                    setLoading(false)
                }
            })

    }

    private fun onLoadMoreRequested() {
        loadRecords()
    }

    private fun onRefreshRequested() {
        // Clears the flag first, so a pull-to-refresh always sends a new request even if one is
        // still running, and resets the page to 1.
        setLoading(false)
        setPage(1)
        loadRecords()
    }

    private fun showRecords(withdrawModelList: List<WithdrawModel>) {
        if (recordAdapter == null) {
            return
        }
        recordAdapter!!.loadMoreModule!!.loadMoreComplete()
        // The request takes no page, so each reply is the whole list: it replaces the rows and
        // ends load-more.
        recordAdapter!!.setList(withdrawModelList)
        recordAdapter!!.loadMoreModule!!.loadMoreEnd()
        // The page counter advances on every reply even though getWithdrawLog takes no page.
        setPage(getPage() + 1)
    }
}
