/*
 * Shows one store category's items in a two-column grid that loads page by page and can be pulled
 * to refresh. The category arrives through the fragment arguments that newInstance fills in.
 * Scrolling to the end, the refresh gesture and the first initData call all go through loadStores.
 * The base class's loading flag lets only one request run at a time. requestGeneration makes a
 * refresh discard any reply that was still on its way.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store

import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.StoreContentAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCartFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreFirstModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.fragment_store_content.*

/**
 * 商品内容列表
 */
class StoreContentFragment : BaseCartFragment() {
    private var firstModel: StoreFirstModel? = null
    private var adapter: StoreContentAdapter? = null
    // Raised on each refresh. Every request keeps the value it started with and ignores its
    // callbacks once the two differ.
    private var requestGeneration = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_content
    }

    override fun initView() {
        sr_layout.setGridLayoutManager(2)
        sr_layout.addGridSpaceItemDecoration()
        adapter = StoreContentAdapter()
        sr_layout.recycler.adapter = adapter
        adapter?.setDefault()
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadStores()
        }
        sr_layout.setOnRefreshListener {
            // Clears the in-flight guard so this refresh can start even while a load-more request
            // is pending. That older request's reply is then dropped by the generation check.
            setLoading(false)
            requestGeneration++
            setPage(1)
            loadStores()
        }
        adapter?.setOnStoreItemListener(object : StoreContentAdapter.OnStoreItemListener {
            override fun onCartClick(position: Int, mode: StoreModel) {
                // Hands the tapped item's uuid to the base class's cart call.
                addToCart(1, mode.uuid, "7")
            }

            override fun onItemClick(position: Int, mode: StoreModel) {
            }

        })
    }

    override fun initData() {
        arguments?.run {
            // The cast requires newInstance to have stored a StoreFirstModel under "store_item".
            firstModel = getSerializable("store_item") as StoreFirstModel
        }
        loadStores()
    }

    override fun initListener() {
    }

    companion object {
        fun newInstance(item: StoreFirstModel): StoreContentFragment {
            return StoreContentFragment().also {
                val bundle = Bundle()
                bundle.putSerializable("store_item", item)
                it.arguments = bundle
            }
        }
    }

    private fun loadStores() {
        val model = firstModel
        // Does nothing while another request runs or before the category is known.
        if (!isLoading() && model != null) {
            showLoading()
            setLoading(true)
            val generation = requestGeneration
            RxNetworkUtils.homeSearch(model.id, getPage(), getPageSize()).subscribe(object : NetworkObserver<ApiResponse<List<StoreModel>>>(this@StoreContentFragment) {
                override fun onRxNext(t: ApiResponse<List<StoreModel>>) {
                    // A reply from before a refresh must not touch the list or the paging state.
                    if (generation != requestGeneration) return
                    if (t.isSuccess()) {
                        updateAdapterData(t.data())
                    }
                }

                override fun hideUi() {
                    // Stale requests also leave the spinner and the loading flag alone, because
                    // these now belong to the newer request.
                    if (generation != requestGeneration) return
                    sr_layout.setRefreshing()
                    hideLoading()
                    setLoading(false)
                }

            })
        }
    }

    private fun updateAdapterData(data: List<StoreModel>) {
        adapter?.also {
            it.loadMoreModule.loadMoreComplete()
            // The first page replaces the list and later pages are appended. The page number goes
            // up only after a successful reply.
            if (getPage() == 1) {
                it.setNewInstance(data)
            } else {
                it.addData(data)
            }
            // A short page marks the end of the data. With a page size of 10, a reply of 7 items
            // stops further load-more calls.
            if (data.size < getPageSize()) {
                it.loadMoreModule.loadMoreEnd(true)
            }
            setPage(getPage() + 1)
        }
    }
}
