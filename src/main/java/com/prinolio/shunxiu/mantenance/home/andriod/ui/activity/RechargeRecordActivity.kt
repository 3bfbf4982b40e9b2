/*
 * Shows the user's recharge history in a pull-to-refresh list. Initial loading, pull-to-refresh
 * and load-more all go through fetchRecords. fetchRecords drops a call while a loading flag is
 * set, and hideUi clears that flag once the request ends. A successful reply goes to
 * renderRecords, and a failed one is shown as a toast.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.RechargeRecordAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.RechargeLogModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver

import kotlinx.android.synthetic.main.activity_recharge_record.*

/**
 * 充值记录Activity
 *
 */
class RechargeRecordActivity : BaseUiActivity() {
    private var recordAdapter : RechargeRecordAdapter? = null



    private fun refreshRecords() {
        fetchRecords()
    }

    private fun fetchRecords() {
        // Stops requests from overlapping, e.g. a load-more firing while a refresh is still in
        // flight.
        if(isLoading()) return
        setLoading(true)
        RxNetworkUtils.getRechargeLog().subscribe(object :
            NetworkObserver<ApiResponse<List<RechargeLogModel>>>(this) {
            override fun hideUi() {
                sw_recharge_record.setRefreshing()
                hideLoading()
                setLoading(false)
            }

            override fun onRxNext(t: ApiResponse<List<RechargeLogModel>>) {
                if (t.isSuccess) {
                    renderRecords(t.data())
                } else {
                    showToast(t.msg)
                }
            }

        })
    }

    override fun loadData() {
        fetchRecords()
    }

    override fun onPageReady() {
    }

    override fun initView() {
        initStatusBar()
        setToolbarTitle(R.string.recharge_record)
        setDefaultEmptyView()
        sw_recharge_record.setLinearLayoutManager()
        recordAdapter = RechargeRecordAdapter()
        sw_recharge_record.recycler.adapter = recordAdapter
        recordAdapter?.setDefault()
        // Load-more reuses the same full-list request as a refresh.
        recordAdapter?.loadMoreModule?.setOnLoadMoreListener { refreshRecords() }
        sw_recharge_record.setOnRefreshListener {
            // Clears the flag first, so a pull always starts a new request even if an earlier one
            // has not yet ended; the page counter also goes back to 1.
            setLoading(false)
            setPage(1)
            fetchRecords()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_recharge_record
    }

    private fun renderRecords(data:List<RechargeLogModel>){
        recordAdapter?.let {adapter->
            adapter.loadMoreModule.loadMoreComplete()
            // The request takes no page, so each reply is the whole list: it replaces the rows
            // and ends load-more.
            adapter.setNewInstance(data)
            adapter.loadMoreModule.loadMoreEnd()
            // The page counter rises by one on every successful reply, so right after a refresh it
            // reads 2.
            setPage(getPage() + 1)
        }
    }
}
