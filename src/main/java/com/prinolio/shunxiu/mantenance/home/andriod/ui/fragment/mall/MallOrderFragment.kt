/*
 * Shows one tab of mall orders, filtered by the order type given to create(), as a paged,
 * pull-to-refresh list, and carries out the actions the adapter reports for each row. Each action
 * either opens another activity, shows a confirmation or password dialog, or sends a request
 * through RxNetworkUtils and then changes the row's state in place. List loads, cancels and
 * deletes share one loading flag, so only one of them runs at a time. A refresh bumps
 * requestGeneration, which makes any list request already in flight drop its results.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.mall

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.mall.MallOrderActionListener
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.mall.MallOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.NameAuthenticationActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.OrderLogisticsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SelectServiceTypeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.PayResult
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.MessageDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.InputPayPasswordDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MallOrderFragment : BaseFragment() {

    /**
     * Created and registered in initView and detached in onDestroyView; payWithWechat sends its
     * payment request through it.
     */
    private var wxApi: IWXAPI? = null
    private lateinit var adapter: MallOrderAdapter
    /**
     * Starts at -1 until initData reads the "mall_order_type" argument; it is passed as the type
     * filter on every list request.
     */
    private var orderType: Int = -1
    /**
     * Each list request remembers the value it started with and ignores its own callbacks once a
     * refresh has moved this counter on.
     */
    private var requestGeneration = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_mall_order
    }

    override fun initView() {
        view!!.findViewById<MySwipeRefresh>(R.id.sw_mall_order).setLinearLayoutManager()
        adapter = MallOrderAdapter()
        adapter.setDefault()
        //创建WXAPIHandler
        wxApi = WXAPIFactory.createWXAPI(requireContext(), null);
        wxApi?.registerApp("YOUR_WECHAT_APP_ID");
        adapter.addChildClickViewIds(R.id.rv_mall_goods)
        // Load-more reuses requestOrderList, which asks for the current page; showOrderList moves
        // the page forward after each load.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestOrderList()
        }
        view!!.findViewById<MySwipeRefresh>(R.id.sw_mall_order).setOnRefreshListener {
            // The loading flag is cleared first so that requestOrderList's guard does not block
            // the refresh while a load-more is still running. Bumping the generation then turns
            // that older request's callbacks into no-ops, and the page goes back to 1 so the list
            // is replaced, not appended to.
            setLoading(false)
            requestGeneration++
            setPage(1)
            requestOrderList()
        }
        adapter.setListener(object : MallOrderActionListener {
            override fun onPay(item: MallOrderItemModel, position: Int) {
                // Payment only starts once real-name identification is recorded in AppPrefs;
                // otherwise the user is offered the verification screen.
                if (AppPrefs.isIdentification()) {
                    handlePaymentStyle(item, position)
                } else {
                    showRealNameDialog()
                }
            }

            override fun onViewLogistics(item: MallOrderItemModel) {//查看物流
                openLogistics(item)
            }

            override fun onDelete(item: MallOrderItemModel) {
                showDeleteConfirm(item)
            }

            override fun onDismiss(item: MallOrderItemModel) {
                openSelectServiceType(item)
            }

            override fun onCancel(item: MallOrderItemModel, position: Int) {
                showCancelConfirm(item, position)
            }

            // Confirming receipt asks for the pay password before calling the server.
            override fun onConfirmReceipt(item: MallOrderItemModel, position: Int) {
                showPayPasswordDialog(item, position)
            }
        })
        view!!.findViewById<MySwipeRefresh>(R.id.sw_mall_order).recycler.adapter = adapter
    }

    override fun onDestroyView() {
        wxApi?.detach()
        super.onDestroyView()
    }

    override fun onSetup() {
    }

    override fun initData() {
        // Precondition: the fragment must have arguments holding "mall_order_type", as set by
        // create(); with null arguments the cast to Int throws.
        orderType = arguments?.getInt("mall_order_type") as Int
        requestOrderList()
    }


    companion object Factory {
        /**
         * Stores the type under the same key that initData reads back.
         */
        fun create(type: Int): MallOrderFragment {
            var mFragment = MallOrderFragment()
            var args = Bundle()
            args.putInt("mall_order_type", type)
            mFragment.arguments = args
            return mFragment
        }
    }


    private fun handlePaymentStyle(item: MallOrderItemModel, position: Int) {
        // Payment styles other than the four listed fall into the empty branch, so nothing happens
        // for them.
        when (item.paymentStyle) { //支付方式 1：微信支付 2：支付宝支付 5：微信小程序  6:支付宝小程序
            1, 5 -> {
                // A null orderNo skips WeChat payment without any message to the user.
                item.orderNo?.let {
                    payWithWechat(it)
                }
            }
            2, 6 -> {
                // Returning here on a null orderNo is what lets payWithAlipay assert orderNo
                // non-null.
                item.orderNo ?: return

                payWithAlipay(item, position)
            }
            else -> {
            }
        }
    }

    private fun openLogistics(item: MallOrderItemModel) {
        val activity = activity ?: return
        val intent = Intent(activity, OrderLogisticsActivity::class.java)
        intent.putExtra("extra_order_refund", item.orderUUID)
        // Reads the first goods entry, so goodsList must be non-null and hold at least one item,
        // or this throws.
        intent.putExtra(
            "extra_goods_cover_url",
            item.goodsList!![0].coverUrl
        )
        intent.putExtra(
            "extra_logistics_type",
            1
        )
        ActivityNavigator.launchFragmentIntent(activity, intent)
    }

    private fun openSelectServiceType(item: MallOrderItemModel) {
        val activity = activity ?: return
        val intent = Intent(activity, SelectServiceTypeActivity::class.java)
        intent.putExtra("extra_order_refund", item)
        intent.putParcelableArrayListExtra(
            "extra_goods_item",
            arrayListOf(item)
        )
        ActivityNavigator.launchFragmentIntent(activity, intent)
    }

    private fun payWithAlipay(item: MallOrderItemModel, position: Int) {
        val orderNo = item.orderNo!!
        // The order string is fetched and payV2 is called on the Schedulers.io() scheduler, because payV2
        // blocks until the Alipay flow finishes; results are then observed through AndroidSchedulers.mainThread().
        addDisposable(RxNetworkUtils.createAlipayAppPayOrderStr(orderNo).subscribeOn(Schedulers.io()).flatMap {
            // A failed server response becomes an Observable error, so its msg reaches the error
            // callback and is shown as a toast.
            if (it.isSuccess()) {
                val alipay = PayTask(activity)
                val result: Map<String, String> =
                    alipay.payV2(
                        it.data().orderStr,
                        true
                    )

                Observable.just(PayResult(result))
            } else {
                Observable.error(Throwable(it.msg))
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            //9000：支付成功
            if ("9000" == it.resultStatus) {
                // Only the result status "9000" updates the row locally, to state 2, and redraws
                // just that position. Any other status shows the memo returned by Alipay.
                item.state = 2
                adapter.notifyItemChanged(position)
            } else {

                showToast(it.memo)
            }
        }, {
            showToast(it.message ?: it.toString())
        }))
    }

    private fun payWithWechat(orderNo: String) {
        addDisposable(RxNetworkUtils.getWxPayParams(orderNo).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).flatMap {
            if (it.isSuccess()) {
                val orderModel = it.data()
                val data = orderModel
                // The PayReq fields are copied one by one from the server's parameters; the
                // fragment only launches WeChat and does not change the row here.
                val req = PayReq()

                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = data.partnerid
                req.prepayId = data.prepayid
                req.packageValue = data.packageValue
                req.nonceStr = data.noncestr
                req.timeStamp = data.timestamp
                req.sign = data.sign

                wxApi?.sendReq(req)

                // The emitted value is not used; the success callback is empty.
                Observable.just(1)
            } else {
                Observable.error(Throwable(it.msg))
            }
        }.subscribe({
        }, {
            showToast(it.message ?: it.toString())
        }))
    }


    private fun showCancelConfirm(item: MallOrderItemModel, position: Int) {
        MessageDialog(requireActivity())
            .setStvTitle(R.string.cancel_order_title)
            .setOnConfirmClickListener {
                cancelOrder(item, position)
            }
            .showMessage(getString(R.string.confirm_cancel_order))
    }

    private fun showPricePasswordDialog(amount: Double) {

        activity ?: return
        var passwordDialog = InputPayPasswordDialog(activity!!)
        passwordDialog.setPrice(amount)
        passwordDialog.showForgetPassword()
        passwordDialog.setOnPayClickListener {

        }
    }

    private fun cancelOrder(item: MallOrderItemModel, position: Int) {
        // Shares the loading guard with list loads and deletes, so a tap while any of them is in
        // flight is ignored.
        if (isLoading()) {
            return
        }
        setLoading(true);
        showLoading()
        // The reason string is fixed; the user is not asked for one.
        RxNetworkUtils.cancelOrder(item.orderUUID!!, "取消还需要理由吗")
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                // hideUi clears both the loading flag and the spinner, which lets the next guarded
                // request run.
                override fun hideUi() {
                    setLoading(false);
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess()) {
                        // On success the row is changed in place to state 8 with the canceled
                        // label, without reloading the list.
                        item.state = 8
                        item.stateStr = getString(R.string.had_canceled)
                        adapter.notifyItemChanged(position)
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    private fun showPayPasswordDialog(item: MallOrderItemModel, position: Int) {
        activity ?: return
        var passwordDialog = InputPayPasswordDialog(activity!!)
        // The listener receives the entered password, which is sent with the order UUID. This path
        // does not use the loading guard.
        passwordDialog.setOnPayClickListener {
            showLoading()
            RxNetworkUtils.confirmedReceive(item.orderUUID!!, it)
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this@MallOrderFragment) {
                    override fun hideUi() {
                        hideLoading()
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        if (t.isSuccess()) {
                            // Success moves the row to state 4 with the order_assess label and
                            // redraws only that row.
                            item.state = 4
                            item.stateStr = getString(R.string.order_assess)
                            adapter.notifyItemChanged(position)
                        } else {
                            showToast(t.msg)
                        }
                    }
                })
        }
        passwordDialog.show()
    }

    private fun showDeleteConfirm(item: MallOrderItemModel) {
        // Uses the same title resource as the cancel dialog; only the message differs.
        MessageDialog(requireActivity())
            .setStvTitle(R.string.cancel_order_title)
            .setOnConfirmClickListener {
                deleteOrder(item)
            }
            .showMessage(getString(R.string.confirm_delete_order))
    }

    private fun deleteOrder(item: MallOrderItemModel) {
        if (isLoading()) {
            return
        }
        setLoading(true);
        showLoading()
        RxNetworkUtils.deleteOrder(item.orderUUID!!)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun hideUi() {
                    setLoading(false);
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess()) {
                        // Removes the row by item, not by position, so the positions of the other
                        // rows are read again by the adapter.
                        adapter.remove(item)
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }


    private fun requestOrderList() {
        // A second call while a load, cancel or delete is running is dropped, for example a
        // load-more fired during a cancel.
        if (isLoading()) {
            return
        }
        setLoading(true)
        // Captured so the callbacks below can tell whether a refresh has happened since this
        // request started.
        val generation = requestGeneration
        RxNetworkUtils.getMallOrderList(orderType, page.toString(), pageSize.toString())
            .subscribe(object : NetworkObserver<ApiResponse<MallOrderModel>>(this) {
                override fun hideUi() {
                    // A stale request leaves both the refresh indicator and the loading flag
                    // alone, because the newer request now owns them.
                    if (generation != requestGeneration) return
                    view!!.findViewById<MySwipeRefresh>(R.id.sw_mall_order).setRefreshing()
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<MallOrderModel>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess()) {
                        showOrderList(t.data().orderList)
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    private fun showOrderList(data: List<MallOrderItemModel>) {
        adapter.loadMoreModule.loadMoreComplete()
        // Page 1 replaces the whole list and later pages append. Example with pageSize 10: page 1
        // returns 10 rows, the list is set and page becomes 2; page 2 returns 4 rows, they are
        // appended, load-more is ended and page becomes 3.
        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }
        // A short page is taken as the end of the data; an empty page also ends it.
        if (data.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd(true)
        }
        // The page moves forward even after a short page, but the ended load-more stops further
        // requests until a refresh resets the page to 1.
        setPage(page + 1)
    }


    private fun showRealNameDialog() {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        val view: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_real_name_verify, null)
        val closeView = view.findViewById(R.id.iv_close) as ImageView
        // Closes the dialog before opening NameAuthenticationActivity, so the dialog is gone when
        // the user comes back.
        view.findViewById<TextView>(R.id.tv_auth).setOnClickListener {
            dialog.dismiss()
            ActivityNavigator.launchFragmentClass(
                requireActivity(),
                NameAuthenticationActivity::class.java
            )
        }
        closeView.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()

    }
}
