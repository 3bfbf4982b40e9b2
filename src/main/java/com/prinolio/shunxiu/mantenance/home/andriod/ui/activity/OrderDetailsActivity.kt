/*
 * Shows one mall order, fetched by the id passed in the launching intent, and lets the user act on
 * it according to its state. loadData requests the order, and showOrder fills the views and the
 * goods list. showOrder also picks which of the pay, cancel, delete and assess buttons appear and
 * what each click does. Cancel and delete each go through a confirm dialog, then a network call
 * that closes the screen when it succeeds. Paying with payment style 2 or 6 asks the server for an
 * Alipay order string, runs the Alipay SDK off the main thread, and opens the result screen on
 * success.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ClipboardUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.PayResult
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.AlipayOrderModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.MessageDialog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_details.*

/**
 * 订单详情
 */
class OrderDetailsActivity : BaseUiActivity() {

    // Created in initView and filled by showOrder through setList, so goods only appear after a
    // successful order fetch.
    private var goodsAdapter: BaseQuickAdapter<GoodsModel, BaseViewHolder>? = null

    // Read from the "order_detail_id" extra; cancelOrder and deleteOrder dereference it with !!,
    // and those buttons are only wired up after loadData fetched with a non-null id.
    private var orderDetailId: String? = null //订单id

    override fun layoutId(): Int {
        return R.layout.activity_order_details
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.order_details)
        orderDetailId = intent.getStringExtra("order_detail_id")
        rv_goods.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        goodsAdapter = object : BaseQuickAdapter<GoodsModel, BaseViewHolder>(R.layout.item_order_goods) {
            override fun convert(holder: BaseViewHolder, item: GoodsModel) {
                val view = holder.getView<ImageView>(R.id.iv_goods_image)
                val layoutParams = view.layoutParams
                // The cover width is overwritten on every bind, so recycled holders always get the
                // dp_165 width before the image is loaded into them.
                layoutParams.width = CommonUtils.getDimension2(context, R.dimen.dp_165).toInt()
                ImageLoader.loadCover(context, item.coverUrl, view, ImageLoader.roundedCornerOptions(resources.getDimension(R.dimen.dp_8).toInt()))
                holder.setText(R.id.tv_goods_title, item.name)
                    .setText(R.id.tv_goods_price, context.getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price)))
                    .setText(R.id.tv_goods_number, getString(R.string.quantity, item.quantity))
            }
        }
        rv_goods.adapter = goodsAdapter
        // Copies whatever the order-number view shows, so a click before the order loads copies
        // the view's current text.
        tv_order_no_copy.setOnClickListener(this::copyOrderNo)
    }

    override fun initListener() {

    }

    override fun loadData() {
        // With no id in the intent no request is made and no loader is shown, so the screen keeps
        // its layout defaults.
        if (orderDetailId != null) {
            showLoading()
            RxNetworkUtils.getOrderDetail(orderDetailId!!)
                .subscribe(object : NetworkObserver<ApiResponse<MallOrderItemModel>>(this) {
                    override fun onRxNext(t: ApiResponse<MallOrderItemModel>) {
                        if (t.isSuccess()) {
                            // A successful response with null data leaves every view unchanged,
                            // because showOrder checks for null.
                            showOrder(t.data)
                        } else {
                            showToast(t.msg)
                        }
                    }

                    override fun hideUi() {
                        hideLoading()
                    }
                })
        }
    }

    // Every call re-sets the button visibility and click listeners, so each state branch must set
    // both for the buttons it uses.
    private fun showOrder(data: MallOrderItemModel?) {
        if (data != null) {
            tv_order_state.text = data.stateStr
            tv_order_total_amount.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(data.totalPrice))
            tv_order_paid_in_money.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(data.actualPayment))
            tv_order_no.text = data.orderNo
            tv_order_time.text = data.createTime
            tv_order_remark.text = data.remark
            tv_order_pay.text = data.paymentStyleStr
            goodsAdapter?.setList(data.goodsList)
            // State 2 shows the assess and delete buttons, and state 1 shows the cancel and pay
            // buttons. Any other value keeps the delete button with the delete label but hides
            // assess and pay, and this branch never changes the delete button's visibility.
            when (data.state) {
                2 -> {
                    iv_order_image.setImageResource(R.mipmap.icon_dpj)
                    tv_courser_assess.visibility = View.VISIBLE
                    tv_courser_pay.visibility = View.GONE
                    tv_courser_delete.text = getString(R.string.delete_order)
                    tv_courser_delete.setOnClickListener(this::onDeleteClick)
                    tv_courser_delete.visibility = View.VISIBLE
                    tv_courser_assess.setOnClickListener(this::onCommentClick)
                }
                1 -> {
                    iv_order_image.setImageResource(R.mipmap.icon_pay)
                    tv_courser_delete.text = getString(R.string.order_cancel)
                    tv_courser_assess.visibility = View.GONE
                    tv_courser_delete.visibility = View.VISIBLE
                    tv_courser_pay.visibility = View.VISIBLE
                    tv_courser_delete.setOnClickListener(this::onCancelClick)
                    // The lambda captures this response's model, so payment always uses the order
                    // that was just shown.
                    tv_courser_pay.setOnClickListener { view: View ->
                        onPayClick(data, view)
                    }
                }
                else -> {
                    iv_order_image.setImageResource(R.mipmap.icon_ypj)
                    tv_courser_delete.text = getString(R.string.delete_order)
                    tv_courser_assess.visibility = View.GONE
                    tv_courser_pay.visibility = View.GONE
                    tv_courser_delete.setOnClickListener(this::onDeleteOrderClick)
                }
            }
        }
    }

    //复制订单编号
    fun copyOrderNo(view: View) {
        // The text is trimmed before copying, and the toast is shown even when the text is empty.
        val orderNo = tv_order_no.text.toString().trim()
        ClipboardUtils.copyToClipboard(this, orderNo)
        showToast(getString(R.string.had_copy_to_clipboard))
    }

    private fun onCancelClick(view: View) {
        showCancelDialog()
    }

    private fun onPayClick(model: MallOrderItemModel, view: View) {
        payOrder(model)
    }

    private fun onDeleteClick(view: View) {
        showDeleteDialog()
    }

    private fun onCommentClick(view: View) {
        // No order id is passed to the comment screen.
        ActivityNavigator.launchFragmentClass(this, PostCommentActivity::class.java)
    }

    private fun onDeleteOrderClick(view: View) {
        showDeleteDialog()
    }

    //取消订单（弹框展示）
    private fun showCancelDialog() {
        // Confirming runs confirmCancel, which calls cancelOrder; dismissing the dialog sends
        // nothing.
        MessageDialog(this)
            .setStvTitle(R.string.cancel_order_title)
            .setOnConfirmClickListener {
                confirmCancel()
            }.showMessage(getString(R.string.confirm_cancel_order))
    }

    //取消订单
    private fun confirmCancel() {
        cancelOrder()
    }

    // 删除订单（弹框展示）
    private fun showDeleteDialog() {
        // Confirming leads to deleteOrder through confirmDelete; dismissing sends nothing.
        MessageDialog(this)
            .setStvTitle(R.string.cancel_order_title)
            .setOnConfirmClickListener {
                confirmDelete()
            }.showMessage(getString(R.string.confirm_delete_order))
    }

    //确认删除
    private fun confirmDelete() {
        deleteOrder()
    }

    //取消订单
    private fun cancelOrder() {
        // The isLoading check stops a second cancel request while any request still shows the
        // loader.
        if (!isLoading()) {
            showLoading()
            showLoading()
            RxNetworkUtils.cancelOrder(orderDetailId!!, "想取消就取消")
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun onRxNext(t: ApiResponse<Any>) {
                        if (t.isSuccess()) {
                            // On success the screen closes, and the server's message is shown as a
                            // toast in both outcomes.
                            finish()
                        }
                        showToast(t.msg)
                    }

                    override fun hideUi() {
                        hideLoading()
                        hideLoading()
                    }
                })
        }
    }

    //删除订单
    private fun deleteOrder() {
        // The isLoading check here keeps a repeat confirm from sending a second delete while one
        // is in flight.
        if (!isLoading()) {
            showLoading()
            showLoading()
            RxNetworkUtils.deleteOrder(orderDetailId!!)
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun onRxNext(t: ApiResponse<Any>) {
                        if (t.isSuccess()) {
                            // On success this screen finishes, and the message shows whether or
                            // not the delete succeeded.
                            finish()
                        }
                        showToast(t.msg)
                    }

                    override fun hideUi() {
                        hideLoading()
                    }
                })
        }
    }

    // Only payment styles 2 and 6 reach Alipay; every other style just shows the coming-soon
    // toast.
    private fun payOrder(data: MallOrderItemModel) {
        when (data.paymentStyle) {
            // The order-string request and the flatMap both run on the io scheduler, so the
            // blocking SDK call stays off the main thread; only the result is delivered on the
            // main thread. orderNo must be non-null here.
            2, 6 -> addDisposable(RxNetworkUtils.createAlipayAppPayOrderStr(data.orderNo!!)
                .subscribeOn(Schedulers.io())
                .flatMap { response -> createPayObservable(response) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ r -> onAlipayResult(data, r) }, { t -> onPayError(t) }))
            else -> {
                showToast(R.string.coming_soon)
            }
        }
    }

    private fun onAlipayResult(data: MallOrderItemModel, r: PayResult) {
        // "9000" is the Alipay status for a successful payment
        if ("9000" == r.resultStatus) {
            // The result screen receives the amount actually paid and a success flag, and finish
            // removes this screen so going back skips the paid order.
            val intent = Intent(this, PaymentResultsActivity::class.java)
            intent.putExtra("pay_type_price", data.actualPayment)
            intent.putExtra("pay_result", true)
            intent.putExtra("pay_type", "pay_class_cart")
            ActivityNavigator.launchFragmentIntent(this, intent)
            finish()
        } else {
            showToast(r.memo)
        }
    }

    private fun onPayError(t: Throwable) {
        // An error without a message shows no toast.
        t.message?.let { showToast(it) }
    }

    // When the server reports success, this calls the Alipay SDK synchronously on the thread the
    // flatMap runs on and wraps its raw result map in PayResult. A failed server response becomes
    // an error that carries the server message, which ends in onPayError.
    private fun createPayObservable(response: ApiResponse<AlipayOrderModel>): ObservableSource<PayResult> {
        return if (response.isSuccess()) {
            val payTask = PayTask(this)
            val result = payTask.payV2(response.data().orderStr, true)
            Observable.just(PayResult(result))
        } else {
            Observable.error(Throwable(response.msg))
        }
    }
}
