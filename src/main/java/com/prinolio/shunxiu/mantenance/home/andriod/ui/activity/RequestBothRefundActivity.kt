/*
 * Lets the user request a refund for chosen goods of a mall order, with a reason, a note and up to
 * three photos. The order and goods come from the intent, and loadData fetches the reason list and
 * the refundable amount. The photo grid, its adapter and maxSelectNum come from BasePhotoActivity.
 * On commit, picked photos are uploaded one after another on an io thread, their server paths are
 * collected, and one doRefund call follows; with no photos, doRefund is called at once. On success
 * it opens RefundOrderDetailActivity with the order and refund log ids and closes this screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BasePhotoActivity
import com.prinolio.shunxiu.mantenance.home.andriod.base.PublishPhotoAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.PhotoActionListener
import com.prinolio.shunxiu.mantenance.home.andriod.model.OrderRefundInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PublishPhotoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundReasonModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundResultModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.UploadFileModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_request_both_refund.*

class RequestBothRefundActivity : BasePhotoActivity() {

    // Filled by the reasons request in loadData; while it is still null, tapping the reason row
    // shows nothing.
    private var reasons: List<String>? = null
    // Set only from the popup and passed to doRefund as is, so it stays null if no reason was
    // picked.
    private var selectedReason: String? = null

    // Read from the intent; when it is null, the refund-info request is skipped and commit does
    // nothing.
    private var orderItem: MallOrderItemModel? = null
    // Set by getOrderRefundInfo; its totalAmount is both displayed and sent with the refund.
    private var refundInfo: OrderRefundInfoModel? = null
    private var goodsIds: String? = null
    private var goodsList: ArrayList<GoodsModel>? = null

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.request_both_refund)
        orderItem = intent.getParcelableExtra("extra_order_refund")
        goodsList = intent.getParcelableArrayListExtra("extra_goods_item")
        // Built from the list's toString, so goods ids a1 and b2 give the string "[a1, b2]"; the
        // same string goes to getOrderRefundInfo and doRefund.
        goodsIds = goodsList?.map { it.goodsId }.toString()
        // Three photos at most, shown in a three-column grid; the same limit is handed to the
        // adapter.
        maxSelectNum = 3
        rv_photo.layoutManager = GridLayoutManager(this, 3)
        val pictures: MutableList<PublishPhotoModel> = ArrayList()
        val photoModel = PublishPhotoModel(LocalMedia())
        // placeholder item for adding a photo
        photoModel.multiItemType = 1
        pictures.add(photoModel)
        adapter = PublishPhotoAdapter(pictures, R.layout.item_upload_picture, maxSelectNum)
        rv_photo.adapter = adapter

        adapter?.setPhotoActionListener(object : PhotoActionListener {
            // requestPermissions on Activity exists only from API 23, hence the annotation on this
            // callback.
            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onAddPhoto() {
                runWithPermissionCheck {
                    if (hasPermissions(permissions)) {
                        openPicker()
                    } else {
                        requestPermissions(permissions, 100)
                    }
                }
            }

            // A removed item is no longer in adapter.data, so commit will not upload it.
            override fun onDeletePhoto(item: PublishPhotoModel) {
                adapter?.remove(item)
            }

        })

        rl_select_season.setOnClickListener { view: View? ->
            showReasonPopup(reasons)
        }
        tv_refund_commit.setOnClickListener {
            onCommitClick()
        }
    }

    override fun onInitViews() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_request_both_refund
    }

    // Both requests run at the same time. Only the reasons observer hides the loading view, so it
    // can close before the amount arrives.
    override fun loadData() {
        showLoading()
        RxNetworkUtils.getRefundReasons(3).subscribe(object : NetworkObserver<ApiResponse<RefundReasonModel>>(this@RequestBothRefundActivity) {
            override fun hideUi() {
                hideLoading()
            }

            override fun onRxNext(response: ApiResponse<RefundReasonModel>) {
                if (response.isSuccess) {
                    reasons = response.data().reasons
                } else {
                    showToast(response.msg)
                }
            }
        })
        orderItem?.let {
            // Both ids are forced non-null here, so the order must carry an orderUUID and goodsIds
            // must have been built in initView.
            RxNetworkUtils.getOrderRefundInfo(it.orderUUID!!, goodsIds!!).subscribe(object: NetworkObserver<ApiResponse<OrderRefundInfoModel>>(this@RequestBothRefundActivity) {
                override fun onRxNext(t: ApiResponse<OrderRefundInfoModel>) {
                    if (t.isSuccess) {
                        refundInfo = t.data()
                        refundInfo?.let {
                            // The amount is formatted by CommonUtils.formatDecimal and placed into
                            // the price string resource.
                            tv_refund_amount.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(it.totalAmount))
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

    private fun showReasonPopup(reasons: List<String>?) {
        // A null or empty list opens no popup, so the user cannot pick a reason yet.
        if (reasons != null && reasons.isNotEmpty()) {
            hideKeyboard()
            val listPopupWindow = ListPopupWindow(this)
            listPopupWindow.setAdapter(ArrayAdapter(this, R.layout.item_bank, reasons))
            listPopupWindow.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val reason = reasons[position]
                tv_refund_reason.text = reason
                selectedReason = reason
                listPopupWindow.dismiss()
                // Picking a reason is what turns on the commit button.
                tv_refund_commit.isEnabled = true
            }
            listPopupWindow.anchorView = tv_refund_reason
            listPopupWindow.show()
        }
    }

    private fun onCommitClick() {
        // Returns without any message; this also blocks a commit made before the refund-info
        // response arrives.
        if (orderItem == null || refundInfo == null) {
            return
        }
        showLoading()
        val list: MutableList<PublishPhotoModel> = ArrayList()
        // Adapter data holds untyped items, so each one is cast. Only picked photos are kept,
        // which skips the add-photo placeholder.
        for (any in adapter!!.data) {
            val model = any as PublishPhotoModel
            // picked photo items
            if (model.multiItemType == 2) {
                list.add(model)
            }
        }
        val paths: MutableList<String> = ArrayList(list.size)
        for (model in list) {
            // Uses the compressed file when one exists, otherwise the original path.
            var path = model.localMedia.path
            if (model.localMedia.isCompressed) {
                path = model.localMedia.compressPath // 经过裁剪、压缩的图片，会在这个字段上
            }
            paths.add(path)
        }
        // 如果没有图片，就直接申请退款
        if (paths.isEmpty()) {
            // The amount comes from refundInfo, which is filled by getOrderRefundInfo in loadData.
            // A commit made before that response arrives returns early above.
            RxNetworkUtils.doRefund(
                orderItem!!.orderUUID!!, 2, refundInfo!!.totalAmount,
                selectedReason, et_refund_intro.text.toString().trim(),
                "", goodsIds!!, null
            ).subscribe(object : NetworkObserver<ApiResponse<RefundResultModel>>(this@RequestBothRefundActivity) {
                override fun onRxNext(response: ApiResponse<RefundResultModel>) {
                    if (response.isSuccess) {
                        val intent2 = Intent(this@RequestBothRefundActivity, RefundOrderDetailActivity::class.java)
                        intent2.putExtra("extra_order_uuid", orderItem!!.orderUUID)
                        intent2.putExtra("extra_order_refund_uuid", response.data().refundLogUUID)
                        ActivityNavigator.launchFragmentIntent(this@RequestBothRefundActivity, intent2)
                        finish()
                    } else {
                        showToast(response.msg)
                    }
                }

                override fun hideUi() {
                    hideLoading()
                }
            })
        } else {
            // Filled on the main thread after observeOn. Uploads run in order, so server paths
            // keep the order of the local paths.
            val uploads: MutableList<String> = ArrayList()
            // Each map call uploads one file synchronously on the io thread; an exception from any
            // upload ends the chain before doRefund runs.
            Observable.fromIterable(paths)
                .subscribeOn(Schedulers.io())
                .map { path: String ->
                    RxNetworkUtils.doUploadByMultipartFile(path, 7)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map { fileModel: UploadFileModel ->
                    uploads.add(fileModel.path)
                    // The emitted value is only a signal that one upload is done; the path itself
                    // is kept in uploads.
                    true
                }
                // wait until every upload has finished
                .takeLast(1)
                .flatMap {
                    // Called once, after the last upload. The photo list is sent as a JSON array
                    // string, for example ["x.jpg","y.jpg"].
                    RxNetworkUtils.doRefund(
                            orderItem!!.orderUUID!!, 2, refundInfo!!.totalAmount,
                            selectedReason, et_refund_intro.text.toString().trim(),
                            Gson().toJson(uploads), goodsIds!!, null
                    )
                }
                .subscribe(object : NetworkObserver<ApiResponse<RefundResultModel>>(this@RequestBothRefundActivity) {
                    override fun onRxNext(response: ApiResponse<RefundResultModel>) {
                        if (response.isSuccess) {
                            // The detail screen needs both the order uuid and the new refund log
                            // uuid; finish removes this form from the back stack.
                            val intent2 = Intent(this@RequestBothRefundActivity, RefundOrderDetailActivity::class.java)
                            intent2.putExtra("extra_order_uuid", orderItem!!.orderUUID)
                            intent2.putExtra("extra_order_refund_uuid", response.data().refundLogUUID)
                            ActivityNavigator.launchFragmentIntent(this@RequestBothRefundActivity, intent2)
                            finish()
                        } else {
                            showToast(response.msg)
                        }
                    }

                    // Hides the loading view shown at the start of onCommitClick, on this
                    // upload-and-refund path.
                    override fun hideUi() {
                        hideLoading()
                    }
                })
        }
    }
}
