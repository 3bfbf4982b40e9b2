/*
 * Shows one offline study item. It takes an OfflineModel from the intent, refetches the full
 * details by uuid, and binds the title, the prices, an HTML introduction and an action button. The
 * button's label and enabled state follow isPay and appointment. The toolbar is sized to sit below
 * the status bar because the screen is immersive and has no standard title bar. The action button
 * passes the current model to openDetail, and that model is replaced by the fetched one once the
 * reply arrives.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.TextUtils
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFieldActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.OfflineModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.activity_field_study_detail.*

class FieldStudyDetailActivity : BaseFieldActivity() {

    private var offlineModel: OfflineModel? = null

    override fun layoutId(): Int = R.layout.activity_field_study_detail

    override fun initView() {
        // Toolbar height is the status bar height plus 48dp. For example, a 24px status bar at
        // density 2 gives 24 + 96 = 120px, which keeps the toolbar content clear of the status
        // bar.
        val layoutParams = tl_mine_toolbar.layoutParams
        val statusBarHeight = StatusBarView.getStatusBarHeight(this)
        layoutParams.height = statusBarHeight + CommonUtils.getDimension2(this, R.dimen.dp_48).toInt()
        initToolbar()
        tv_title.setTextColor(CommonUtils.getColorValue(this, R.color.white))
        setToolbarTitle(R.string.field_details_title)
        tv_field_make_now.setOnClickListener {
            offlineModel?.run {
                openDetail(this)
            }
        }
    }

    override fun initListener() {
    }

    override fun initData() {
        // The cast throws if the extra is missing or of another type, so callers must put an
        // OfflineModel under this key.
        offlineModel = intent.getSerializableExtra("field_study_detail") as OfflineModel
        loadDetail()
    }

    override fun hasTitleBar(): Boolean = false

    override fun isImmersive(): Boolean = true

    override fun refreshData() {
        loadDetail()
    }

    private fun loadDetail() {
        // Needs a model for its uuid and skips while another load is active. refreshData reuses
        // this path.
        if (!isLoading() && offlineModel != null) {
            showLoading()
            RxNetworkUtils.offlineDetails(offlineModel!!.uuid).subscribe(object : NetworkObserver<ApiResponse<OfflineModel>>(this) {
                override fun onRxNext(t: ApiResponse<OfflineModel>) {
                    // A failed reply is ignored, leaving whatever was bound before.
                    if (t.isSuccess()) {
                        bindDetail(t.data())
                    }
                }

                override fun hideUi() {
                    hideLoading()
                }

            })
        }
    }

    // Replaces offlineModel with the fetched item, so the button acts on the latest data, and
    // stores its uuid. Any exception during binding is logged instead of crashing the screen,
    // which can leave the views only partly filled.
    private fun bindDetail(item: OfflineModel) {
        try {
            offlineModel = item
            saveUuid(item.uuid)
            tv_field_title.text = item.title
            tv_field_all_price.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(item.totalPrice))
            tv_field_advance_payment.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(item.subscriptionPrice))
            // The introduction is loaded only when detailArrange has content; an empty value
            // leaves the web view as it was.
            if (!TextUtils.isEmpty(item.detailArrange)) {
                val accessoryUrl = item.detailArrange
                CommonUtils.loadHtmlContent(accessoryUrl, wv_field_introduction)
            }
            // isPay 0 offers make_now. Otherwise appointment 0 offers register_now, and any other
            // value disables the button with make_already and the c_ff6ac9f1 color. For example,
            // isPay 1 with appointment 1 gives the disabled state. When enabled, the click calls
            // openDetail whatever the label says.
            if (item.isPay == 0) {
                tv_field_make_now.isEnabled = true
                tv_field_make_now.text = getString(R.string.make_now)
                tv_field_make_now.setTextColor(CommonUtils.getColorValue(this, R.color.white))
            } else {
                if (item.appointment == 0) {
                    tv_field_make_now.isEnabled = true
                    tv_field_make_now.text = getString(R.string.register_now)
                    tv_field_make_now.setTextColor(CommonUtils.getColorValue(this, R.color.white))
                } else {
                    tv_field_make_now.isEnabled = false
                    tv_field_make_now.text = getString(R.string.make_already)
                    tv_field_make_now.setTextColor(CommonUtils.getColorValue(this, R.color.c_ff6ac9f1))
                }
            }
        } catch (e: Exception) {
            LogUtils.e("FieldStudyDetailActivity", "显示异常e=$e")
        }
    }
}
