/*
 * Shows one refund request's details and the actions its state allows. initEvent reads the refund
 * UUID from the launching intent and creates the goods and picture adapters; loadData then depends
 * on both, since it uses them with `!!`, so initEvent must run before loadData. loadData fetches
 * the record through RxNetworkUtils and fills the text rows, goods list and voucher grid. The
 * record's numeric state picks which address sections and buttons show and what they do: cancel
 * the request, fill in or view logistics, or confirm receipt with a pay password. A successful
 * cancel or confirm finishes the screen, and so does an EventBus message tagged
 * "finish_refund_detail".
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.allen.library.SuperTextView
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundOrderDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.MessageDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.InputPayPasswordDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 退款订单详情
 * */
class RefundOrderDetailActivity : BaseUiActivity() {
    /**
     * Created in initEvent with no data. Each successful load replaces its rows with the record's
     * goodsDetail through setList.
     */
    private var goodsAdapter: BaseQuickAdapter<GoodsModel, BaseViewHolder>? = null
    /**
     * Holds voucher picture URLs for the three-column grid. It is filled only when the record has
     * at least one picture. Tapping a cell opens a full-screen preview of the whole list at that
     * index.
     */
    private var picAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    /**
     * Set in initEvent from the "extra_order_uuid" intent extra.
     */
    private var orderUuid: String? = null
    /**
     * Set in initEvent from the "extra_order_refund_uuid" extra. When it is null, loadData sends
     * no request. It is also the id sent when confirming receipt and the "refundUUID" extra passed
     * to FillInLogisticsActivity.
     */
    private var refundUuid: String? = null

    /**
     * 取消退款申请
     * */
    private fun cancelRefund(uuid: String) {
        // Sends the cancellation for the given refund log id. On success the screen finishes. On
        // failure the server's msg is toasted and the page stays as it was. No loading indicator
        // is shown before this request, so hideUi has nothing to hide.
        RxNetworkUtils.cancelRefund(uuid).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun hideUi() {
            }

            override fun onRxNext(t: ApiResponse<Any>) {
                if (t.isSuccess) {
                    finish()
                } else {
                    showToast(t.msg)
                }
            }
        })
    }

    /**
     * 填写支付密码弹窗
     * */
    private fun showPayDialog() {
        //支付密码
        val dialog = InputPayPasswordDialog(this)
        // Runs after the user enters a password. Loading is shown before the request and hidden in
        // hideUi. The call sends refundUuid, the password and the fixed third argument "1". A
        // successful response finishes the screen; otherwise msg is toasted and the user can try
        // again.
        dialog.setOnPayClickListener { password: String ->
            showLoading()
            //确认收货
            RxNetworkUtils.confirmedReceive(refundUuid!!, password, "1").subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        finish()
                    } else {
                        showToast(t.msg)
                    }
                }
            })
        }
        // The listener is attached before show, so the pay button already has its handler when the
        // dialog appears.
        dialog.show()
    }

    /**
     * 取消退款申请提示
     * */
    private fun showCancelConfirmDialog(uuid: String, types: Int) {
        // Picks the confirmation text from the refund type. 1 gives
        // confirm_cancel_return_money_request, 2 gives confirm_cancel_refund_request, and any
        // other value gives the exchange text. For example, types 3 or 0 both show
        // confirm_cancel_exchange_request.
        var content: String
        when (types) {
            1 -> content = getString(R.string.confirm_cancel_return_money_request)
            2 -> content = getString(R.string.confirm_cancel_refund_request)
            else -> content = getString(R.string.confirm_cancel_exchange_request)
        }
        // Only the confirm button calls cancelRefund. It passes along the uuid given here, which
        // comes from the record's refundLogUUID.
        MessageDialog(this).setStvTitle(R.string.cancel_confirm)
                .setOnConfirmClickListener { cancelRefund(uuid) }
                .showMessage(content)
    }

    /**
     * Nothing needs doing here; all setup happens in initEvent and loadData.
     */
    override fun onPageReady() {
    }

    /**
     * Supplies the layout whose view ids initEvent and loadData look up with findViewById.
     */
    override fun layoutId(): Int {
        return R.layout.activity_refund_order_detail
    }

    /**
     * Fetches the refund record and binds it to the views. Every field is set from the response
     * rather than cleared first. A branch that skips a view therefore leaves the text or
     * visibility it already had.
     */
    override fun loadData() {
        if (refundUuid != null) {
            showLoading()
            // The `!!` is covered by the null check above. The observer's hideUi undoes the
            // showLoading call just made.
            RxNetworkUtils.getRefundOrderDetail(refundUuid!!)
                    .subscribe(object : NetworkObserver<ApiResponse<RefundOrderDetailModel>>(this) {
                        override fun hideUi() {
                            hideLoading()
                        }

                        override fun onRxNext(t: ApiResponse<RefundOrderDetailModel>) {
                            if (t.isSuccess) {
                                // The refund record sits one level down, in ordersRefundLog inside
                                // the response data.
                                val detailModel = t.data().ordersRefundLog
                                goodsAdapter!!.setList(detailModel.goodsDetail)
                                // A null or empty picture list hides the whole photo section, so
                                // an empty grid is never shown. setList is called only in the
                                // other branch.
                                if (detailModel.voucherPics.isNullOrEmpty()) {
                                    findViewById<LinearLayoutCompat>(R.id.ll_photo).visibility = View.GONE
                                } else {
                                    picAdapter!!.setList(detailModel.voucherPics)
                                    findViewById<LinearLayoutCompat>(R.id.ll_photo).visibility = View.VISIBLE
                                }
                                findViewById<TextView>(R.id.tv_status).text = detailModel.stateStr
                                findViewById<SuperTextView>(R.id.stv_refund_reason).setCenterString(detailModel.refundReason)
                                // The amount goes through CommonUtils.formatDecimal and then into
                                // the store_content_price template, the same format used for item
                                // prices in the goods rows.
                                findViewById<SuperTextView>(R.id.stv_refund_amount).setCenterString(getString(R.string.store_content_price, CommonUtils.formatDecimal(detailModel.refundAmount)))
                                // The refund-time row is made visible only when the time is
                                // non-empty. This code never hides it, so otherwise its visibility
                                // is whatever the layout gives it.
                                if (!TextUtils.isEmpty(detailModel.refundTime)) {
                                    findViewById<SuperTextView>(R.id.stv_refund_time).setCenterString(detailModel.refundTime)
                                    findViewById<SuperTextView>(R.id.stv_refund_time).visibility = View.VISIBLE
                                }
                                findViewById<SuperTextView>(R.id.stv_refund_remark).setCenterString(detailModel.refundRemark)
                                findViewById<SuperTextView>(R.id.stv_refund_no).setCenterString(detailModel.refundOrderNo)
                                findViewById<SuperTextView>(R.id.stv_order_no).setCenterString(detailModel.orderNo)
                                findViewById<TextView>(R.id.tv_order_status_intro).text = detailModel.stateMsg
                                findViewById<SuperTextView>(R.id.stv_request_time).setCenterString(detailModel.createTime)
                                //退款类型（1仅退款，2退款退货，3退换商品）
                                when (detailModel.types) {
                                    // Only types 1, 2 and 3 set the type label. Any other value
                                    // leaves the field's existing text.
                                    1 -> findViewById<SuperTextView>(R.id.stv_refund_type).setCenterString(getString(R.string.only_refund))
                                    2 -> findViewById<SuperTextView>(R.id.stv_refund_type).setCenterString(getString(R.string.both_refund))
                                    3 -> findViewById<SuperTextView>(R.id.stv_refund_type).setCenterString(getString(R.string.exchange_goods))
                                }
                                //按处理状态显示按钮和地址信息
                                when (detailModel.state) {
                                    // State 1: the left button cancels the request, the confirm
                                    // button is hidden, and both the merchant and receiver
                                    // sections are hidden.
                                    1 -> {
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).text = getString(R.string.cancel_refund_money_request)
                                        findViewById<ShapeTextView>(R.id.stv_confirm_receive).visibility = View.GONE
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).setOnClickListener {
                                            // Uses refundLogUUID from the response, not the
                                            // refundUuid taken from the intent.
                                            showCancelConfirmDialog(detailModel.refundLogUUID, detailModel.types)
                                        }
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).visibility = View.VISIBLE
                                        findViewById<LinearLayoutCompat>(R.id.ll_merchant_shipping).visibility = View.GONE
                                        findViewById<LinearLayoutCompat>(R.id.ll_receive_info).visibility = View.GONE
                                    }
                                    // State 2: the merchant section shows, the receiver section is
                                    // hidden, and the left button's job depends on whether a
                                    // tracking number exists.
                                    2 -> {
                                        //存在快递单号，表示买家已填写物流信息，并提交
                                        if (!TextUtils.isEmpty(detailModel.trackingNumber)) {
                                            //查看物流
                                            findViewById<ShapeTextView>(R.id.stv_cancel_request).text = getString(R.string.show_logistics)
                                            // Opens the logistics page with the refund log id, the
                                            // first goods item's cover URL and logistics type 2.
                                            // The same extras are built in states 3, 4 and 5.
                                            findViewById<ShapeTextView>(R.id.stv_cancel_request).setOnClickListener {
                                                val intent = Intent(this@RefundOrderDetailActivity, OrderLogisticsActivity::class.java)
                                                intent.putExtra("extra_order_refund", detailModel.refundLogUUID)
                                                intent.putExtra("extra_goods_cover_url", detailModel.goodsDetail[0].coverUrl)
                                                intent.putExtra("extra_logistics_type", 2)
                                                ActivityNavigator.launchFragmentIntent(this@RefundOrderDetailActivity, intent)
                                            }
                                        } else {
                                            //填写物流信息
                                            findViewById<ShapeTextView>(R.id.stv_cancel_request).text = getString(R.string.fill_in_logistics)
                                            findViewById<ShapeTextView>(R.id.stv_cancel_request).setOnClickListener {
                                                // Passes the raw comma-separated merchantAddress
                                                // along with the intent's refundUuid, not the
                                                // response's refundLogUUID.
                                                val intent = Intent(this@RefundOrderDetailActivity, FillInLogisticsActivity::class.java)
                                                intent.putExtra("merchantAddress", detailModel.merchantAddress)
                                                intent.putExtra("refundUUID", refundUuid)
                                                ActivityNavigator.launchFragmentIntent(this@RefundOrderDetailActivity, intent)
                                            }
                                        }
                                        findViewById<ShapeTextView>(R.id.stv_confirm_receive).visibility = View.GONE
                                        //商家信息
                                        if (!TextUtils.isEmpty(detailModel.merchantAddress)) {
                                            // Splits the comma-separated address: part 0 goes to
                                            // the left string, part 1 to the center string, and
                                            // part 2 to the address line. For example, "A,B,C"
                                            // sets left A, center B and address C. "A,B,C,D" drops
                                            // D. A lone "A" sets only the left string and leaves
                                            // the other views unchanged. Splitting a non-empty
                                            // string always yields at least one part, so index 0
                                            // exists.
                                            val addressArrays = detailModel.merchantAddress.split(",")
                                            if (addressArrays.size > 2) findViewById<TextView>(R.id.tv_merchant_address).text = addressArrays[2]
                                            if (addressArrays.size > 1) {
                                                findViewById<SuperTextView>(R.id.stv_merchant_name).setCenterString(addressArrays[1])
                                            }
                                            findViewById<SuperTextView>(R.id.stv_merchant_name).setLeftString(addressArrays[0])
                                        }
                                        // Unlike states 3 to 5, state 2 keeps the receiver section
                                        // hidden.
                                        findViewById<LinearLayoutCompat>(R.id.ll_merchant_shipping).visibility = View.VISIBLE
                                        findViewById<LinearLayoutCompat>(R.id.ll_receive_info).visibility = View.GONE
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).visibility = View.VISIBLE
                                    }
                                    // State 3: both address sections show, and the left button
                                    // only opens logistics. The confirm button stays hidden.
                                    3 -> {
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).text = getString(R.string.show_logistics)
                                        findViewById<ShapeTextView>(R.id.stv_confirm_receive).visibility = View.GONE
                                        //商家信息
                                        if (!TextUtils.isEmpty(detailModel.merchantAddress)) {
                                            val addressArrays = detailModel.merchantAddress.split(",")
                                            if (addressArrays.size > 2) findViewById<TextView>(R.id.tv_merchant_address).text = addressArrays[2]
                                            if (addressArrays.size > 1) {
                                                findViewById<SuperTextView>(R.id.stv_merchant_name).setCenterString(addressArrays[1])
                                            }
                                            findViewById<SuperTextView>(R.id.stv_merchant_name).setLeftString(addressArrays[0])
                                        }
                                        //收货人信息
                                        if (!TextUtils.isEmpty(detailModel.address)) {
                                            // The receiver address uses the same comma layout as
                                            // the merchant address. Parts 0, 1 and 2 go to the
                                            // left string, the center string and the address line,
                                            // and any part past index 2 is ignored.
                                            val addressArrays = detailModel.address.split(",")
                                            if (addressArrays.size > 2) findViewById<TextView>(R.id.tv_receive_address).text = addressArrays[2]
                                            if (addressArrays.size > 1) {
                                                findViewById<SuperTextView>(R.id.stv_receive_name).setCenterString(addressArrays[1])
                                            }
                                            findViewById<SuperTextView>(R.id.stv_receive_name).setLeftString(addressArrays[0])
                                        }
                                        //查看物流
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).setOnClickListener {
                                            val intent = Intent(this@RefundOrderDetailActivity, OrderLogisticsActivity::class.java)
                                            intent.putExtra("extra_order_refund", detailModel.refundLogUUID)
                                            intent.putExtra("extra_goods_cover_url", detailModel.goodsDetail[0].coverUrl)
                                            intent.putExtra("extra_logistics_type", 2)
                                            ActivityNavigator.launchFragmentIntent(this@RefundOrderDetailActivity, intent)
                                        }
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).visibility = View.VISIBLE
                                        findViewById<LinearLayoutCompat>(R.id.ll_merchant_shipping).visibility = View.VISIBLE
                                        findViewById<LinearLayoutCompat>(R.id.ll_receive_info).visibility = View.VISIBLE
                                    }
                                    // State 4 is the only state that shows the confirm button. It
                                    // also shows both address sections and the logistics button.
                                    4 -> {
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).text = getString(R.string.show_logistics)
                                        findViewById<ShapeTextView>(R.id.stv_confirm_receive).visibility = View.VISIBLE
                                        if (!TextUtils.isEmpty(detailModel.merchantAddress)) {
                                            val addressArrays = detailModel.merchantAddress.split(",")
                                            if (addressArrays.size > 2) findViewById<TextView>(R.id.tv_merchant_address).text = addressArrays[2]
                                            if (addressArrays.size > 1) {
                                                findViewById<SuperTextView>(R.id.stv_merchant_name).setCenterString(addressArrays[1])
                                            }
                                            findViewById<SuperTextView>(R.id.stv_merchant_name).setLeftString(addressArrays[0])
                                        }
                                        if (!TextUtils.isEmpty(detailModel.address)) {
                                            val addressArrays = detailModel.address.split(",")
                                            if (addressArrays.size > 2) findViewById<TextView>(R.id.tv_receive_address).text = addressArrays[2]
                                            if (addressArrays.size > 1) {
                                                findViewById<SuperTextView>(R.id.stv_receive_name).setCenterString(addressArrays[1])
                                            }
                                            findViewById<SuperTextView>(R.id.stv_receive_name).setLeftString(addressArrays[0])
                                        }
                                        findViewById<LinearLayoutCompat>(R.id.ll_merchant_shipping).visibility = View.VISIBLE
                                        findViewById<LinearLayoutCompat>(R.id.ll_receive_info).visibility = View.VISIBLE
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).setOnClickListener {
                                            val intent = Intent(this@RefundOrderDetailActivity, OrderLogisticsActivity::class.java)
                                            intent.putExtra("extra_order_refund", detailModel.refundLogUUID)
                                            intent.putExtra("extra_goods_cover_url", detailModel.goodsDetail[0].coverUrl)
                                            intent.putExtra("extra_logistics_type", 2)
                                            ActivityNavigator.launchFragmentIntent(this@RefundOrderDetailActivity, intent)
                                        }
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).visibility = View.VISIBLE
                                        // The label and click handler are set here because the
                                        // same button is hidden in every other state.
                                        findViewById<ShapeTextView>(R.id.stv_confirm_receive).text = getString(R.string.confirm_receipt)
                                        // Confirming opens the pay-password dialog. The network
                                        // call happens only after a password is entered there.
                                        findViewById<ShapeTextView>(R.id.stv_confirm_receive).setOnClickListener { showPayDialog() }
                                    }
                                    // State 5 matches state 4 without the confirm button: both
                                    // sections and the logistics button show.
                                    5 -> {
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).text = getString(R.string.show_logistics)
                                        findViewById<ShapeTextView>(R.id.stv_confirm_receive).visibility = View.GONE
                                        if (!TextUtils.isEmpty(detailModel.merchantAddress)) {
                                            val addressArrays = detailModel.merchantAddress.split(",")
                                            if (addressArrays.size > 2) findViewById<TextView>(R.id.tv_merchant_address).text = addressArrays[2]
                                            if (addressArrays.size > 1) {
                                                findViewById<SuperTextView>(R.id.stv_merchant_name).setCenterString(addressArrays[1])
                                            }
                                            findViewById<SuperTextView>(R.id.stv_merchant_name).setLeftString(addressArrays[0])
                                        }
                                        if (!TextUtils.isEmpty(detailModel.address)) {
                                            val addressArrays = detailModel.address.split(",")
                                            if (addressArrays.size > 2) findViewById<TextView>(R.id.tv_receive_address).text = addressArrays[2]
                                            if (addressArrays.size > 1) {
                                                findViewById<SuperTextView>(R.id.stv_receive_name).setCenterString(addressArrays[1])
                                            }
                                            findViewById<SuperTextView>(R.id.stv_receive_name).setLeftString(addressArrays[0])
                                        }
                                        findViewById<LinearLayoutCompat>(R.id.ll_merchant_shipping).visibility = View.VISIBLE
                                        findViewById<LinearLayoutCompat>(R.id.ll_receive_info).visibility = View.VISIBLE
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).setOnClickListener {
                                            val intent = Intent(this@RefundOrderDetailActivity, OrderLogisticsActivity::class.java)
                                            intent.putExtra("extra_order_refund", detailModel.refundLogUUID)
                                            intent.putExtra("extra_goods_cover_url", detailModel.goodsDetail[0].coverUrl)
                                            intent.putExtra("extra_logistics_type", 2)
                                            ActivityNavigator.launchFragmentIntent(this@RefundOrderDetailActivity, intent)
                                        }
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).visibility = View.VISIBLE
                                    }
                                    // States 6 and 7 hide both address sections and both buttons,
                                    // leaving only the read-only rows. Any unlisted state falls
                                    // through to the empty else branch and changes none of these
                                    // views.
                                    6, 7 -> {
                                        findViewById<LinearLayoutCompat>(R.id.ll_receive_info).visibility = View.GONE
                                        findViewById<LinearLayoutCompat>(R.id.ll_merchant_shipping).visibility = View.GONE
                                        findViewById<ShapeTextView>(R.id.stv_cancel_request).visibility = View.GONE
                                        findViewById<ShapeTextView>(R.id.stv_confirm_receive).visibility = View.GONE
                                    }
                                    else -> {

                                    }
                                }
                            } else {
                                // On failure only a toast is shown; the views keep whatever an
                                // earlier load put there.
                                showToast(t.msg)
                            }
                        }
                    })
        }
    }

    /**
     * Sets up the toolbar, EventBus, intent extras and both lists. It must run before loadData,
     * which reads refundUuid and uses the adapters with `!!`.
     */
    override fun initEvent() {
        initToolbar()
        setToolbarTitle(R.string.mall_order_detail)

        // The isRegistered check stops a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Either extra may be missing. getStringExtra then returns null, and for refundUuid that
        // skips the load.
        orderUuid = intent.getStringExtra("extra_order_uuid")
        refundUuid = intent.getStringExtra("extra_order_refund_uuid")
        //商品列表
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Each goods row loads its cover with corners rounded by the dp_8 dimension, truncated to
        // whole pixels. It also fills the title, the price through the same formatDecimal and
        // store_content_price template used for the refund amount, and the quantity string.
        goodsAdapter = object : BaseQuickAdapter<GoodsModel, BaseViewHolder>(R.layout.item_order_goods, null) {
            override fun convert(holder: BaseViewHolder, item: GoodsModel) {
                ImageLoader.loadCover(context, item.coverUrl, holder.getView<ImageView>(R.id.iv_cover), ImageLoader.roundedCornerOptions(resources.getDimension(R.dimen.dp_8).toInt()))
                holder.setText(R.id.tv_goods_title, item.name)
                        .setText(R.id.tv_price_content, getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price)))
                        .setText(R.id.tv_goods_number, getString(R.string.quantity, item.quantity))
            }
        }
        findViewById<RecyclerView>(R.id.rv_goods).adapter = goodsAdapter
        //图片
        findViewById<RecyclerView>(R.id.rv_photo_show).layoutManager = GridLayoutManager(this, 3)
        // Each grid cell shows one voucher picture URL. The adapter starts empty until loadData
        // supplies a non-empty list.
        picAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic, null) {
            override fun convert(holder: BaseViewHolder, item: String) {
                ImageLoader.loadImage(context, item, holder.getView<ImageView>(R.id.iv_pic))
            }
        }
        // The handler reads the adapter's current data as a list of strings. It starts the preview
        // at the tapped position with the download button turned off, so the user can swipe
        // through all vouchers starting from the one tapped.
        picAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>,
                         view: View,
                         position: Int ->
            val items = adapter.data as List<String>
            ImagePreview.getInstance().setContext(this@RefundOrderDetailActivity).setShowDownButton(false).setIndex(position).setImageList(items).start()
        }
        findViewById<RecyclerView>(R.id.rv_photo_show).adapter = picAdapter
    }

    /**
     * Unregisters the subscriber so the destroyed activity no longer receives events. This pairs
     * with the registration in initEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Events are delivered on the main thread, so finish runs there. A message whose tag is
     * exactly "finish_refund_detail" closes the screen, and messages with any other tag are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(model: EventMessage) {
        if (model.tag == "finish_refund_detail") {
            finish()
        }
    }
}
