/*
 * Shows one wallet type's capital log as a paged, pull-to-refresh list filled from the network.
 * newInstance stores the wallet type, initData reads it back and starts the first load, and both
 * load-more and refresh go through loadData. loadData uses the base fragment's loading flag so
 * only one request runs at a time. A successful response goes to addData, which fills the adapter
 * and moves to the next page. A refresh bumps a generation counter so that callbacks from requests
 * started before it do nothing.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.wallet

import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.CapitalLogAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CapitalLogModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.fragment_wallet_details.*

class WalletDetailsFragment : BaseFragment() {

	private var adapter: CapitalLogAdapter? = null
	private var walletType: Int = 1
	// Raised on each refresh; every request captures the current value, and its callbacks return
	// early once the two differ.
	private var requestGeneration = 0

	companion object {
		fun newInstance(index: Int): WalletDetailsFragment {
			val fragment = WalletDetailsFragment()
			val bundle = Bundle()
			// The type is stored one-based, so tab index 0 becomes wallet type 1.
			bundle.putInt("wallet_type", index + 1)
			fragment.arguments = bundle
			return fragment
		}
	}

	override fun initView() {
		sw_capital_log.setLinearLayoutManager()
		adapter = CapitalLogAdapter()
		adapter?.setDefault()
		adapter?.loadMoreModule?.setOnLoadMoreListener {
			loadData()
		}

		sw_capital_log.setOnRefreshListener {
			// The flag is cleared first so loadData is not blocked by a request still in flight;
			// the generation bump makes that older request's callbacks skip both the data and the
			// loading reset.
			setLoading(false)
			requestGeneration++
			setPage(1)
			loadData()
		}
		sw_capital_log.recycler.let {
			it.adapter = adapter
		}
	}

	override fun initListener() {

	}

	override fun initData() {
		walletType = arguments?.getInt("wallet_type") as Int
		loadData()
	}

	private fun loadData() {
		if (isLoading()) {
			return
		}
		showLoading()
		setLoading(true)
		val generation = requestGeneration
		RxNetworkUtils.getCapitalLogList(
			walletType,
			getPage().toString(),
			getPageSize().toString()
		)
			.subscribe(object : NetworkObserver<ApiResponse<List<CapitalLogModel>>>(this) {
				override fun onRxNext(t: ApiResponse<List<CapitalLogModel>>) {
					if (generation != requestGeneration) return
					if (t.isSuccess()) {
						addData(t.data())
					}
				}

				override fun hideUi() {
					if (generation != requestGeneration) return
					sw_capital_log.setRefreshing()
					hideLoading()
					setLoading(false)
				}
			})
	}

	private fun addData(data: List<CapitalLogModel>) {
		adapter?.let {
			it.loadMoreModule.loadMoreComplete()
			// Page 1 replaces the list, so a refresh drops the old rows; later pages append.
			if (getPage() == 1) {
				it.setNewInstance(data)
			} else {
				it.addData(data)
			}
			// a short page means there is nothing more to load
			if (data.size < getPageSize()) {
				// With a page size of 20, for example, a response of 12 rows ends load-more for
				// good until the next refresh.
				it.loadMoreModule.loadMoreEnd(true)
			}
			// The page only advances after a successful response, so a failed request retries the
			// same page next time.
			setPage(getPage() + 1)
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_wallet_details
	}
}
