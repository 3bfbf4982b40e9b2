/*
 * Shows the course-service orders of one order type in a pull-to-refresh list and lets the user
 * pay (WeChat or Alipay), cancel or delete each order. The type comes from the arguments set by
 * newInstance and is read in readArguments, which also starts the first load and uses the adapter
 * that initView creates, so initView must run first. List loads, cancels and deletes share one
 * loading flag, so only one of them runs at a time. A refresh bumps a generation counter, and
 * replies from older list requests are dropped.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.order

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.order.CourseAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.order.OrderItemListener
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.PayResult
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CourseOrderModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.NameAuthenticationActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.MessageDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_courser.*

class CourserFragment : BaseFragment() {

    // Starts at 1 and is replaced from the "order_type" argument. It is passed to the adapter and
    // to every list request.
    private var orderType = 1

    private var wxApi: IWXAPI? = null

    private lateinit var adapter: CourseAdapter

    // Each list request captures this value, and its callbacks return early if it has changed.
    // Example: a request starts at 0, a refresh makes it 1, and that request's onRxNext and hideUi
    // do nothing.
    private var requestGeneration = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_courser
    }

    override fun initView() {
        sw_courser.setLinearLayoutManager()

        adapter = CourseAdapter()
        adapter.setDefault()
        sw_courser.recycler.adapter = adapter
        // Scrolling to the end reuses fetchCourseList, so it is also skipped while another request
        // holds the loading flag.
        adapter.loadMoreModule.setOnLoadMoreListener { fetchCourseList() }

        // The API object is kept for sending pay requests and is detached in onDestroyView.
        wxApi = WXAPIFactory.createWXAPI(requireContext(), null)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")

        adapter.setListener(object : OrderItemListener {
            override fun onPay(item: CourseModel, position: Int) {
                handleItemClick(item, position)
            }

            override fun onDelete(item: CourseModel) {
                showDeleteOrderDialog(item)
            }

            override fun onCancel(item: CourseModel, position: Int) {
                showCancelOrderDialog(item, position)
            }
        })
        // The busy flag is cleared first so the isLoading guard in fetchCourseList does not
        // swallow the refresh while an older request is still running. The generation bump then
        // mutes that older request, including its hideUi, so it cannot clear the flag the new
        // request sets.
        sw_courser.setOnRefreshListener {
            setLoading(false)
            requestGeneration++
            setPage(1)
            fetchCourseList()
        }
    }

    private fun handleItemClick(item: CourseModel, position: Int) {
        // Payment is only offered after identity verification; otherwise the verification dialog
        // opens instead.
        if (!AppPrefs.isIdentification()) {
            showRealNameDialog()
            return
        }
        // Styles 1 and 5 go to WeChat, 2 and 6 to Alipay, and anything else shows a coming-soon
        // toast. A null orderNo does nothing in either payment branch.
        when (item.paymentStyle) {
            1, 5 -> item.orderNo?.let { payByWechat(it) }
            2, 6 -> item.orderNo?.let { payByAlipay(item, position) }
            else -> showToast(R.string.coming_soon)
        }
    }

    override fun onDestroyView() {
        // Detached before the base class tears the view down.
        wxApi?.detach()
        super.onDestroyView()
    }

    override fun onSetup() {
    }

    override fun readArguments() {
        // Requires arguments, as newInstance provides; a null Bundle fails the cast. A missing key
        // yields 0 from getInt.
        this.orderType = arguments?.getInt("order_type") as Int
        adapter.setOrderType(orderType)
        fetchCourseList()
    }

    /**
     * 获取上课服务订单列表
     */
    private fun fetchCourseList() {
        // The flag is set before subscribing, and this request's hideUi is where it is cleared
        // again.
        if (isLoading()) return
        showLoading()
        setLoading(true)
        val generation = requestGeneration
        RxNetworkUtils.getCourseList(orderType)
                .subscribe(object : NetworkObserver<ApiResponse<CourseOrderModel>>(this) {
                    override fun onRxNext(t: ApiResponse<CourseOrderModel>) {
                        // A reply from before the latest refresh is ignored.
                        if (generation != requestGeneration) return
                        if (t.isSuccess()) {
                            applyCourseList(t.data().courseOrderList)
                        } else {
                            showToast(t.msg)
                        }
                    }

                    override fun hideUi() {
                        if (generation != requestGeneration) return
                        sw_courser.setRefreshing()
                        hideLoading()
                        setLoading(false)
                    }
                })

    }

    // On page 1 the rows are replaced, otherwise they are appended. Example: a refresh sets page
    // 1, the reply replaces the rows, and the page becomes 2.
    private fun applyCourseList(data: List<CourseModel>) {
        adapter.loadMoreModule.loadMoreComplete()
        if (getPage() == 1) {
            adapter.setNewInstance(data)
        } else {
            adapter.addData(data)
        }
        // The request takes no page, so the reply is the whole list: load-more is marked finished
        // and further scrolling stops requesting.
        adapter.loadMoreModule.loadMoreEnd(true)
        // The page advances after every successful load, including page 1.
        setPage(getPage() + 1)
    }

    /**
     * 支付宝支付
     */
    private fun payByAlipay(item: CourseModel, position: Int) {
        // The server first builds the Alipay order string. A failed response becomes an error
        // carrying the server message, which the error handler shows as a toast.
        val toH5 = RxNetworkUtils.createAlipayAppPayOrderStr(item.orderNo)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    if (it.isSuccess()) {
                        val data = it.data()
                        // The SDK task is built from the activity the fragment is attached to.
                        val alipay = PayTask(attachedActivity())
                        // payV2 blocks until the Alipay flow returns, which is why this map runs
                        // on the Schedulers.io() scheduler and the result is observed on AndroidSchedulers.mainThread() before
                        // the adapter is touched.
                        val payV2 = alipay.payV2(data.orderStr, true)
                        Observable.just(PayResult(payV2))
                    } else {
                        Observable.error(Throwable(it.msg))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 支付宝支付结果 返回数据
                    if ("9000" == it.resultStatus) {
                        // Only status "9000" changes the row. The item's state is set to 2 locally
                        // and only that position is redrawn, without reloading the list. Any other
                        // status shows the SDK memo.
                        item.state = 2
                        adapter.notifyItemChanged(position)
                    } else {
                        showToast(it.memo)
                    }
                }, {
                    showToast(it.message ?: it.toString())
                })

        // Registered with the base fragment so the subscription can be disposed with it.
        addDisposable(toH5)
    }


    /**
     * 微信支付
     */
    private fun payByWechat(orderNo: String) {
        // Fetches the signed WeChat pay parameters for this order number on the io scheduler. A
        // failed response is turned into an error toast.
        val toH5 = RxNetworkUtils.getWxPayParams(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // This block runs on AndroidSchedulers.mainThread() because sendReq hands control to the WeChat app.
                    // The emitted 1 only ends the chain; the payment outcome is not delivered to
                    // this subscriber.
                    if (it.isSuccess()) {
                        //调用接口成功，吊起微信支付
                        val data = it.data()
                        val req = PayReq()
                        // This must match the id registered on wxApi in initView.
                        req.appId = "YOUR_WECHAT_APP_ID"
                        req.partnerId = data.partnerid
                        req.prepayId = data.prepayid
                        req.packageValue = data.packageValue
                        req.nonceStr = data.noncestr
                        req.timeStamp = data.timestamp
                        req.sign = data.sign
                        // If wxApi is null, nothing is sent, but the chain still completes with 1.
                        wxApi?.sendReq(req)
                        Observable.just(1)
                    } else {
                        Observable.error(Throwable(it.msg))
                    }
                }
                .subscribe({
                }, {
                    showToast(it.message ?: it.toString())
                })
        addDisposable(toH5)
    }


    /**
     * 取消订单
     */
    private fun cancelOrder(model: CourseModel, position: Int) {
        // Shares the loading flag with list loads, so a cancel tapped during a load is dropped.
        if (isLoading()) return
        showLoading()
        setLoading(true)
        RxNetworkUtils.cancelOrder(model.orderUUID, "我想取消就取消，还要啥理由")
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        hideLoading()
                        setLoading(false)
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        if (t.isSuccess()) {
                            // On success the row is marked locally with state 8 and the canceled
                            // text, using the position captured at click time. The server message
                            // is shown whether or not the cancel succeeded.
                            model.state = 8
                            model.stateStr = getString(R.string.had_canceled)
                            adapter.notifyItemChanged(position)
                        }
                        showToast(t.msg)
                    }

                })
    }

    /**
     * 删除订单
     */
    private fun deleteOrder(model: CourseModel) {
        // Like cancelOrder, this is guarded by the shared loading flag.
        if (isLoading()) return
        showLoading()
        setLoading(true)
        RxNetworkUtils.deleteOrder(model.orderUUID)
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        hideLoading()
                        setLoading(false)
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        showToast(t.msg)
                        if (t.isSuccess()) {
                            // The row is removed by object rather than by position, so earlier
                            // removals that shifted positions do not matter.
                            adapter.remove(model)
                        }
                    }

                })
    }

    private fun showCancelOrderDialog(item: CourseModel, position: Int) {
        // The cancel only runs after the dialog is confirmed.
        MessageDialog(requireActivity())
                .setStvTitle(R.string.cancel_order_title)
                .setOnConfirmClickListener { cancelOrder(item, position) }
                .showMessage(getString(R.string.confirm_cancel_order))
    }

    private fun showDeleteOrderDialog(item: CourseModel) {
        // Reuses the cancel-order title with a delete message, and deletes only after
        // confirmation.
        MessageDialog(requireActivity())
                .setStvTitle(R.string.cancel_order_title)
                .setOnConfirmClickListener { deleteOrder(item) }
                .showMessage(getString(R.string.confirm_delete_order))
    }

    private fun showRealNameDialog() {
        // Built from a custom layout. Its verify button dismisses the dialog and opens
        // NameAuthenticationActivity; its close button only dismisses it.
        val dialog = Dialog(requireActivity(), R.style.dialog)
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_real_name_verify, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvAuth = view.findViewById<TextView>(R.id.tv_auth)
        tvAuth.setOnClickListener {
            dialog.dismiss()
            ActivityNavigator.launchFragmentClass(requireActivity(), NameAuthenticationActivity::class.java)
        }
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    companion object {
        fun newInstance(type: Int): CourserFragment {
            val fragment = CourserFragment()
            val args = Bundle()
            // The key must match the one readArguments reads.
            args.putInt("order_type", type)
            fragment.arguments = args
            return fragment
        }
    }

}
