/*
 * Lets the user ask for a refund on items of a mall order by choosing a reason, adding an optional
 * note and up to three photos, then submitting. initView reads the order, the chosen goods and the
 * service type from the launching intent and sets up the photo grid. loadData fetches the reason
 * list and the refund amount into fields that later calls read. showReasonPopup stores the chosen
 * reason and enables the submit button. submitRefund uploads any photos, sends the refund and
 * opens the refund detail screen with the returned refund log UUID.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.os.Build
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BasePhotoActivity
import com.prinolio.shunxiu.mantenance.home.andriod.base.PhotoActionListener
import com.prinolio.shunxiu.mantenance.home.andriod.base.PublishPhotoAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.OrderRefundInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PublishPhotoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundReasonModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundResultModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_only_refund.*

class RequestOnlyRefundActivity : BasePhotoActivity() {

    // Order the refund is for, taken from the intent; when null, loadData skips the refund info
    // request and submitRefund returns at once.
    private var orderItem: MallOrderItemModel? = null
    // Filled by the refund info response; submitRefund needs it both as its guard and for the
    // total amount it sends.
    private var refundInfo: OrderRefundInfoModel? = null
    private var goodsItems: ArrayList<GoodsModel>? = null
    // Stays null until the reason request succeeds, so tapping the reason row before then does
    // nothing.
    private var reasons: List<String>? = null
    // Set only by a popup selection and sent as it stands to doRefund.
    private var refundReason: String? = null
    // Defaults to 1 when the intent carries no value, and is passed to getRefundReasons in
    // loadData.
    private var serviceType = 1

    override fun layoutId(): Int = R.layout.activity_only_refund

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.request_refund)
        serviceType = intent.getIntExtra("order_service_type", 1)
        orderItem = intent.getParcelableExtra("extra_order_refund")
        goodsItems = intent.getParcelableArrayListExtra("extra_goods_item")
        val goodsIds  = goodsItems?.map { it.goodsId }
        // Kotlin's List.toString gives a bracketed, comma-separated form such as "[3, 5]"; with no
        // goods extra the null list becomes the text "null", so the field is non-null from here
        // on.
        goodsIdsText = goodsIds.toString()
        // Caps selectable photos at three, matching the three-column grid below and handed to the
        // adapter.
        maxSelectNum = 3

        rv_photo.layoutManager = GridLayoutManager(this, 3)
        val imageList = mutableListOf<PublishPhotoModel>()
        // item type 1 is the "add photo" placeholder
        imageList.add(PublishPhotoModel(LocalMedia()).apply { multiItemType = 1 })
        // Stored in the inherited adapter field, which submitRefund later reads to collect the
        // chosen photos.
        adapter = PublishPhotoAdapter(imageList, R.layout.item_upload_picture, maxSelectNum)
        rv_photo.adapter = adapter
        adapter?.setPhotoActionListener(object : PhotoActionListener {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onAddPhoto() {
                // Opens the picker directly when permissions are already granted, otherwise asks
                // for them with request code 100.
                runWithPermissionCheck {
                    if (hasPermissions(permissions)) {
                        openPicker()
                    } else {
                        requestPermissions(permissions, 100)
                    }
                }
            }

            override fun onDeletePhoto(item: PublishPhotoModel) {
                adapter?.remove(item)
            }

        })

        rl_select_season.setOnClickListener { showReasonPopup(reasons) }
        tv_refund_commit.setOnClickListener { submitRefund() }
    }

    override fun loadData() {
        // Only the reason request's observer hides the loading indicator; the refund info request
        // below runs alongside it with an empty hideUi.
        showLoading()
        RxNetworkUtils.getRefundReasons(serviceType)
            .subscribe(object : NetworkObserver<ApiResponse<RefundReasonModel>>(this) {
                override fun onRxNext(t: ApiResponse<RefundReasonModel>) {
                    if (t.isSuccess) {
                        reasons  = t.data().reasons
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    hideLoading()
                }
            })
        // Runs only when an order was passed; orderUUID must be non-null here or the !! throws.
        orderItem?.apply {
            RxNetworkUtils.getOrderRefundInfo(orderUUID!!, goodsIdsText!!).subscribe(object : NetworkObserver<ApiResponse<OrderRefundInfoModel>>(this@RequestOnlyRefundActivity) {
                override fun onRxNext(t: ApiResponse<OrderRefundInfoModel>) {
                    if (t.isSuccess) {
                        refundInfo = t.data()
                        refundInfo?.apply {
                            // Shows the response total formatted as a price; submitRefund sends
                            // this same total.
                            tv_refund_amount.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(totalAmount))
                        }
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                }

            })
        }

    }

    override fun onInitViews() {
    }

    private var goodsIdsText: String? = null

    private fun showReasonPopup(list: List<String>?) {
        // A null list means reasons are not loaded or the request failed; either way the tap has
        // no effect.
        if (list.isNullOrEmpty()) return
        hideKeyboard()
        val popup = ListPopupWindow(this)
        val adapter = ArrayAdapter<String>(this, R.layout.item_bank, list)
        popup.setAdapter(adapter)
        // position indexes the same list handed to the adapter, so list[position] is the tapped
        // text.
        popup.setOnItemClickListener { parent, view, position, id ->
            val item = list[position]
            tv_refund_reason.text = item
            refundReason = item
            popup.dismiss()
            // Picking a reason is what enables the submit button.
            tv_refund_commit.isEnabled = true
        }
        popup.anchorView = tv_refund_reason
        popup.show()
    }

    private fun submitRefund() {
        // Without an order item or its refund info, tapping submit does nothing and shows no
        // loading indicator.
        if (orderItem == null || refundInfo == null) return
        showLoading()
        // item type 2 is a selected photo
        val list = adapter!!.data.filter { it.multiItemType == 2 }
        // One path per chosen photo, using the compressed file when the picker produced one and
        // the original path otherwise.
        val fileList = list.map {
            var path = it.localMedia.path
            if (it.localMedia.isCompressed) {
                path = it.localMedia.compressPath
            }
            return@map path
        }

        // With no photos the refund is sent directly with an empty image string; the upload chain
        // below cannot serve this case because takeLast(1) on an empty stream emits nothing, so
        // its flatMap would never call doRefund.
        if (fileList.isEmpty()) {
            RxNetworkUtils.doRefund(
                orderItem!!.orderUUID!!,
                1,
                refundInfo!!.totalAmount,
                refundReason,
                et_refund_intro.text.toString().trim(),
                "",
                goodsIdsText!!,
                null
            )
                .subscribe(object : NetworkObserver<ApiResponse<RefundResultModel>>(this) {
                    override fun onRxNext(t: ApiResponse<RefundResultModel>) {
                        if (t.isSuccess) {
                            // On success opens the refund detail screen for this order and the new
                            // refund log, then finishes this screen.
                            val intent = Intent(
                                this@RequestOnlyRefundActivity,
                                RefundOrderDetailActivity::class.java
                            )
                            intent.putExtra("extra_order_uuid", orderItem!!.orderUUID)
                            intent.putExtra(
                                "extra_order_refund_uuid",
                                t.data().refundLogUUID
                            )
                            ActivityNavigator.launchFragmentIntent(this@RequestOnlyRefundActivity, intent)
                            finish()
                        } else {
                            showToast(t.msg)
                        }
                    }

                    override fun hideUi() {
                        hideLoading()
                    }

                })

        } else {
            val imageList = mutableListOf<String>()
            // Each path is uploaded in turn on a new thread, and each upload result's path is
            // added to imageList on the main thread, so the list keeps the photo order.
            Observable.fromIterable(fileList)
                .subscribeOn(Schedulers.newThread())
                .map {
                    RxNetworkUtils.doUploadByMultipartFile(it, 7)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    imageList.add(it.path)
                }
                .takeLast(1)
                .flatMap {
                    RxNetworkUtils.doRefund(
                        orderItem!!.orderUUID!!,
                        1,
                        refundInfo!!.totalAmount,
                        refundReason,
                        et_refund_intro.text.toString().trim(),
                        Gson().toJson(imageList),
                        goodsIdsText!!,
                        null
                    )
                }
                .subscribe(object : NetworkObserver<ApiResponse<RefundResultModel>>(this) {
                    // Same success handling as the no-photo branch, except that this screen is not
                    // finished after the detail screen opens.
                    override fun onRxNext(t: ApiResponse<RefundResultModel>) {
                        if (t.isSuccess) {
                            val intent = Intent(
                                this@RequestOnlyRefundActivity,
                                RefundOrderDetailActivity::class.java
                            )
                            intent.putExtra("extra_order_uuid", orderItem!!.orderUUID)
                            intent.putExtra(
                                "extra_order_refund_uuid",
                                t.data().refundLogUUID
                            )
                            ActivityNavigator.launchFragmentIntent(this@RequestOnlyRefundActivity, intent)
                        } else {
                            showToast(t.msg)
                        }
                    }

                    // Also reached when an upload throws; the error ends the stream, so no refund
                    // request is made.
                    override fun hideUi() {
                        hideLoading()
                    }

                })

        }

    }


}
