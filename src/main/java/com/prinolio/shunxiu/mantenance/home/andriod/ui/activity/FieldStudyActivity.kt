/*
 * Shows a paged list of offline study items in a refreshable recycler and loads them page by page
 * through RxNetworkUtils.offline. Pull-to-refresh, refreshData and onResume each reset the page to
 * 1 and reload. The adapter's load-more callback fetches the next page. appendData replaces or
 * extends the list and advances the page counter. requestSerial, together with the isLoading
 * guard, drops any reply once a newer request has started. Tapping an item stores its uuid and
 * opens its detail.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.FieldStudyAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFieldActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.OfflineModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.LinearLayoutDecoration
import kotlinx.android.synthetic.main.activity_field_study.*

class FieldStudyActivity : BaseFieldActivity() {

    private var adapter: FieldStudyAdapter? = null

    // Incremented for each request. A reply is applied only if the value it captured still equals
    // this field.
    private var requestSerial = 0

    override fun layoutId(): Int = R.layout.activity_field_study

    override fun initView() {
        initToolbar()
        mr_refresh.setLinearLayoutManager()
        val decoration = CommonUtils.getDimension2(this, R.dimen.dp_15).toInt()
        val space = CommonUtils.getDimension2(this, R.dimen.dp_10).toInt()
        mr_refresh.recycler.addItemDecoration(LinearLayoutDecoration(space, 0, decoration))
        adapter = FieldStudyAdapter()
        mr_refresh.recycler.adapter = adapter
        adapter?.addEmptyView()
        adapter?.loadMoreModule?.setOnLoadMoreListener { loadOfflineList() }
        // hideLoading runs before the reload so that, if isLoading follows the indicator, the
        // guard in loadOfflineList does not block the reset request.
        mr_refresh.setOnRefreshListener {
            hideLoading()
            setPage(1)
            loadOfflineList()
        }
        adapter?.setListener(object : FieldStudyAdapter.FieldStudyItemListener {
            // Stores the uuid before opening the detail. onRegisterAction has no effect here.
            override fun onItemClick(position: Int, mode: OfflineModel) {
                saveUuid(mode.uuid)
                openDetail(mode)
            }

            override fun onRegisterAction(position: Int, mode: OfflineModel) {
            }
        })
    }

    override fun isImmersive(): Boolean = true

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun refreshData() {
        hideLoading()
        setPage(1)
        loadOfflineList()
    }

    private fun loadOfflineList() {
        // While a load is active, further triggers such as load-more are ignored.
        if (!isLoading()) {
            showLoading()
            // If a refresh starts request 3 while request 2 is still in flight, request 2's reply
            // carries serial 2, which is not 3, so it is discarded.
            val serial = ++requestSerial
            RxNetworkUtils.offline(getPage(), getPageSize()).subscribe(object : NetworkObserver<ApiResponse<List<OfflineModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<OfflineModel>>) {
                    if (serial != requestSerial) return
                    if (t.isSuccess()) {
                        appendData(t.data())
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    mr_refresh.setRefreshing()
                    hideLoading()
                }

            })
        }
    }

    // Page 1 replaces the adapter's list, and later pages append to it. A page shorter than
    // getPageSize ends load-more: with a page size of 10, a reply of 7 items stops further
    // loading. The page counter advances after every applied reply, so the next load-more asks for
    // the following page.
    private fun appendData(data: List<OfflineModel>) {
        adapter?.run {
            loadMoreModule.loadMoreComplete()
            if (getPage() == 1) {
                setList(data)
            } else {
                addData(data)
            }
            if (data.size < getPageSize()) {
                loadMoreModule.loadMoreEnd(true)
            }
            setPage(getPage() + 1)
        }
    }

    // onResume also runs after the first creation, so this covers the initial load while initData
    // stays empty. It reloads from page 1 every time the screen returns.
    override fun onResume() {
        super.onResume()
        hideLoading()
        setPage(1)
        loadOfflineList()
    }

}
