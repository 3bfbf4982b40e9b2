/*
 * Shows the courier company, status, tracking number and tracking history for one refund's
 * shipment. The refund id, logistics type and goods cover URL come from intent extras read in
 * loadData. The cover image is loaded at once, and a single network request then fills the text
 * views and the LogisticsAdapter list. A copy button puts the shown tracking number on the
 * clipboard.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ClipboardUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.LogisticsInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.activity_order_logistics.*

/**
 * 物流详情
 */
class OrderLogisticsActivity : BaseUiActivity() {

    // Created in initView; loadData's success path uses it with !!, so it must already exist when
    // a response arrives.
    private var adapter: LogisticsAdapter? = null

    // Taken from the "extra_order_refund" extra; when it is absent, no image is loaded and no
    // request is made.
    private var refundId: String? = null

    // Defaults to 1 when the intent has no "extra_logistics_type", and is sent unchanged to
    // getLogisticsInfo.
    private var logisticsType = 1

    private var goodsCoverUrl: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_order_logistics
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.show_logistics)
        rv_tracking.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = LogisticsAdapter()
        rv_tracking.adapter = adapter
        tv_tracking_copy.setOnClickListener(this::copyTrackingNumber)
    }

    override fun initListener() {

    }

    override fun loadData() {
        this.refundId = intent.getStringExtra("extra_order_refund")
        this.logisticsType = intent.getIntExtra("extra_logistics_type", 1)
        this.goodsCoverUrl = intent.getStringExtra("extra_goods_cover_url")
        // A local copy lets the null check smart-cast, so the field needs no !! inside the
        // request.
        val refundId = this.refundId
        if (refundId != null) {
            showLoading()
            // The cover loads before the request and does not wait for its result.
            ImageLoader.loadImage(this, goodsCoverUrl, iv_goods_pic)
            RxNetworkUtils.getLogisticsInfo(refundId, logisticsType)
                .subscribe(object : NetworkObserver<ApiResponse<LogisticsInfoModel>>(this) {
                    override fun onRxNext(t: ApiResponse<LogisticsInfoModel>) {
                        if (t.isSuccess()) {
                            val model = t.data()
                            tv_company.text = model.courierServicesCompany
                            tv_status.text = model.logisticsStateStr
                            tv_tracking_number.text = model.trackingNumber
                            // Any earlier list contents are replaced by the logistics entries from
                            // this response.
                            adapter!!.setList(model.logisticsList)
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

    private fun copyTrackingNumber(view: View) {
        val trackingNumber = tv_tracking_number.text.toString().trim()
        // Before the response arrives the view is empty, so a click copies nothing and shows no
        // toast.
        if (!TextUtils.isEmpty(trackingNumber)) {
            ClipboardUtils.copyToClipboard(this, trackingNumber)
            showToast(getString(R.string.had_copy_to_clipboard))
        }
    }
}
