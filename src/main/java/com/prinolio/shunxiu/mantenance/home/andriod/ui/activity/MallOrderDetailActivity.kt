/*
 * Shows one shop order fetched by the uuid in the launch intent and offers the actions its state
 * allows. initView builds the goods list adapter and the copy button, loadData requests the order,
 * and showOrderData fills the header, prices, address and goods list. showOrderData then picks the
 * icon, labels and click targets for the three bottom buttons by the order's state code. The
 * adapter reads the orderState and orderModel fields that showOrderData sets, so per-item refund
 * buttons depend on the last loaded order. Cancel, delete and confirm-receipt calls close the
 * screen on success, and a successful Alipay payment opens a result screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ClipboardUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.PayResult
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.MessageDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.InputPayPasswordDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_mall_order_detail.*

class MallOrderDetailActivity : BaseUiActivity() {
    // Read once from the "extra_order_uuid" extra in initView. When it is null, loadData sends no
    // request, and the cancel, delete and receive calls dereference it with !!, so they throw.
    private var orderUuid: String? = null
    // Copied from the loaded order's state in showOrderData and read by the adapter's convert at
    // bind time to choose each item's refund button. It stays 0 until an order loads, and 0 falls
    // into the adapter's hidden-button branch.
    private var orderState = 0
    // Last order shown; the per-item refund screens send it as "extra_order_refund". Goods rows
    // only exist after showOrderData has stored it, so it is set whenever a row button is tapped.
    private var orderModel: MallOrderItemModel? = null
    // Built in initView before any data arrives; showOrderData skips setList when it is still
    // null.
    private var goodsAdapter: BaseQuickAdapter<GoodsModel, BaseViewHolder>? = null

    override fun layoutId(): Int {
        return R.layout.activity_mall_order_detail
    }

    override fun onPageReady() {}
    // Must run before loadData: it reads the uuid and attaches the adapter that showOrderData
    // fills.
    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.mall_order_detail)
        orderUuid = intent.getStringExtra("extra_order_uuid")
        rv_goods!!.layoutManager = LinearLayoutManager(this)
        // Each row shows cover, title, price and quantity, plus a button whose text, background
        // and click handler depend on both the item's own state and the whole order's state.
        goodsAdapter = object : BaseQuickAdapter<GoodsModel, BaseViewHolder>(
            R.layout.item_order_goods
        ) {
            override fun convert(helper: BaseViewHolder, item: GoodsModel) {
                ImageLoader.loadCover(
                    context,
                    item.coverUrl,
                    helper.getView(R.id.iv_goods_cover),
                    ImageLoader.roundedCornerOptions(resources.getDimension(R.dimen.dp_8).toInt())
                )
                helper.setText(R.id.tv_goods_title, item.name)
                    .setText(
                        R.id.tv_goods_price,
                        getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price))
                    )
                    .setText(
                        R.id.tv_goods_number,
                        getString(R.string.quantity, item.quantity)
                    )
                // Rows are recycled, so every branch below sets the button's visibility and the
                // quantity text's gravity again instead of relying on earlier values.
                val tv_goods_refund = helper.getView<TextView>(R.id.tv_goods_refund)
                val tv_goods_number = helper.getView<TextView>(R.id.tv_goods_number)
                //  商品退款状态 若为0 可退款
                when (item.state) {
                    // An item with state 0 only gets a button when the order is in state 2, 3, 4
                    // or 5; any other order state hides it.
                    0 -> when (orderState) {
                        // Order state 2 offers a plain refund for this single item, opening the
                        // only-refund request screen.
                        2 -> {
                            tv_goods_number.gravity = Gravity.LEFT
                            tv_goods_refund.text = context.getString(R.string.refund)
                            tv_goods_refund.background =
                                CommonUtils.getDrawableById(this@MallOrderDetailActivity,
                                    R.drawable.shape_refund_bg)
                            tv_goods_refund.visibility = View.VISIBLE
                            tv_goods_refund.setOnClickListener {
                                innerOpenRefundRequest(item,this@MallOrderDetailActivity,this)
                            }
                        }

                        // Order states 3 to 5 offer refund or exchange, leading first to the
                        // service type screen for this item.
                        3, 4, 5 -> {
                            tv_goods_number.gravity = Gravity.LEFT
                            tv_goods_refund.text = context.getString(R.string.refund_or_exchange)
                            tv_goods_refund.visibility = View.VISIBLE
                            tv_goods_refund.setOnClickListener {
                                innerOpenSelectServiceType(item,this@MallOrderDetailActivity)
                            }
                        }

                        else -> {
                            // With no button, the quantity moves to the right edge where the
                            // button would otherwise sit.
                            tv_goods_refund.visibility = View.GONE
                            tv_goods_number.gravity = Gravity.RIGHT
                        }
                    }

                    -1 -> {
                        // Item state -1 always hides the button, whatever the order state.
                        tv_goods_refund.visibility = View.GONE
                        tv_goods_number.gravity = Gravity.RIGHT
                    }

                    else -> {
                        // Any other item state shows the server's stateStr as a label with no
                        // background and no click action, so tapping it does nothing.
                        tv_goods_number.gravity = Gravity.LEFT
                        tv_goods_refund.text = item.stateStr
                        tv_goods_refund.background = null
                        tv_goods_refund.visibility = View.VISIBLE
                        tv_goods_refund.setOnClickListener(null)
                    }
                }
            }
        }
        rv_goods!!.adapter = goodsAdapter
        // Copies the displayed order number with surrounding spaces trimmed; before data loads
        // this is whatever text the layout holds.
        tv_order_no_copy.setOnClickListener {
            val orderNo = tv_order_no!!.text.toString()
            ClipboardUtils.copyToClipboard(this, orderNo.trim())
            showToast(getString(R.string.had_copy_to_clipboard))
        }
    }

    // The isLoading flag stops a second request while one is running, and hideUi clears the flag
    // and the spinner. A failed response only shows its message, while a successful one goes to
    // showOrderData.
    override fun loadData() {
        if (isLoading()) return
        // No uuid means nothing to fetch, so the method returns before showing the spinner or
        // setting the flag.
        val uuid = orderUuid ?: return
        showLoading()
        setLoading(true)
        RxNetworkUtils.getOrderDetail(uuid)
            .subscribe(object : NetworkObserver<ApiResponse<MallOrderItemModel>>(this) {
                override fun hideUi() {
                    hideLoading()
                    setLoading(false)
                }

                override fun onRxNext(response: ApiResponse<MallOrderItemModel>) {
                    if (response.isSuccess()) {
                        showOrderData(response.data())
                    } else {
                        showToast(response.msg)
                    }
                }
            })
    }

    // Reached only from the confirm button of showCancelDialog. It shares the isLoading flag with
    // loadData and deleteOrder, so a tap during another request is ignored. On success the screen
    // closes instead of reloading.
    private fun cancelOrder() {
        if (!isLoading()) {
            setLoading(true)
            showLoading()
            val orderUuid = orderUuid
            // The cancel reason is a fixed string sent with every cancellation.
            RxNetworkUtils.cancelOrder(orderUuid!!, "想取消就取消")
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        setLoading(false)
                        hideLoading()
                    }

                    override fun onRxNext(response: ApiResponse<Any>) {
                        if (response.isSuccess()) {
                            finish()
                        } else {
                            showToast(response.msg)
                        }
                    }
                })
        }
    }

    // Confirming receipt requires the pay password; the dialog passes the entered text to
    // confirmReceive.
    private fun showPayPasswordDialog() {
        val dialog = InputPayPasswordDialog(this)
        dialog.setOnPayClickListener { password -> confirmReceive(password) }
        dialog.show()
    }

    // Shows the spinner without touching the isLoading flag, and hideUi only hides the spinner.
    // Success closes the screen; failure shows the server message.
    private fun confirmReceive(password: String) {
        showLoading()
        val orderUuid = orderUuid
        RxNetworkUtils.confirmedReceive(orderUuid!!, password)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this@MallOrderDetailActivity) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(response: ApiResponse<Any>) {
                    if (response.isSuccess()) {
                        finish()
                    } else {
                        showToast(response.msg)
                    }
                }
            })
    }

    // Reached from the confirm button of showDeleteDialog, which is only wired for states 6 to 8.
    // It uses the same flag and close-on-success flow as cancelOrder.
    private fun deleteOrder() {
        if (!isLoading()) {
            setLoading(true)
            showLoading()
            val orderUuid = orderUuid
            RxNetworkUtils.deleteOrder(orderUuid!!)
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        setLoading(false)
                        hideLoading()
                    }

                    override fun onRxNext(response: ApiResponse<Any>) {
                        if (response.isSuccess()) {
                            finish()
                        } else {
                            showToast(response.msg)
                        }
                    }
                })
        }
    }

    // Only payment styles 2 and 6 start an Alipay app payment; every other style shows a
    // coming-soon toast and sends nothing.
    private fun payByAlipay(orderModel: MallOrderItemModel) {
        when (orderModel.paymentStyle) {
            2, 6 -> {
                // The server first creates an order string for this order number. A failed reply
                // becomes an Observable error carrying its message, which the error lambda shows
                // as a toast when the message is non-null.
                val fragmentDisposable: Disposable =
                    RxNetworkUtils.createAlipayAppPayOrderStr(orderModel.orderNo!!)
                        .subscribeOn(Schedulers.io())
                        .flatMap { paymentResult ->
                            return@flatMap if (paymentResult.isSuccess()) {
                                // payV2 blocks until the Alipay flow returns, so it runs inside
                                // flatMap on the io thread chosen by subscribeOn. observeOn then
                                // moves the result to the main thread before any view or intent is
                                // touched.
                                val alipay = PayTask(this@MallOrderDetailActivity)
                                val result = alipay.payV2(paymentResult.data().orderStr, true)
                                val payResult = PayResult(result)
                                Observable.just(payResult)
                            } else {
                                Observable.error<PayResult>(
                                    Throwable(paymentResult.msg)
                                )
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            if ("9000" == result.resultStatus) {
                                // Only resultStatus "9000" counts as paid. Any other status shows
                                // the memo from the result and leaves this screen open with the
                                // pay button still wired.
                                val intent =
                                    Intent(
                                        this@MallOrderDetailActivity,
                                        PaymentResultsActivity::class.java
                                    )
                                intent.putExtra("pay_type_price", orderModel.actualPayment)
                                intent.putExtra("pay_result", true)
                                intent.putExtra("pay_type", "pay_goods_cart")
                                // The result screen gets the paid amount, a success flag and the
                                // cart goods pay type, and this screen finishes after the launch.
                                ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity, intent)
                                finish()
                            } else {
                                showToast(result.memo)
                            }
                        }) { throwable -> throwable.message?.let { showToast(it) } }
                // The subscription is kept through addDisposable rather than discarded.
                addDisposable(fragmentDisposable)
            }

            else -> showToast(R.string.coming_soon)
        }
    }

    // Both dialogs reuse the same title string; only the message and the confirm action differ.
    private fun showCancelDialog() {
        MessageDialog(this)
            .setStvTitle(R.string.cancel_order_title)
            .setOnConfirmClickListener { cancelOrder() }
            .showMessage(getString(R.string.confirm_cancel_order))
    }

    private fun showDeleteDialog() {
        MessageDialog(this)
            .setStvTitle(R.string.cancel_order_title)
            .setOnConfirmClickListener { deleteOrder() }
            .showMessage(getString(R.string.confirm_delete_order))
    }

    // A null model leaves every view as it was. Fields are written in this order: orderModel
    // first, then texts and the goods list, then orderState, then the state-specific buttons.
    private fun showOrderData(model: MallOrderItemModel?) {
        if (model == null) return
        orderModel = model
        tv_order_state.text = model.stateStr
        stv_total_amount.setRightString(getString(R.string.store_content_price,CommonUtils.formatDecimal(model.totalPrice)))
        stv_shipping_amount.setRightString(getString(R.string.store_content_price,CommonUtils.formatDecimal(model.carriage)))
        stv_need_pay_amount.setRightString(getString(R.string.store_content_price,CommonUtils.formatDecimal(model.actualPayment)))
        stv_balance_deduction.setRightString(getString(R.string.store_content_price,CommonUtils.formatDecimal(model.balanceDecPrice)))
        if (!TextUtils.isEmpty(model.address)) {
            // The address is a comma-separated string read by position: "N,M,A" puts N in name, M
            // in mobile and A in address. With "N,M" the address view keeps its earlier text, and
            // with "N,M,A,B" everything after the third piece is dropped.
            val addressStrs =
                model.address!!.split(",").toTypedArray()
            if (addressStrs.size > 2) tv_receive_address.text = addressStrs[2]
            if (addressStrs.size > 1) tv_receive_mobile.text = addressStrs[1]
            tv_receive_name.text = addressStrs[0]
            rl_address.visibility = View.VISIBLE
        }
        tv_order_no.text = model.orderNo
        tv_order_time.text = model.createTime
        tv_order_remark.text = model.remark
        tv_order_pay.text = model.paymentStyleStr
        // setList replaces the whole list; the row buttons it binds read orderState, which is
        // assigned right after.
        if (goodsAdapter != null) {
            goodsAdapter!!.setList(model.goodsList)
        }
        orderState = model.state
        // Each state sets the status icon and configures three buttons by text, style, visibility
        // and click target: tv_courser_delete, tv_courser_assess and tv_courser_pay.
        when (model.state) {
            // State 1 shows cancel, which asks for confirmation first, and pay, which goes
            // straight to payByAlipay with this model.
            1 -> {
                iv_order_image.setImageResource(R.mipmap.icon_pay)
                tv_courser_delete.text = getString(R.string.order_cancel)
                tv_courser_delete.visibility = View.VISIBLE
                tv_courser_assess.visibility = View.GONE
                tv_courser_pay!!.visibility = View.VISIBLE
                tv_courser_delete?.setOnClickListener { showCancelDialog() }
                tv_courser_pay.setOnClickListener { payByAlipay(model) }
            }

            // State 2 hides tv_courser_assess and tv_courser_pay. Only an order with more than one
            // item shows the batch refund button and fl_order_layout, which open the goods
            // selection with after-sale type 0. goodsList must be non-null here and in states 3 to
            // 5 because of the !!.
            2 -> {
                iv_order_image.setImageResource(R.mipmap.icon_dfh)
                tv_courser_assess.visibility = View.GONE
                tv_courser_pay.visibility = View.GONE
                if ((model.goodsList)!!.size>1) {
                    tv_courser_delete.text =
                        getString(R.string.batch_refund)
                    tv_courser_delete.setOnClickListener {
                        val selectRefundGoods=Intent()
                    selectRefundGoods.setClass(this@MallOrderDetailActivity,SelectRefundGoodsActivity::class.java)
                        selectRefundGoods.putExtra("extra_order_refund",model)
                        selectRefundGoods.putExtra("extra_after_sale_type",0)
                        ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity, selectRefundGoods)
                    }
                    tv_courser_delete.visibility = View.VISIBLE
                    fl_order_layout.visibility = View.VISIBLE
                }else{
                    tv_courser_delete.visibility = View.GONE
                    fl_order_layout.visibility = View.GONE
                }
            }
            // States 3 to 5 share the same batch button, with after-sale type 1, again only for
            // more than one item.
            3 -> {
                iv_order_image.setImageResource(R.mipmap.icon_dsh)
                if ((model.goodsList)!!.size>1) {
                    tv_courser_delete.text = getString(R.string.batch_refund_or_exchange)
                    tv_courser_delete.visibility = View.VISIBLE
                    tv_courser_delete.setOnClickListener {
                        val refundExchange=Intent()
                        refundExchange.setClass(this@MallOrderDetailActivity,SelectRefundGoodsActivity::class.java)
                        refundExchange.putExtra("extra_after_sale_type",1)
                        refundExchange.putExtra("extra_order_refund",model)
                        ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity,refundExchange)
                    }
                } else{
                    tv_courser_delete.visibility = View.GONE
                }

                tv_courser_assess.text = getString(R.string.show_logistics)
                tv_courser_assess.visibility = View.VISIBLE
                tv_courser_assess.setTextColor(CommonUtils.getColorValue(this@MallOrderDetailActivity,R.color.c_333333))
                tv_courser_assess.background = ContextCompat.getDrawable(this@MallOrderDetailActivity,
                    R.drawable.shape_course_delete)
                // The logistics screen gets the order uuid, the first item's cover and logistics
                // type 1, so goodsList must hold at least one item when the button is tapped.
                tv_courser_assess.setOnClickListener {
                    val logastick=Intent()
                logastick.setClass(this@MallOrderDetailActivity,
                    OrderLogisticsActivity::class.java)
                    logastick.putExtra("extra_order_refund", model.orderUUID)
                    logastick.putExtra("extra_goods_cover_url",
                        model.goodsList!![0].coverUrl)
                    logastick.putExtra("extra_logistics_type",1)
                    ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity,logastick) }
                // Confirm receipt goes through the pay password dialog rather than calling the
                // server directly.
                tv_courser_pay.text = getString(R.string.confirm_receipt)
                tv_courser_pay.setTextColor(CommonUtils.getColorValue(this@MallOrderDetailActivity,R.color.c_6AC9F1))
                tv_courser_pay.visibility = View.VISIBLE
                tv_courser_pay.background = ContextCompat.getDrawable(this@MallOrderDetailActivity,
                    R.drawable.shape_course_assess)
                tv_courser_pay.setOnClickListener { showPayPasswordDialog() }
                tv_courser_pay.visibility = View.VISIBLE
            }
            // State 4 differs from state 3 only in tv_courser_pay, which opens the comment screen
            // with the whole order model.
            4 -> {
                iv_order_image.setImageResource(R.mipmap.icon_dpj)
                if (model.goodsList!!.size>1) {
                    tv_courser_delete.text = getString(R.string.batch_refund_or_exchange)
                    tv_courser_delete.visibility = View.VISIBLE
                    tv_courser_delete.setOnClickListener {
                        val refundExchns=Intent()
                    refundExchns.setClass(this@MallOrderDetailActivity, SelectRefundGoodsActivity::class.java)
                        refundExchns.putExtra("extra_order_refund",model)
                        refundExchns.putExtra("extra_after_sale_type",1)
                        ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity,refundExchns)
                    }
                } else{
                    tv_courser_delete.visibility = View.GONE
                }
                tv_courser_assess!!.visibility = View.VISIBLE
                tv_courser_assess.setTextColor(CommonUtils.getColorValue(this@MallOrderDetailActivity,R.color.color_333333))
                tv_courser_assess.text = getString(R.string.show_logistics)
                tv_courser_assess.background = ContextCompat.getDrawable(this@MallOrderDetailActivity,
                    R.drawable.shape_course_delete)
                tv_courser_assess!!.setOnClickListener {
                    val trackLogis=Intent()
                    trackLogis.setClass(this@MallOrderDetailActivity,OrderLogisticsActivity::class.java)
                    trackLogis.putExtra("extra_order_refund",model.orderUUID)
                    trackLogis.putExtra("extra_goods_cover_url",model.goodsList!![0].coverUrl)
                    trackLogis.putExtra("extra_logistics_type",1)
                    ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity,trackLogis)
                }
                tv_courser_pay.text = getString(R.string.order_assess)
                tv_courser_pay.setTextColor(CommonUtils.getColorValue(this@MallOrderDetailActivity,R.color.c_6AC9F1))
                tv_courser_pay.visibility = View.VISIBLE
                tv_courser_pay.background = ContextCompat.getDrawable(this@MallOrderDetailActivity,
                    R.drawable.shape_course_assess)
                tv_courser_pay.setOnClickListener {
                    val postComment=Intent()
                postComment.setClass(this@MallOrderDetailActivity,PostCommentActivity::class.java)
                postComment.putExtra("extra_order_refund",model)
                    ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity,postComment) }
            }
            // State 5 keeps the batch and logistics buttons but hides tv_courser_pay.
            5 -> {
                iv_order_image.setImageResource(R.mipmap.icon_finished)
                if(model.goodsList!!.size>1) {
                    tv_courser_delete.text = getString(R.string.batch_refund_or_exchange)
                    tv_courser_delete.visibility = View.VISIBLE
                    tv_courser_delete.setOnClickListener {
                        val selectRefunds=Intent()
                        selectRefunds.setClass(this@MallOrderDetailActivity,SelectRefundGoodsActivity::class.java)
                        selectRefunds.putExtra("extra_order_refund",model)
                        selectRefunds.putExtra("extra_after_sale_type",1)
                        ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity,selectRefunds)
                    }
                } else{
                    tv_courser_delete.visibility = View.GONE
                }
                tv_courser_assess.text = getString(R.string.show_logistics)
                tv_courser_assess.visibility = View.VISIBLE
                tv_courser_assess.setTextColor(CommonUtils.getColorValue(this@MallOrderDetailActivity,R.color.color_333333))
                tv_courser_assess.background = ContextCompat.getDrawable(this@MallOrderDetailActivity,
                    R.drawable.shape_course_delete)
                tv_courser_assess!!.setOnClickListener {
                val logisPage=Intent()
                    logisPage.setClass(this@MallOrderDetailActivity,OrderLogisticsActivity::class.java)
                    logisPage.putExtra("extra_order_refund",model.orderUUID)
                    logisPage.putExtra("extra_goods_cover_url", model.goodsList!![0].coverUrl)
                    logisPage.putExtra("extra_logistics_type",1)
                    ActivityNavigator.launchFragmentIntent(this@MallOrderDetailActivity,logisPage)
                }
                tv_courser_pay.visibility = View.GONE
            }
            // States 6 to 8 allow only deletion after confirmation; the other two buttons are
            // hidden.
            6, 7, 8 -> {
                iv_order_image.setImageResource(R.mipmap.icon_yiquxiao)
                tv_courser_delete.text = getString(R.string.delete_order)
                tv_courser_delete.visibility = View.VISIBLE
                tv_courser_delete.setOnClickListener { showDeleteDialog() }
                tv_courser_assess.visibility = View.GONE
                tv_courser_pay.visibility = View.GONE
            }

            // States 9 to 11 change only the icon, and unknown states change nothing. In both
            // cases button texts, listeners and visibility stay as the layout or an earlier load
            // left them.
            9, 10, 11 -> iv_order_image.setImageResource(R.mipmap.icon_dpj)
            else -> {}
        }
    }
    // Opens the only-refund request for one item with service type 1, the stored order model and a
    // one-element list holding the item. The launch uses the adapter's context.
    private fun innerOpenRefundRequest(item: GoodsModel, activity: MallOrderDetailActivity, adapter: BaseQuickAdapter<*, *>) {
            val onlyRefund = Intent(activity, RequestOnlyRefundActivity::class.java)
        onlyRefund.putExtra("order_service_type", 1)
            onlyRefund.putExtra("extra_order_refund", activity.orderModel)
            onlyRefund.putParcelableArrayListExtra("extra_goods_item", arrayListOf(item))
            ActivityNavigator.launchFragmentIntent(adapter.context, onlyRefund)
        }

    // Opens the service type screen with the stored order and a one-element list holding the
    // tapped item.
    private fun innerOpenSelectServiceType(item: GoodsModel, activity: MallOrderDetailActivity) {
            val onlyRefund =Intent(activity,SelectServiceTypeActivity::class.java)
            onlyRefund.putExtra("extra_order_refund",activity.orderModel)
            onlyRefund.putParcelableArrayListExtra("extra_goods_item",arrayListOf(item))
            ActivityNavigator.launchFragmentIntent(activity,onlyRefund)
        }
}
