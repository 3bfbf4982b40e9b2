/*
 * Lets the user ask to exchange goods from a mall order. initView reads the order and the chosen
 * goods from the intent, shows the goods names and sets up a photo grid of up to three pictures.
 * loadData uses that order to fetch the merchant's return address. On submit, the request is sent
 * straight away when no photos were picked. Otherwise each photo is uploaded first and the
 * collected paths go with the request. A successful reply opens the refund detail screen and
 * closes this one; any other reply shows its message as a toast.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BasePhotoActivity
import com.prinolio.shunxiu.mantenance.home.andriod.base.PhotoActionListener
import com.prinolio.shunxiu.mantenance.home.andriod.base.PublishPhotoAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.MerchantAddressModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PublishPhotoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundResultModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_request_exchange_goods.*

class RequestExchangeGoodsActivity : BasePhotoActivity() {
    private var orderItem: MallOrderItemModel? = null
    private var goodsList: ArrayList<GoodsModel>? = null
    // Built from goodsList in initView and sent with every refund request.
    private var goodsIds: String? = null

    override fun layoutId(): Int = R.layout.activity_request_exchange_goods

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.request_exchange_goods)

        orderItem = intent.getParcelableExtra("extra_order_refund")
        goodsList = intent.getParcelableArrayListExtra("extra_goods_item")
        // The list's toString keeps its brackets, so ids 5 and 7 give "[5, 7]". When goodsList is
        // null the safe call yields null, whose toString is "null", so goodsIds itself is never
        // null.
        goodsIds = goodsList?.map { it.goodsId }.toString()
        // Names are joined with ", " and the brackets removed, so ["Pump", "Valve"] is shown as
        // "Pump, Valve".
        tv_goods_name.text = goodsList?.map { it.name }.toString().replace("[", "").replace("]", "")

        // Caps how many photos the picker may select; the same limit is passed to the adapter.
        maxSelectNum = 3

        rv_photo.layoutManager = GridLayoutManager(this, 3)
        // The grid is seeded with one item of type 1. submitRefund treats only type 2 items as
        // picked photos, so this seed item is never uploaded.
        val all = arrayListOf(PublishPhotoModel(LocalMedia()).apply { multiItemType = 1 })
        adapter = PublishPhotoAdapter(all, R.layout.item_upload_picture, maxSelectNum)
        rv_photo.adapter = adapter
        adapter?.setPhotoActionListener(object : PhotoActionListener {
            @RequiresApi(23)
            override fun onAddPhoto() {
                // Opens the picker only when the permissions are already granted; otherwise it
                // requests them with request code 100.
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

        tv_refund_commit.setOnClickListener {
            submitRefund()
        }
    }

    private fun submitRefund() {
        val order = orderItem
        if (order == null) {
            return
        }
        showLoading()
        //上传图片
        val files = adapter!!.data.filter { it.multiItemType == 2 }
            .map { s -> if (s.localMedia.isCompressed) s.localMedia.compressPath else s.localMedia.path }
        // files holds one path per picked photo, using the compressed path when the photo was
        // compressed. With no photos, the refund is sent at once with an empty image string.
        if (files.isEmpty()) {
            RxNetworkUtils.doRefund(
                order.orderUUID!!,
                3,
                0.0,
                null,
                et_refund_intro.text.toString().trim(),
                "",
                goodsIds!!,
                null
            ).subscribe(object : NetworkObserver<ApiResponse<RefundResultModel>>(this) {
                // Both branches handle the reply the same way: on success they pass the order UUID
                // and the returned refund log UUID to the detail screen and then finish.
                override fun onRxNext(t: ApiResponse<RefundResultModel>) {
                    if (t.isSuccess) {
                        val intent = Intent(
                            this@RequestExchangeGoodsActivity,
                            RefundOrderDetailActivity::class.java
                        )
                        intent.putExtra("extra_order_uuid", orderItem!!.orderUUID)
                        intent.putExtra("extra_order_refund_uuid", t.data().refundLogUUID)
                        ActivityNavigator.launchFragmentIntent(
                            this@RequestExchangeGoodsActivity,
                            intent
                        )
                        finish()
                    } else {
                        showToast(t.msg)
                    }
                }

                // Hides the loading view that submitRefund showed before the request started.
                override fun hideUi() {
                    hideLoading()
                }
            })
        } else {
            val images = arrayListOf<String>()
            // Uploads run on the io scheduler, and each returned path is added on the main thread.
            // takeLast(1) holds back every emission until all uploads finish, so doRefund runs
            // once with the complete list. For example, three photos give three adds and one
            // refund call carrying three paths.
            Observable.fromIterable(files)
                .subscribeOn(Schedulers.io())
                .map { path ->
                    RxNetworkUtils.doUploadByMultipartFile(path, 6)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // images is only changed here, after observeOn, so every add happens on the
                    // main thread.
                    images.add(it.path)
                }
                .takeLast(1)
                .flatMap {
                    // Same request as the no-photo branch, except that the images list is sent as
                    // a Gson JSON array string.
                    RxNetworkUtils.doRefund(
                        order.orderUUID!!,
                        3,
                        0.0,
                        null,
                        et_refund_intro.text.toString().trim(),
                        Gson().toJson(images),
                        goodsIds!!,
                        null
                    )
                }.subscribe(object : NetworkObserver<ApiResponse<RefundResultModel>>(this) {
                    override fun onRxNext(t: ApiResponse<RefundResultModel>) {
                        if (t.isSuccess) {
                            val intent = Intent(
                                this@RequestExchangeGoodsActivity,
                                RefundOrderDetailActivity::class.java
                            )
                            intent.putExtra("extra_order_uuid", orderItem!!.orderUUID)
                            intent.putExtra("extra_order_refund_uuid", t.data().refundLogUUID)
                            ActivityNavigator.launchFragmentIntent(
                                this@RequestExchangeGoodsActivity,
                                intent
                            )
                            finish()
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

    // Does nothing when initView found no order in the intent, because the address lookup needs
    // its UUID.
    override fun loadData() {
        val order = orderItem
        if (order == null) {
            return
        }
        showLoading()
        RxNetworkUtils.getMerchantAddress(order.orderUUID!!)
            .subscribe(object : NetworkObserver<ApiResponse<MerchantAddressModel>>(this) {
                override fun onRxNext(t: ApiResponse<MerchantAddressModel>) {
                    if (t.isSuccess) {
                        val str = t.data().address
                        if (!str.isNullOrEmpty()) {
                            // The address is read as comma-separated parts: part 0 is the name,
                            // part 1 the mobile number and part 2 the address. For example,
                            // "A,B,C" fills the three fields in that order.
                            val addresses = str.split(",")
                            tv_accept_name.text = addresses[0]
                            // The mobile number is shown masked through CommonUtils.maskPhone
                            // rather than in full.
                            tv_accept_mobile.text = CommonUtils.maskPhone(addresses[1])
                            tv_accept_address.text = addresses[2]
                        }
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    hideLoading()
                }
            })
    }

    // Left empty because this screen does its setup in initView.
    override fun onInitViews() {
    }
}
