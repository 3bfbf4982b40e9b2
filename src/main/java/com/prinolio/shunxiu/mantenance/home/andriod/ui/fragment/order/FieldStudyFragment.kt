/*
 * Shows one type of course order as a refreshable list and lets the user pay, cancel or delete
 * each entry. initView builds the list and routes row actions to dialogs, then initData reads the
 * type and starts loadCourses, whose reply reaches the adapter through setCourseData. cancelOrder,
 * deleteOrder and loadCourses each return at once while isLoading() is true, and set it until
 * their hideUi runs. requestGeneration lets a refresh drop the replies of a load already in
 * flight. Payment goes through Alipay and updates the row in place without reloading.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.order

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.order.FieldStudyAdapter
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
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.MessageDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FieldStudyFragment : BaseFragment() {

    /**
     * Starts at 1 and is replaced in initData by the "order_type" argument; it is passed both to
     * the adapter and to getCourseList.
     */
    private var orderType : Int = 1

    private lateinit var adapter: FieldStudyAdapter

    /**
     * Bumped only by onRefresh; each loadCourses keeps the value it started with, and its
     * callbacks do nothing once the two differ.
     */
    private var requestGeneration = 0

    override fun getLayoutId(): Int = R.layout.fragment_courser

    override fun initView() {
        requireView().findViewById<MySwipeRefresh>(R.id.sw_courser).setLinearLayoutManager()
        adapter = FieldStudyAdapter()
        adapter.setDefault()
        //设置空布局
        adapter.setEmptyView(EmptyView(activity))
        val recycler = requireView().findViewById<MySwipeRefresh>(R.id.sw_courser).recycler
        recycler.setAdapter(adapter)
        // Load-more goes through the same guard in loadCourses, so it is ignored while any guarded
        // request is running.
        adapter.loadMoreModule?.setOnLoadMoreListener { onLoadMore() }
        adapter.setListener(object : OrderItemListener {
            override fun onCancel(
                item: CourseModel,
                position: Int
            ) {
                showCancelDialog(item, position)
            }

            override fun onDelete(item: CourseModel) {
                showDeleteDialog(item)
            }

            override fun onPay(item: CourseModel, position: Int) {
                // Payment needs real-name verification; without it the user gets a dialog that
                // leads to NameAuthenticationActivity instead.
                if (AppPrefs.isIdentification()) {
                    handleItemClick(item, position)
                } else {
                    showRealNameDialog()
                }
            }
        })
        requireView().findViewById<MySwipeRefresh>(R.id.sw_courser).setOnRefreshListener { onRefresh() }
    }

    override fun initData() {
        // Needs the bundle written by create; without arguments the cast of null to Int throws,
        // and a bundle without the key gives 0.
        orderType = arguments?.getInt("order_type") as Int
        // adapter is only assigned in initView, so this must run after it.
        adapter.setOrderType(orderType)
        loadCourses()
    }

    /**
     * 支付订单
     */
    private fun payOrder(
        item: CourseModel,
        position: Int
    ) {
        // The server first builds the Alipay order string; payV2 is then called inside flatMap on
        // the io thread, and the result is handled on the main thread.
        val disposable = RxNetworkUtils.createAlipayAppPayOrderStr(item.orderNo)
            .subscribeOn(Schedulers.io())
            .flatMap {
                if (it.isSuccess()) {
                    val alipay = PayTask(activity)
                    //调用支付接口，获取支付结果
                    val result = alipay.payV2(it.data().orderStr, true)
                    Observable.just(PayResult(result))
                } else {
                    // A failed server reply becomes an error carrying the server message, so it
                    // ends in the toast of the error handler.
                    Observable.error(Throwable(it.msg))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only status "9000" marks the item as state 2 and redraws its row; any other
                // status shows the memo of the result.
                if ("9000" == it.resultStatus) {
                    item.state = 2//已支付
                    adapter.notifyItemChanged(position)
                } else {
                    showToast(it.memo)
                }
            }, {
                // A Throwable without a message falls back to its string form for the toast.
                showToast(it.message ?: it.toString())
            })
        addDisposable(disposable)
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(
        item: CourseModel,
        position: Int
    ) {
        if (isLoading()) {
            return
        }
        setLoading(true)
        showLoading()
        // The reason sent to the server is a fixed text, not user input.
        RxNetworkUtils.cancelOrder(item.orderUUID, "我想取消就取消，还要啥理由")
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun hideUi() {
                    setLoading(false)
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess()) {
                        // On success the row is updated locally to state 8 with the canceled text
                        // instead of reloading the list; the server message is shown either way.
                        item.state = 8//已取消
                        item.stateStr = getString(R.string.had_canceled)
                        adapter.notifyItemChanged(position)
                    }
                    showToast(t.msg)
                }
            })
    }

    /**
     * 删除订单
     */
    private fun deleteOrder(item: CourseModel) {
        if (isLoading()) {
            return
        }
        setLoading(true)
        showLoading()
        RxNetworkUtils.deleteOrder(item.orderUUID)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun hideUi() {
                    setLoading(false)
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<Any>) {
                    showToast(t.msg)
                    if (t.isSuccess()) {
                        // Removing by item rather than position still finds the right row if
                        // positions have shifted.
                        adapter.remove(item)
                    }
                }
            })
    }

    /**
     * 加载更多
     */
    private fun onLoadMore() {
        loadCourses()
    }

    private fun onRefresh() {
        // Clearing the flag lets a refresh start even while an older load is running; the bumped
        // generation makes that older load's callbacks skip their work.
        setLoading(false)
        requestGeneration++
        setPage(1)
        loadCourses()
    }

    /**
     * 设置列表数据
     */
    private fun setCourseData(courseList: List<CourseModel>) {
        // Ends the current load-more before the list changes.
        adapter.loadMoreModule.loadMoreComplete()
        // Page 1 replaces the list, later pages append; the request takes no page, so the reply
        // is the whole list and ends load-more.
        if (getPage() == 1) {
            adapter.setNewInstance(courseList)
        } else {
            adapter.addData(courseList)
        }
        adapter.loadMoreModule.loadMoreEnd(true)
        // The page rises after every reply, e.g. 1 becomes 2 after the first load, so only
        // onRefresh, which sets it back to 1, replaces the list again.
        setPage(getPage() + 1)
    }

    /**
     * item点击事件
     */
    private fun handleItemClick(
        item: CourseModel,
        position: Int
    ) {
        // Only paymentStyle 2 and 6 reach payOrder, and only with an orderNo; a null orderNo does
        // nothing, and any other style shows a coming-soon toast.
        when (item.paymentStyle) {
            2, 6 -> {
                if (item.orderNo != null) {
                    payOrder(item, position)
                }
            }
            else -> {
                showToast(R.string.coming_soon)
            }
        }
    }

    /**
     * 加载课程列表
     */
    private fun loadCourses() {
        if (isLoading()) {
            return
        }
        showLoading()
        setLoading(true) //标记为加载中
        // Captured here so the callbacks can tell whether onRefresh has started a newer load
        // since.
        val generation = requestGeneration
        RxNetworkUtils.getCourseList(orderType)
            .subscribe(object : NetworkObserver<ApiResponse<CourseOrderModel>>(this) {
                override fun hideUi() {
                    // A stale load leaves the refresh indicator, loading view and flag alone,
                    // since they now belong to the newer load.
                    if (generation != requestGeneration) return
                    requireView().findViewById<MySwipeRefresh>(R.id.sw_courser).setRefreshing()
                    hideLoading()
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<CourseOrderModel>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess()) {
                        setCourseData(t.data().courseOrderList)
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    /***
     * 取消弹框
     */
    private fun showCancelDialog(item: CourseModel, position: Int) {
        //显示弹窗
        val dialog = MessageDialog(requireActivity())
        // Confirming passes the same item and position to cancelOrder, so the row it redraws is
        // the one the dialog was opened for.
        dialog.setStvTitle(R.string.cancel_order_title)
            .setOnConfirmClickListener { cancelOrder(item, position) }
            .showMessage(getString(R.string.confirm_cancel_order))
    }

    /**
     * 删除弹框
     */
    private fun showDeleteDialog(item: CourseModel) {
        //显示弹窗
        val dialog = MessageDialog(requireActivity())
        dialog.setStvTitle(R.string.cancel_order_title)
            .setOnConfirmClickListener { deleteOrder(item) }
            .showMessage(getString(R.string.confirm_delete_order))
    }

    /**
     * 实名认证弹框
     */
    private fun showRealNameDialog() {
        //显示弹窗
        val dialog = Dialog(requireActivity(), R.style.dialog)
        val inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_real_name_verify, null)
        val close:ImageView = inflate.findViewById(R.id.iv_close)
        // The dialog is dismissed before the verification screen opens.
        inflate.findViewById<TextView>(R.id.tv_auth).setOnClickListener {
            dialog.dismiss()
            ActivityNavigator.launchFragmentClass(requireActivity(),NameAuthenticationActivity::class.java)
        }
        close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(inflate)
        dialog.show()
    }

    override fun initListener() {

    }

    companion object {
        /**
         * Stores the type under the "order_type" key that initData reads.
         */
        fun create(type: Int): FieldStudyFragment {
            val fragment = FieldStudyFragment()
            val bundle = Bundle()
            bundle.putInt("order_type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
