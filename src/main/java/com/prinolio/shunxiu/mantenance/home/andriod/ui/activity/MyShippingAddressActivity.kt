/*
 * Shows the user's shipping addresses as a paged, pull-to-refresh list. It either lets the user
 * manage them or, when opened as a picker, hands a chosen address back over EventBus and closes.
 * Pages are fetched by loadAddresses and merged by updateAddressList, and a shared loading flag
 * keeps at most one fetch or delete running at a time. A generation counter, bumped on refresh and
 * on an "address_edit" event, makes results from superseded requests drop out. Leaving edit mode
 * sends the first checked address to the server as the default.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.MyShippingAddressAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PlatformAddressModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyShippingAddressActivity : BaseUiActivity() {

    private lateinit var adapter: MyShippingAddressAdapter
    /**
     * True while the adapter shows its management controls; the title-right button flips it, and
     * turning it off triggers selectDefaultAddress.
     */
    private var editMode = false
    /**
     * Caller-supplied mode read in initData; "address_setting" means plain management, and any
     * other value makes a tapped row be returned to the caller.
     */
    private var addressType: String = "address_phone"
    /**
     * Bumped whenever the list restarts from page 1; each request captures the value at start and
     * ignores its own callbacks once the value differs.
     */
    private var loadGeneration = 0

    override fun initParams() {}

    override fun layoutId(): Int = R.layout.activity_my_shipping_address

    override fun initData() {
        // The extra is mandatory: a missing "address_type" throws here before any load starts.
        addressType = intent.getStringExtra("address_type")!!
        loadAddresses()
    }

    override fun initView() {
        // EventBus throws when the same subscriber is registered twice, so the check makes a
        // repeated initView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initToolbar()
        setToolbarTitle(R.string.my_shipping_address)
        findViewById<TextView>(R.id.tv_title_right).text = getString(R.string.administration)
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            editMode = !editMode
            adapter.setAdminMode(editMode)
            findViewById<TextView>(R.id.tv_title_right).text = if (editMode) getString(R.string.login_finish) else getString(R.string.administration)
            // Only the switch back to normal mode saves a default, so entering edit mode sends
            // nothing.
            if (!editMode) {
                selectDefaultAddress()
            }
        }
        findViewById<MySwipeRefresh>(R.id.rv_my_address).setLinearLayoutManager()
        adapter = MyShippingAddressAdapter()
        adapter.setEmptyView(EmptyView(this))
        adapter.setEmptyView(EmptyView(this))
        findViewById<MySwipeRefresh>(R.id.rv_my_address).recycler.adapter = adapter
        adapter.setDefault()
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadAddresses()
        }

        findViewById<MySwipeRefresh>(R.id.rv_my_address).setOnRefreshListener {
            // Invalidating the in-flight request and clearing the flag first lets the page-1 load
            // start right away instead of being dropped by the isLoading guard.
            loadGeneration++
            setLoading(false)
            setPage(1)
            loadAddresses()
        }
        findViewById<TextView>(R.id.tv_address_add).setOnClickListener {
            ActivityNavigator.launchFragmentClass(this, AddAddressActivity::class.java)
        }
        adapter.setOnAddressActionListener(object : MyShippingAddressAdapter.AddressActionListener {
            override fun onDelete(position: Int, mode: PlatformAddressModel) {
                deleteAddress(position, mode)
            }

            override fun onItemClick(position: Int, mode: PlatformAddressModel) {
                // In picker mode the tapped address is posted under the same key the caller passed
                // in, then the screen closes; in "address_setting" mode taps do nothing here.
                if (addressType != "address_setting") {
                    EventBus.getDefault().post(EventModel(addressType, mode))
                    finish()
                }
            }

            override fun onAddressSelected(position: Int, mode: PlatformAddressModel) {}

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(bean: EventMessage) {
        // Another screen changed an address, so the list is reloaded from page 1 the same way a
        // pull-to-refresh does.
        if (bean.tag == "address_edit") {
            loadGeneration++
            setLoading(false)
            setPage(1)
            loadAddresses()
        }
    }

    private fun updateAddressList(data: List<PlatformAddressModel>) {
        adapter.loadMoreModule.loadMoreComplete()
        // Page 1 replaces the list and later pages append to it.
        if (getPage() == 1) {
            adapter.setNewInstance(data)
        } else {
            adapter.addData(data)
        }
        // A short page means the server has no more rows: with a page size of 10, a reply of 4
        // items ends load-more, while a reply of 10 keeps it open.
        if (data.size < getPageSize()) {
            adapter.loadMoreModule.loadMoreEnd(true)
        }
        // The page advances only after a successful reply, so a failed request retries the same
        // page next time.
        setPage(getPage() + 1)
    }

    // Saves the first checked address as the default one when edit mode ends.
    private fun selectDefaultAddress() {
        if (adapter.data.isNullOrEmpty()) {
            return
        }
        // Rows with state 1 are the checked ones; if several are checked only the first is sent,
        // and if none is, no request is made.
        val collect = adapter.data.filter { it.state == 1 }
        if (collect.isNotEmpty()) {
            val id = collect[0].id
            RxNetworkUtils.setDefaultAddress(id.toString()).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    showToast(t.msg)
                }

                override fun hideUi() {

                }
            })
        }
    }

    private fun loadAddresses() {
        // Shares one flag with deleteAddress, so a load requested while a load or delete is
        // running is dropped, not queued.
        if (isLoading()) return
        setLoading(true)
        val generation = loadGeneration
        RxNetworkUtils.address(getPage(), getPageSize()).subscribe(object : NetworkObserver<ApiResponse<List<PlatformAddressModel>>>(this) {
            override fun onRxNext(data: ApiResponse<List<PlatformAddressModel>>) {
                // A refresh or edit event after this request started makes its result stale.
                if (generation != loadGeneration) return
                if (data.isSuccess) {
                    updateAddressList(data.data())
                } else {
                    showToast(data.msg)
                }
            }

            // Runs on every completion path, so the flag and the refresh spinner are reset even on
            // failure; a superseded request leaves them to the newer one.
            override fun hideUi() {
                if (generation != loadGeneration) return
                setLoading(false)
                findViewById<MySwipeRefresh>(R.id.rv_my_address).setRefreshing()
            }
        })
    }

    private fun deleteAddress(position: Int, model: PlatformAddressModel) {
        // Same flag as loadAddresses: a delete tapped during a page load is ignored.
        if (isLoading()) return
        setLoading(true)
        RxNetworkUtils.delAddress(model.id.toString()).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun onRxNext(data: ApiResponse<Any>) {
                if (data.isSuccess) {
                    // Removes the row locally at the position the adapter reported, without
                    // refetching the page.
                    adapter.data.remove(model)
                    adapter.notifyItemRemoved(position)
                } else {
                    showToast(data.msg)
                }
            }

            override fun hideUi() {
                setLoading(false)
            }

        })
    }
}
