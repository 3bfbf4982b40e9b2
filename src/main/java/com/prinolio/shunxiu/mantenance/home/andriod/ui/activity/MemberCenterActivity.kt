/*
 * Shows the member center: it loads the user's membership profile and VIP plan list, lets the user
 * pick a plan, and walks them through buying it. The buy button first checks real-name status,
 * then opens a payment sheet. The sheet's callbacks route to buyVip with a pay-style code, and the
 * server's order reply hands off to WeChat, to Alipay or, for balance payment, finishes at once.
 * vipInfo and balance are shared state: the load response and plan selection write them, and
 * opening the sheet and placing the order read them. The agreement dialog is created and its text
 * fetched once, then reused by every later sheet.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.VipExtendAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.BuyVipResultModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MemberCenterModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.VipInfo
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.PayResult
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.AgreeDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.InputPayPasswordDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.SelectBuyVipPaySheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.RecycleViewDivider
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_member_center.*

import org.greenrobot.eventbus.EventBus

class MemberCenterActivity : BaseUiActivity() {
    /**
     * The plan the buy button acts on. It is set from the first entry of the loaded list or from
     * the user's pick, and buyVip reads its uuid.
     */
    private lateinit var vipInfo: VipInfo
    private lateinit var vipExtendAdapter: VipExtendAdapter
    private var agreeDialog: AgreeDialog? = null
    /**
     * initView takes this from the EXTRA_MINE_BALANCE extra, defaulting to 0.0, and a successful
     * plan-list response overwrites it. The pay sheet receives it when opened.
     */
    private var balance = 0.0
    private var wxApi: IWXAPI? = null
    /**
     * True while the protocol request is in flight. It is internal so ProtocolDetailsObserver can
     * clear it when the call ends.
     */
    internal var protocolRequested = false

    override fun initListener() {}

    override fun layoutId() = R.layout.activity_member_center

    override fun initData() {
        showLoading()
        // The loading overlay shown above is hidden in hideUi. A successful response fills the
        // header, the plan list and the default plan.
        RxNetworkUtils.getVipSetList().subscribe(object : NetworkObserver<ApiResponse<MemberCenterModel>>(this) {
            override fun onRxNext(t: ApiResponse<MemberCenterModel>) {
                if (t.isSuccess()) {
                    val data = t.data()
                    // A boughtIt of 1 labels the button as a renewal; any other value labels it as
                    // a first purchase.
                    if (data.boughtIt == 1)
                        tv_renewal.text = getString(R.string.immediate_renewal)
                    else
                        tv_renewal.text = getString(R.string.buy_now)
                    balance = data.balance
                    val vipList = data.vipList
                    // The first plan is preselected and the button enabled only when the list has
                    // entries. With an empty list vipInfo stays unset and the button keeps its
                    // earlier state.
                    if (!vipList.isNullOrEmpty()) {
                        vipInfo = data.vipList[0]
                        tv_renewal.isEnabled = true
                    }
                    ImageLoader.loadCircleAvatar(this@MemberCenterActivity, data.headImg, iv_head)
                    dt_nick_name.text = data.nickname
                    iv_vip_level.setImageDrawable(CommonUtils.getVipLevelDrawable(this@MemberCenterActivity, data.vipLevel, data.level))
                    // The expiry line is shown only when the server sends a date, reformatted with
                    // DateUtils.dateFormat before it goes into the string.
                    if (!TextUtils.isEmpty(data.vipExpireTime)) {
                        tv_valid_period.text = getString(R.string.extend_validity_period, DateUtils.convertFormat(data.vipExpireTime, DateUtils.dateFormat))
                        tv_valid_period.visibility = View.VISIBLE
                    }
                    tv_member_right_description.text = data.memberInterests
                    vipExtendAdapter.setList(data.vipList)
                } else {
                    showToast(t.msg)
                }
            }

            override fun hideUi() {
                hideLoading()
            }
        })
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.member_center)
        // requestWxPay sends payment requests through this instance, and onDestroy detaches it.
        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
        balance = intent.getDoubleExtra("EXTRA_MINE_BALANCE", 0.0)
        rv_vip.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        vipExtendAdapter = VipExtendAdapter()
        val divider = RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL)
        divider.setDrawable(resources.getDrawable(R.drawable.vip_extend_item_divider))
        rv_vip.addItemDecoration(divider)
        rv_vip.adapter = vipExtendAdapter
        // A tap on a plan replaces the preselected one and enables the button, so vipInfo holds a
        // value before the button is used.
        vipExtendAdapter.setOnVipSelectListener(object : VipExtendAdapter.OnVipSelectListener {
            override fun onVipSelected(position: Int, item: VipInfo) {
                vipInfo = item
                tv_renewal.isEnabled = true
            }
        })
        tv_renewal.setOnClickListener {
            // Users without real-name status get the verify dialog instead of the pay sheet.
            if (AppPrefs.isIdentification()) {
                showBuyVipPaySheet(vipInfo.price)
            } else {
                showRealNameVerifyDialog()
            }
        }
    }

    private fun showBuyVipPaySheet(price: Double) {
        val dialog = SelectBuyVipPaySheetDialog(this)
        dialog.setBalance(balance)
        dialog.setPayPrice(price)
        // Each pay method maps to a pay-style code for buyVip: Alipay uses 2 and WeChat uses 1,
        // and both go straight to the server with an empty password. Balance payment asks for the
        // pay password first, and bank card only shows a notice.
        dialog.setOnBuyVipDialogCallback(object : SelectBuyVipPaySheetDialog.OnBuyVipDialogCallback {
            override fun onBuyProtocolClick() {
                showProtocolDialog(dialog)
            }

            override fun payWithAlipay(payStyle: Int, price: Double, balanceDecAmount: Double) {
                buyVip(2, price, balanceDecAmount, "")
            }

            override fun payWithWechat(payStyle: Int, price: Double, balanceDecAmount: Double) {
                buyVip(1, price, balanceDecAmount, "")
            }

            override fun payWithBankCard(payStyle: Int, price: Double, balanceDecAmount: Double) {
                showToast(R.string.coming_soon)
            }

            override fun payWithBalance(payStyle: Int, price: Double, balanceDecAmount: Double) {
                showPayPasswordDialog(payStyle, price, balanceDecAmount)
            }
        })
        dialog.show()
    }

    private fun showPayPasswordDialog(payStyle: Int, price: Double, balanceDecAmount: Double) {
        val payPasswordDialog = InputPayPasswordDialog(this)
        // The dialog shows the amount taken from the balance, not the full price. The entered
        // password is passed on with the sheet's payStyle.
        payPasswordDialog.setPrice(balanceDecAmount)
        payPasswordDialog.showForgetPassword()
        payPasswordDialog.setOnPayClickListener {
            buyVip(payStyle, price, balanceDecAmount, it)
        }
        payPasswordDialog.show()
    }

    private fun buyVip(payStyle: Int, price: Double, balanceDecAmount: Double, payPassword: String) {
        // The price is sent as a string. The reply's orderNo feeds WeChat and its orderStr feeds
        // Alipay.
        RxNetworkUtils.buyMemberVip(vipInfo.uuid, price.toString(), payStyle, balanceDecAmount, payPassword)
                .subscribe(object : NetworkObserver<ApiResponse<BuyVipResultModel>>(this@MemberCenterActivity) {
                    override fun onRxNext(t: ApiResponse<BuyVipResultModel>) {
                        if (t.isSuccess()) {
                            val data = t.data()
                            // 1: WeChat Pay, 2: Alipay, 4: paid in full from the balance
                            when (payStyle) {
                                1 -> requestWxPay(data.orderNo)
                                2 -> payWithAlipay2(data.orderStr)
                                4 -> {
                                    showToast(R.string.buy_success)
                                    // Posts update_mine_info for any subscriber before this screen
                                    // closes.
                                    EventBus.getDefault().post(EventMessage("update_mine_info", ""))
                                    finish()
                                }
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

    private fun requestWxPay(orderNo: String) {
        // observeOn comes before flatMap, so the request is built and sendReq runs on the main
        // thread. A failed response becomes an error so the error handler can toast its msg, and
        // the emitted 1 is ignored.
        val disposable = RxNetworkUtils.getWxPayParams(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    return@flatMap if (it.isSuccess()) {
                        val wxpayOrderModel = it.data()
                        val payReq = PayReq()
                        payReq.appId = "YOUR_WECHAT_APP_ID"
                        payReq.partnerId = wxpayOrderModel.partnerid
                        payReq.prepayId = wxpayOrderModel.prepayid
                        payReq.packageValue = wxpayOrderModel.packageValue
                        payReq.nonceStr = wxpayOrderModel.noncestr
                        payReq.timeStamp = wxpayOrderModel.timestamp
                        payReq.sign = wxpayOrderModel.sign
                        wxApi?.sendReq(payReq)
                        Observable.just(1)
                    } else {
                        Observable.error(Throwable(it.msg))
                    }
                }
                .subscribe({

                }, {
                    // An error without a message shows an empty toast.
                    showToast(it.message ?: "")
                })
        // Registered with the base activity so the subscription is tracked with the activity's
        // others.
        addDisposable(disposable)
    }

    private fun payWithAlipay2(orderStr: String) {
        // subscribeOn covers the flatMap above it, so the blocking payV2 call runs on an io
        // thread. Its true argument asks the Alipay SDK to show its own loading UI.
        val disposable = Observable.just(1)
                .flatMap {
                    var result = Observable.just(PayResult(PayTask(this).payV2(orderStr, true)))
                    return@flatMap result
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // Only the status 9000 posts the refresh event and closes the screen. The memo
                    // toast shows for every result, including that one.
                    if (TextUtils.equals(it.resultStatus, "9000")) {
                        EventBus.getDefault().post(EventMessage("update_mine_info", ""))
                        finish()
                    }
                    showToast(it.memo)
                }, {
                    showToast(it.message ?: it.toString())
                })
        addDisposable(disposable)
    }

    private fun showRealNameVerifyDialog() {
        // The dialog is built by hand from dialog_real_name_verify. The auth link dismisses it
        // before opening NameAuthenticationActivity, while the close icon only dismisses.
        val dialog = Dialog(this, R.style.dialog)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_real_name_verify, null)
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        dialogView.findViewById<TextView>(R.id.tv_auth).setOnClickListener {
            dialog.dismiss()
            ActivityNavigator.launchFragmentClass(this@MemberCenterActivity, NameAuthenticationActivity::class.java)
        }
        ivClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(dialogView)
        dialog.show()
    }

    private fun showProtocolDialog(bottomSheetDialog: SelectBuyVipPaySheetDialog) {
        // The agreement dialog is created, and its text requested, only on first use. Later calls
        // reuse it but rebind the listener, because each buy press makes a new pay sheet that must
        // receive the acceptance.
        if (null == agreeDialog) {
            agreeDialog = AgreeDialog(this)
            requestProtocol(agreeDialog!!)
        }
        agreeDialog!!.setDialogListener(ProtocolDialogListener(bottomSheetDialog))
        agreeDialog?.show()
    }

    private fun requestProtocol(dialog: AgreeDialog) {
        // The flag stops a second request while one is pending. ProtocolDetailsObserver resets it
        // when the call ends.
        if (!protocolRequested) {
            protocolRequested = true
            RxNetworkUtils.getProtocol(6)
                    .subscribe(ProtocolDetailsObserver(dialog, this))
        }
    }

    override fun onDestroy() {
        // Releases the WeChat API before the base teardown runs.
        wxApi?.detach()
        super.onDestroy()
    }
}
