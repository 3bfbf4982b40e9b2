/*
 * Builds the invite-friends screen, which starts three requests in initData. One fills the reward
 * summary and draws a QR code from the invite link. One builds a rules dialog that is shown on
 * demand. One loads a paged commission list driven by the adapter's load-more callback. The stored
 * reward response, rewardsModel, feeds every share path: the bottom sheet sends a web-page message
 * with the invite link, title and content to a WeChat chat, WeChat moments or Alipay. The WeChat
 * API is created and registered in initView and detached in onDestroy.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.app.Dialog
import android.graphics.Bitmap
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.share.sdk.openapi.APAPIFactory
import com.alipay.share.sdk.openapi.APMediaMessage
import com.alipay.share.sdk.openapi.APWebPageObject
import com.alipay.share.sdk.openapi.SendMessageToZFB
import com.allen.library.SuperTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.CommissionRecordModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ShareRewardsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ShareRulesModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.QrCodeUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_share.*

/**
 * @Description 邀请好友
 */
class ShareActivity : BaseUiActivity() {
    // This is created and registered in initView and released in onDestroy; every WeChat share
    // request is sent through it.
    private var wxApi: IWXAPI? = null
    private var commissionAdapter: CommissionRecordAdapter? = null
    // This stays null until the rules request succeeds, so tapping the rules text before then does
    // nothing because of the safe call.
    private var rulesDialog: Dialog? = null
    // Only loadShareRewards sets this, on success; while it is null, shareToWeChat returns without
    // sending.
    private var rewardsModel:ShareRewardsModel? = null

    override fun getTitleView(): View? {
        return findViewById<FrameLayout>(R.id.rl_share)
    }

    override fun layoutId(): Int = R.layout.activity_share

    override fun initView() {
        showTitleBar(false)
        rv_commission_record.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        commissionAdapter = CommissionRecordAdapter()
        commissionAdapter?.setDefault()
        // Reaching the end of the list triggers the next page; page advances only after a
        // successful response, so a failed request reloads the same page.
        commissionAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadCommissionRecords()
        }
        rv_commission_record.adapter = commissionAdapter
        tv_rules.setOnClickListener {
            rulesDialog?.show()
        }
        tv_share.setOnClickListener {
            showShareDialog()
        }
        // IWXAPI 是第三方app和微信通信的openapi接口
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false)
        wxApi?.registerApp("WECHAT_APP_ID_PLACEHOLDER")
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy releases the WeChat API's hold on this activity.
        wxApi?.detach()
        super.onDestroy()
    }

    override fun initListener() {

    }

    override fun isImmersive(): Boolean = true

    override fun initData() {
        // The three requests start back to back without waiting on each other; each updates its
        // own views, so the order in which they finish does not matter.
        loadShareRewards()
        loadShareRules()
        loadCommissionRecords()
    }

    private fun onPlatformSelected(platform: String) {

    }

    /**
     * 加载推广收益记录
     */
    private fun loadCommissionRecords() {
        // page and pageSize are not declared in this class; the current page is requested, and
        // onRxNext advances it only on success.
        RxNetworkUtils.getCommissionRecords(page, pageSize)
            .subscribe(object : NetworkObserver<ApiResponse<List<CommissionRecordModel>>>(this) {
                override fun hideUi() {
                    // This ends the load-more state; the success branch of onRxNext also ends it
                    // before adding rows.
                    commissionAdapter?.loadMoreModule?.loadMoreComplete()
                }

                override fun onRxNext(t: ApiResponse<List<CommissionRecordModel>>) {
                    if (t.isSuccess()) {
                        val results = t.data()
                        commissionAdapter?.apply {
                            loadMoreModule.loadMoreComplete()
                            // Page 1 replaces the list and later pages append. A page shorter than
                            // pageSize marks the end, e.g. 7 rows with pageSize 10 stops further
                            // loading.
                            if (page == 1) {
                                setList(results)
                            } else {
                                addData(results)
                            }
                            if (results.size < pageSize) {
                                loadMoreModule.loadMoreEnd(true)
                            }
                            // page advances even after loadMoreEnd, e.g. a full first page of 10
                            // rows moves it from 1 to 2.
                            this@ShareActivity.page = this@ShareActivity.page + 1
                        }
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    /**
     * 加载邀请规则
     */
    private fun loadShareRules() {
        RxNetworkUtils.getShareRules()
            .subscribe(object : NetworkObserver<ApiResponse<ShareRulesModel>>(this) {
                override fun hideUi() {

                }

                override fun onRxNext(t: ApiResponse<ShareRulesModel>) {
                    if (t.isSuccess()) {
                        // The dialog is built only once the rules text arrives, and content may be
                        // null or empty.
                        showRules(t.data().content)
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    /**
     * 显示活动规则
     * @param content 活动规则
     */
    private fun showRules(content: String?) {
        // Each call replaces rulesDialog with a new dialog and only sets its content; the tv_rules
        // click shows it.
        rulesDialog = Dialog(this, R.style.dialog)
        val view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_activity_rules, null)
        val stv = view.findViewById<SuperTextView>(R.id.stv)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        // This lets long rules scroll inside the text view instead of being cut off.
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        // Null or empty content shows the no-data string rather than a blank dialog.
        if (TextUtils.isEmpty(content)) {
            tvContent.text = getString(R.string.no_data)
        } else {
            // The server text is parsed as HTML, so its tags become styled text.
            tvContent.text = Html.fromHtml(content)
        }
        // The left image in the dialog's title bar closes it.
        stv.setLeftImageViewClickListener {
            rulesDialog?.dismiss()
        }
        rulesDialog?.setContentView(view)
    }

    /**
     * 加载邀请收益活动
     */
    private fun loadShareRewards() {
        // This is paired with hideLoading in hideUi.
        showLoading()
        RxNetworkUtils.shareAndPolite()
            .subscribe(object : NetworkObserver<ApiResponse<ShareRewardsModel>>(this) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<ShareRewardsModel>) {
                    if (t.isSuccess()) {
                        rewardsModel = t.data()
                        rewardsModel?.apply {
                            tv_invitation_code.text = inviteCode
                            tv_invitation_link.text = inviteUrl
                            tv_all_invite_number.text = totalInviteNumber
                            tv_all_invite_bonus.text = CommonUtils.formatDecimal(totalInviteAward)
                            // A QR code is drawn only when a link exists, sized to iv_qrcode's
                            // width and height at the moment the response arrives.
                            if (!TextUtils.isEmpty(inviteUrl)) {
                                val qrBitmap = QrCodeUtils.createQrCode(inviteUrl, iv_qrcode.width, iv_qrcode.height)
                                iv_qrcode.setImageBitmap(qrBitmap)
                            }
                        }
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    /**
     * 分享到微信
     */
    private fun shareToWeChat(scene: Int) {
        // Nothing is shared until the reward request has succeeded.
        if (rewardsModel == null) return
        // With a head image, the message is sent only after Glide delivers a 100x100 bitmap, which
        // becomes the thumbnail; without one, the same message is sent at once with no thumbnail.
        if (!TextUtils.isEmpty(rewardsModel!!.headImg)) {
            Glide.with(this).asBitmap()
                .load(rewardsModel!!.headImg)
                .into(object : SimpleTarget<Bitmap>(100, 100) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val webPage = WXWebpageObject()
                        webPage.webpageUrl = rewardsModel?.inviteUrl
                        val message = WXMediaMessage()
                        message.mediaObject = webPage
                        message.title = rewardsModel?.shareTitle
                        message.description = rewardsModel?.shareContent
                        message.thumbData = CommonUtils.bitmapToBytes(resource, true)
                        val req = SendMessageToWX.Req()
                        // Appending the current time in milliseconds gives each request its own
                        // transaction string.
                        req.transaction = "webpage" + System.currentTimeMillis()
                        req.message = message
                        // Scene 0 sends to a chat session and scene 1 to the moments timeline; any
                        // other value leaves req.scene unset.
                        when (scene) {
                            0 -> req.scene = SendMessageToWX.Req.WXSceneSession
                            1 -> req.scene = SendMessageToWX.Req.WXSceneTimeline
                        }
                        wxApi?.sendReq(req)
                    }
                })
        } else {
            val webPage = WXWebpageObject()
            webPage.webpageUrl = rewardsModel?.inviteUrl
            val message = WXMediaMessage()
            message.mediaObject = webPage
            message.title = rewardsModel?.shareTitle
            message.description = rewardsModel?.shareContent
            val req = SendMessageToWX.Req()
            req.transaction = "webpage" + System.currentTimeMillis()
            req.message = message
            when (scene) {
                0 -> req.scene = SendMessageToWX.Req.WXSceneSession
                1 -> req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
            wxApi?.sendReq(req)
        }
    }

    /**
     * 分享到支付宝
     */
    private fun shareToAlipay() {
        // 将该app注册到支付宝
        val iapApi = APAPIFactory.createZFBApi(App.instance, "ALIPAY_APP_ID_PLACEHOLDER", false)
        val webPage = APWebPageObject()
        webPage.webpageUrl = rewardsModel?.inviteUrl
        val message = APMediaMessage()
        message.title = rewardsModel?.shareTitle
        message.description = rewardsModel?.shareContent
        message.mediaObject = webPage
        // Alipay gets the head image as a URL, so nothing is downloaded here, unlike the WeChat
        // path, which sends thumbnail bytes.
        message.thumbUrl = rewardsModel?.headImg
        val req = SendMessageToZFB.Req()
        req.message = message
        req.transaction = "webpage" + System.currentTimeMillis()
        iapApi.sendReq(req)
    }

    /**
     * 展示分享弹出框
     */
    private fun showShareDialog() {
        // A new bottom sheet is inflated each time the share button is tapped.
        val dialog = BottomSheetDialog(this, R.style.dialog)
        val view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_share_activity, null)
        val dtWechat = view.findViewById<DrawableText02>(R.id.dt_wechat)
        val dtMoments = view.findViewById<DrawableText02>(R.id.dt_moments)
        val dtLink = view.findViewById<DrawableText02>(R.id.dt_link)
        val dtAlipay = view.findViewById<DrawableText02>(R.id.dt_alipay)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        // Every option dismisses the sheet first; the two WeChat options differ only in the scene
        // they pass, 0 or 1.
        dtWechat.setOnClickListener {
            dialog.dismiss()
            shareToWeChat(0)
        }
        dtMoments.setOnClickListener {
            dialog.dismiss()
            shareToWeChat(1)
        }
        dtLink.setOnClickListener {
            dialog.dismiss()
        }
        dtAlipay.setOnClickListener {
            dialog.dismiss()
            shareToAlipay()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }
}
