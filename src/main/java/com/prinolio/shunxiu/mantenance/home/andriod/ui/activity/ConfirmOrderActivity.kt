/*
 * Runs an order-confirmation screen that prices goods and pays for them with account balance, a
 * third-party channel (Alipay, WeChat or bank), or both. A sticky EventBus event feeds onMessage,
 * which records the order kind and cart ids and asks the server for a pre-order (buyNow or
 * loadPreOrder). The response goes through setupHeader and then showOrderData, which fill the
 * list, address and amounts. The footer controls change the shared fields balanceSelected, payType
 * and agreeChecked, and each change re-evaluates the pay button. Tapping pay leads through
 * password or real-name checks to submitPayment, then an order-creation request, then
 * dispatchPayment, which either starts a channel SDK or opens the result screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.alipay.sdk.app.PayTask
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.ShopOrderMultipleAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PlatformAddressModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreCartListModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreFeeModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreGenerateModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreGenerateNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreGoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.OrderProtocolDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.util.MoneyCalculator
import com.prinolio.shunxiu.mantenance.home.andriod.util.PayResult
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.AgreeDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.InputPayPasswordDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.RealNameDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.SettingPasswordDialog
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfirmOrderActivity : BaseUiActivity() {
    /**
     * Ids sent with the pre-order, delivery-fee and create-order requests. onMessage appends to
     * this list and the shown code never clears it.
     */
    private val cartUuids = mutableListOf<String>()
    /**
     * Set by onMessage to "confirm_order_cart_now" or "confirm_order". submitPayment and
     * dispatchPayment act only on these two values, so no order is created before an event
     * arrives.
     */
    private var orderType = ""
    /**
     * Taken from the event's multiItemType. The value 2 means a goods order that needs a shipping
     * address and a header, and maps to "pay_goods_cart" on the result screen. Any other value is
     * treated as the class-order variant.
     */
    private var cartType = 2
    private var orderAdapter: ShopOrderMultipleAdapter? = null
    private var addressId = -1
    /**
     * The three header TextViews stay null until setupHeader inflates a header for cartType 2.
     * updatePayButton uses a null name view to mean that no address is required.
     */
    private var addressNameText: TextView? = null
    private var addressPhoneText: TextView? = null
    private var addressDetailText: TextView? = null
    /**
     * Footer views are bound in initView. They must be bound before any click, watcher or server
     * response touches them.
     */
    private lateinit var balanceSelectImage: ImageView
    private lateinit var aliSelectImage: ImageView
    private lateinit var wechatSelectImage: ImageView
    private lateinit var bankSelectImage: ImageView
    private lateinit var balanceEdit: AppCompatEditText
    private lateinit var balanceText: TextView
    private lateinit var quantityText: TextView
    private lateinit var priceText: TextView
    private lateinit var freightText: TextView

    private lateinit var notesEdit: AppCompatEditText
    private lateinit var goodsMoneyLayout: RelativeLayout

    /**
     * Selected third-party channel: -1 means none, 0 Alipay, 1 WeChat, 2 bank. Tapping the
     * selected row again resets it to -1.
     */
    private var payType = -1
    /**
     * Holds the server's payPasswd flag. "1" leads to the password-entry dialog; any other value
     * leads to the set-password dialog.
     */
    private var payPassword = "0"

    /**
     * Server amounts. The amount due is totalAmount plus deliveryFee, always added with
     * MoneyCalculator. balance is the user's account balance.
     */
    private var totalAmount = 0.00
    private var deliveryFee = 0.00
    private var balance = 0.00

    /**
     * True when part of the amount is paid from balance. The balance icon toggles it, and the
     * TextWatcher recomputes it on every edit.
     */
    private var balanceSelected = false
    private var agreeChecked = false

    private var payNowModel: StorePayNowModel? = null
    private var selectedGoods: StoreGoodsModel? = null
    private var selectedAddress: PlatformAddressModel? = null

    private var payPasswordDialog: InputPayPasswordDialog? = null
    private var settingPasswordDialog: SettingPasswordDialog? = null
    private var realNameDialog: RealNameDialog? = null
    private var agreeDialog: AgreeDialog? = null
    private var wxApi: IWXAPI? = null
    /**
     * Keeps the agreement text to one request at a time. It is set before the call and cleared in
     * hideUi.
     */
    private var protocolRequested = false
    private var classType = 1

    override fun layoutId() = R.layout.activity_confirm_order

    override fun initView() {
        // The guard avoids registering twice, which EventBus rejects. A sticky EventModel can be
        // delivered during register(), before the adapter and footer below exist. onMessage only
        // starts network calls, and rendering waits for the response callback.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initToolbar()
        setToolbarTitle(R.string.confirm_order)

        // Forwarded to the result screen by dispatchPayment and payWithAlipay. Defaults to 1.
        classType = intent.getIntExtra("class_type", 1)

        val recyclerView = findViewById<MySwipeRefresh>(R.id.rv_confirm_order)
        // The list only displays order lines, so pull-to-refresh is turned off.
        recyclerView.isEnableRefresh(false)
        recyclerView.cancelAnimations()
        recyclerView.setLinearLayoutManager()

        // Providers are initialized before the adapter is attached, so the type-3
        // ProviderShopEntity built in showOrderData can render.
        orderAdapter = ShopOrderMultipleAdapter().also {
            it.initProviders()
        }
        recyclerView.recycler.adapter = orderAdapter

        // The footer holds the balance, channel, amount and notes controls. Every lateinit footer
        // field is bound from it below.
        val footerView = LayoutInflater.from(this).inflate(R.layout.view_confirm_foot, null, false)
        orderAdapter?.addFooterView(footerView)

        balanceSelectImage = footerView.findViewById(R.id.iv_pay_select)
        aliSelectImage = footerView.findViewById(R.id.iv_ali)
        wechatSelectImage = footerView.findViewById(R.id.iv_wechat)
        bankSelectImage = footerView.findViewById(R.id.iv_bank)
        balanceEdit = footerView.findViewById(R.id.et_balance)
        balanceText = footerView.findViewById(R.id.iv_balance)
        quantityText = footerView.findViewById(R.id.tv_number)
        priceText = footerView.findViewById(R.id.tv_all_price)
        freightText = footerView.findViewById(R.id.tv_freight)
        notesEdit = footerView.findViewById(R.id.et_confirm_order_remarks)
        goodsMoneyLayout = footerView.findViewById(R.id.rl_goods_money)

        // Shows the agreement dialog and fetches its text. requestProtocol ignores the tap if a
        // fetch is already running.
        findViewById<TextView>(R.id.tv_login_wei).setOnClickListener {
            agreeDialog?.show()
            requestProtocol()
        }

        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")

        // The agreement starts checked, so only address and payment choice decide whether the pay
        // button is enabled.
        agreeChecked = true
        updateAgreementIcon(true)

        // Does nothing when balance is 0 or less. Turning balance on is refused while the balance
        // is below the goods total (freight not included) and no channel is chosen. Example:
        // balance 30, total 50, payType -1 gives a toast; after choosing Alipay the toggle works.
        balanceSelectImage.setOnClickListener {
            if (balance > 0) {
                if (balance < totalAmount && !balanceSelected && payType < 0) {
                    showToast(R.string.balance_not_enough_and_select_third_payway)
                    return@setOnClickListener
                }
                balanceSelected = !balanceSelected
                updateBalanceState(balanceSelected)
            }
        }

        findViewById<ImageView>(R.id.iv_agreement).setOnClickListener {
            agreeChecked = !agreeChecked
            updateAgreementIcon(agreeChecked)
        }

        // When balance is selected and the typed deduction equals goods plus freight, nothing is
        // left for a channel, so selection is refused. Example: total 80, freight 20, text "100"
        // is blocked, and "60" lets Alipay (0) toggle on or off. Text that is not a number shows
        // an input-error toast.
        footerView.findViewById<RelativeLayout>(R.id.rl_ali).setOnClickListener {
            val textAmount = getInputText(balanceEdit)
            val pay = MoneyCalculator.add(totalAmount, deliveryFee)
            if (textAmount.isNotEmpty() && balanceSelected) {
                try {
                    if (textAmount.toDouble() == pay) {
                        showToast(R.string.balance_had_deduction)
                        return@setOnClickListener
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort(getString(R.string.input_error))
                    return@setOnClickListener
                }
            }
            payType = if (payType == 0) -1 else 0
            updatePayTypeSelection(payType)
        }

        // Same rule as the Alipay row, toggling WeChat (1).
        footerView.findViewById<RelativeLayout>(R.id.rl_wechat).setOnClickListener {
            val textAmount = getInputText(balanceEdit)
            val pay = MoneyCalculator.add(totalAmount, deliveryFee)
            if (textAmount.isNotEmpty() && balanceSelected) {
                try {
                    if (textAmount.toDouble() == pay) {
                        showToast(R.string.balance_had_deduction)
                        return@setOnClickListener
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort(getString(R.string.input_error))
                    return@setOnClickListener
                }
            }
            payType = if (payType == 1) -1 else 1
            updatePayTypeSelection(payType)
        }

        // Same rule as the Alipay row, toggling bank (2).
        footerView.findViewById<RelativeLayout>(R.id.rl_bank).setOnClickListener {
            val textAmount = getInputText(balanceEdit)
            val pay = MoneyCalculator.add(totalAmount, deliveryFee)
            if (textAmount.isNotEmpty() && balanceSelected) {
                try {
                    if (textAmount.toDouble() == pay) {
                        showToast(R.string.balance_had_deduction)
                        return@setOnClickListener
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort(getString(R.string.input_error))
                    return@setOnClickListener
                }
            }
            payType = if (payType == 2) -1 else 2
            updatePayTypeSelection(payType)
        }

        // This watcher also fires when showOrderData or loadDeliveryFee call setText. With a
        // positive balance, that prefill turns balance deduction on by itself.
        balanceEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val value = getInputText(balanceEdit)
                // Selected only for non-empty text with a positive balance that neither starts nor
                // ends with ".". For "12." the flag becomes false, but the icon and amount due are
                // left unchanged until a complete number is typed.
                balanceSelected = value.isNotEmpty() && balance > 0 && !value.startsWith(".") && !value.endsWith(".")
                if (!value.startsWith(".") && !value.endsWith(".")) {
                    updateBalanceState(balanceSelected)
                }
            }

            override fun afterTextChanged(p0: Editable?) {}
        })

        // With balance, the typed amount may not exceed goods plus freight. With no channel (code
        // "4"), both the balance and the typed amount must cover the whole sum. Example: total 80,
        // freight 20: "120" is rejected; "60" is rejected with no channel and accepted with
        // Alipay. Parse errors show a toast.
        findViewById<TextView>(R.id.tv_confirm_order_pay).setOnClickListener {
            if (balanceSelected) {
                try {
                    val value = getInputText(balanceEdit).toDouble()
                    if (value > totalAmount + deliveryFee) {
                        showToast(R.string.please_check_input_amount)
                        return@setOnClickListener
                    }
                    if (balance < totalAmount + deliveryFee && getPayTypeCode() == "4") {
                        showToast(R.string.balance_not_enough_and_select_third_payway)
                        return@setOnClickListener
                    }
                    if (value < totalAmount + deliveryFee && getPayTypeCode() == "4") {
                        showToast(R.string.please_check_input_amount)
                        return@setOnClickListener
                    }

                    // "1" means a pay password exists, so the password dialog opens. Otherwise the
                    // user is sent to set one.
                    if (payPassword == "1") {
                        if (payPasswordDialog == null) {
                            // The dialog is built once. Its listener hands the entered password to
                            // submitPayment, and the price is refreshed on every show.
                            payPasswordDialog = InputPayPasswordDialog(this).also {
                                it.showForgetPassword()
                                it.setOnPayClickListener { pwd -> submitPayment(pwd) }
                            }
                        }
                        payPasswordDialog?.setPrice(value)
                        payPasswordDialog?.show()
                    } else {
                        showSettingPasswordDialog()
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort(getString(R.string.input_error))
                }
            } else {
                // Channel-only payments need identification. submitPayment("") treats the empty
                // password as "no balance used".
                if (AppPrefs.isIdentification()) {
                    submitPayment("")
                } else {
                    // Passing false keeps the screen open when the real-name dialog is closed.
                    showRealNameDialog(false)
                }
            }
        }
    }

    override fun initEvent() {

    }

    override fun initDialogs() {
        // Only builds the agreement dialog and wires its yes() to re-check the agreement. It is
        // shown from the agreement text click.
        showAgreeDialog()
    }

    private fun setupHeader() {
        // Called on each successful pre-order. removeAllHeaderView keeps repeated responses from
        // stacking headers.
        if (cartType == 2) {
            orderAdapter?.removeAllHeaderView()
            val headView = LayoutInflater.from(this).inflate(R.layout.view_confirm_head, null, false)
            orderAdapter?.addHeaderView(headView)
            // Opens the address list tagged "address_cart_shop". An address arriving under that
            // tag in onMessage goes to loadDeliveryFee.
            headView.findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener {
                val intent = Intent(this, MyShippingAddressActivity::class.java).apply {
                    putExtra("address_type", "address_cart_shop")
                }
                ActivityNavigator.launchFragmentIntent(this, intent)
            }
            addressNameText = headView.findViewById(R.id.tv_name)
            addressPhoneText = headView.findViewById(R.id.tv_phone)
            addressDetailText = headView.findViewById(R.id.tv_address)

            goodsMoneyLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_all_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_confirm_order).text = getString(R.string.should_pay)
        } else {
            // Without a header the address views stay null, so the pay button skips the address
            // check and submitPayment sends address id 0.
            goodsMoneyLayout.visibility = View.GONE
            findViewById<TextView>(R.id.tv_all_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_confirm_order).text = getString(R.string.need_pay_money)

            val padding = CommonUtils.getDimension2(this, R.dimen.dp_15).toInt()
            val rightPadding = CommonUtils.getDimension2(this, R.dimen.dp_9).toInt()
            findViewById<TextView>(R.id.tv_confirm_order).setPadding(padding, 0, rightPadding, 0)
        }
    }

    private fun showOrderData(
        orderAddressList: List<PlatformAddressModel>,
        goodsList: List<StoreGoodsModel>,
        quantity: Int,
        amount: Double,
        deliveryFee: Double,
        balanceValue: Double,
        payMode: String
    ) {
        // The order matters: amounts are stored before balanceEdit.setText, because that call runs
        // the TextWatcher, which computes the amount due from totalAmount and deliveryFee.
        payPassword = payMode
        showDefaultAddress(orderAddressList)

        val orderList = mutableListOf<ProviderShopEntity>()
        // All goods go into one ProviderShopEntity of type 3 for the adapter.
        val orderInfo = ProviderShopEntity().apply {
            type = 3
            this.goodsList = goodsList
        }
        orderList.add(orderInfo)
        orderAdapter?.setNewData(orderList)

        if (goodsList.isNotEmpty()) {
            // Only the first goods item is kept. createImmediateOrder sends it.
            selectedGoods = goodsList[0]
        }

        totalAmount = amount
        this.deliveryFee = deliveryFee
        balance = balanceValue

        val quantityString = getString(R.string.all_count, quantity.toString())
        findViewById<TextView>(R.id.tv_all_count).text = quantityString
        quantityText.text = getString(R.string.quantity, quantity.toString())
        priceText.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(amount))
        freightText.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(deliveryFee))

        balanceText.text = getString(R.string.balance, CommonUtils.formatDecimal(balance))
        LogUtils2.logInfo("ivBalance", "itemBalance=$balanceValue")

        // Prefills the deduction with the smaller of balance and the amount due. Example: total
        // 80, freight 20, balance 150 shows 0 due and fills 100. Balance 30 shows 70 due and fills
        // 30.
        val pay = MoneyCalculator.add(amount, deliveryFee)
        if (balanceValue >= pay) {
            findViewById<TextView>(R.id.tv_confirm_order_price).text = getString(R.string.store_content_price, "0")
            balanceEdit.setText(CommonUtils.formatDecimal(pay))
        } else {
            val remaining = MoneyCalculator.subtract(pay, balanceValue)
            findViewById<TextView>(R.id.tv_confirm_order_price).text =
                getString(R.string.store_content_price, CommonUtils.formatDecimal(remaining))
            balanceEdit.setText(CommonUtils.formatDecimal(balanceValue))
        }
    }

    private fun showDefaultAddress(addressList: List<PlatformAddressModel>) {
        // Every address with state 1 is shown, so the last one wins. If none has state 1, the
        // header stays empty and the pay button stays disabled.
        for (address in addressList) {
            if (address.state == 1) {
                showAddress(address)
            }
        }
    }

    private fun showAddress(address: PlatformAddressModel) {
        // Also stores the model that submitPayment reads for the address id, then re-evaluates the
        // pay button.
        addressId = address.id
        selectedAddress = address
        addressNameText?.text = address.addressName
        addressPhoneText?.text = CommonUtils.maskPhone(address.phone)
        addressDetailText?.text = address.detailsAddress
        updatePayButton()
    }

    private fun updatePayTypeSelection(type: Int) {
        // All three channel icons are reset first, then the chosen one is marked. For -1 all stay
        // unselected.
        val normalIcon = CommonUtils.getDrawableById(this, R.mipmap.radio_n)
        aliSelectImage.setImageDrawable(normalIcon)
        wechatSelectImage.setImageDrawable(normalIcon)
        bankSelectImage.setImageDrawable(normalIcon)

        val selectedIcon = CommonUtils.getDrawableById(this, R.mipmap.radio_s)
        payType = type
        when (type) {
            0 -> aliSelectImage.setImageDrawable(selectedIcon)
            1 -> wechatSelectImage.setImageDrawable(selectedIcon)
            2 -> bankSelectImage.setImageDrawable(selectedIcon)
        }
        updatePayButton()
    }

    private fun updateAgreementIcon(agree: Boolean) {
        val icon = if (agree) CommonUtils.getDrawableById(this, R.mipmap.icon_select)
                    else CommonUtils.getDrawableById(this, R.mipmap.icon_unselect)
        findViewById<ImageView>(R.id.iv_agreement).setImageDrawable(icon)
        updatePayButton()
    }

    /**
     * Shows the amount still due. If the typed value is at or above the sum, 0 is shown; otherwise
     * the sum minus the value. Example: sum 100, value 30 shows 70. Empty text or balance off
     * shows the full sum. A parse error returns before the pay button is re-evaluated.
     */
    private fun updateBalanceState(selected: Boolean) {
        val icon = if (selected) CommonUtils.getDrawableById(this, R.mipmap.ic_select_y)
                    else CommonUtils.getDrawableById(this, R.mipmap.ic_select_n)
        balanceSelectImage.setImageDrawable(icon)

        val value = getInputText(balanceEdit)
        val pay = MoneyCalculator.add(totalAmount, deliveryFee)

        if (selected) {
            if (value.isNotEmpty()) {
                try {
                    if (value.toDouble() >= pay) {
                        findViewById<TextView>(R.id.tv_confirm_order_price).text = getString(R.string.store_content_price, "0")
                    } else {
                        val remaining = MoneyCalculator.subtract(pay, value.toDouble())
                        findViewById<TextView>(R.id.tv_confirm_order_price).text =
                            getString(R.string.store_content_price, CommonUtils.formatDecimal(remaining))
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort(getString(R.string.input_error))
                    return
                }
            } else {
                findViewById<TextView>(R.id.tv_confirm_order_price).text = getString(R.string.store_content_price, CommonUtils.formatDecimal(pay))
            }
        } else {
            findViewById<TextView>(R.id.tv_confirm_order_price).text = getString(R.string.store_content_price, CommonUtils.formatDecimal(pay))
        }
        updatePayButton()
    }

    /**
     * Enabled only when all three hold: a complete address (or no address header), a payment
     * choice, and a checked agreement. With balance on, any text counts as a choice; the amounts
     * are checked later at tap time.
     */
    private fun updatePayButton() {
        val hasAddress = if (addressNameText != null) {
            addressNameText?.text?.isNotEmpty() == true && addressPhoneText?.text?.isNotEmpty() == true && addressDetailText?.text?.isNotEmpty() == true
        } else {
            true
        }
        val payEnabled = if (balanceSelected) {
            getInputText(balanceEdit).isNotEmpty()
        } else {
            payType != -1
        }
        findViewById<TextView>(R.id.tv_confirm_order_pay).isEnabled = hasAddress && payEnabled && agreeChecked
    }

    private fun showAgreeDialog() {
        // Built once and reused. Confirming the agreement checks the box and refreshes the pay
        // button.
        if (agreeDialog == null) {
            agreeDialog = AgreeDialog(this).also {
                it.setDialogListener(object : AgreeDialog.DialogListener {
                    override fun yes() {
                        agreeChecked = true
                        updateAgreementIcon(agreeChecked)
                    }

                    override fun close() {}
                })
            }
        }
    }

    private fun showSettingPasswordDialog() {
        // This dialog cannot be cancelled. Both buttons close this screen, and yes() also opens
        // the pay-password setup screen.
        if (settingPasswordDialog == null) {
            settingPasswordDialog = SettingPasswordDialog(this)
            settingPasswordDialog?.setCancelable(false)
            settingPasswordDialog?.setDialogListener(object : SettingPasswordDialog.DialogListener {
                override fun yes() {
                    ActivityNavigator.launchFragmentClass(this@ConfirmOrderActivity, SettingPayPasswordActivity::class.java)
                    finish()
                }

                override fun close() {
                    finish()
                }
            })
        }
        settingPasswordDialog?.show()
    }

    /**
     * The listener is built on the first call only. The finish value from that first call decides
     * whether closing the dialog also closes this screen on every later show.
     */
    private fun showRealNameDialog(finish: Boolean) {
        if (realNameDialog == null) {
            realNameDialog = RealNameDialog(this)
            realNameDialog?.setCancelable(false)
            realNameDialog?.setDialogListener(object : RealNameDialog.DialogListener {
                override fun yes() {
                    ActivityNavigator.launchFragmentClass(this@ConfirmOrderActivity, NameAuthenticationActivity::class.java)
                }

                override fun close() {
                    if (finish) finish()
                }
            })
        }
        realNameDialog?.show()
    }

    private fun buyNow(payModel: StorePayNowModel) {
        // A request started while loading is dropped, not queued.
        if (!isLoading()) {
            showLoading()
            RxNetworkUtils.immediatelyBuy(payModel).subscribe(object : NetworkObserver<ApiResponse<StoreGenerateNowModel>>(this@ConfirmOrderActivity) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(response: ApiResponse<StoreGenerateNowModel>) {
                    // Code 501 asks for real-name verification and closes the screen when the
                    // dialog is closed.
                    if (response.code == 501) {
                        showRealNameDialog(true)
                        return
                    }
                    if (response.isSuccess) {
                        setupHeader()
                        val data = response.data()
                        val goodsList = mutableListOf<StoreGoodsModel>()
                        // The single goods item is tagged with cartType so the adapter picks the
                        // right row layout, then shown as a one-item list.
                        data.goodsInfo.multiItemType = cartType
                        goodsList.add(data.goodsInfo)
                        showOrderData(data.addressList, goodsList, data.totalQuantity, data.totalAmount, data.deliveryFee, data.balance, data.payPasswd)
                    } else {
                        showToast(response.msg)
                    }
                }
            })
        }
    }

    private fun loadPreOrder(cartIds: MutableList<String>) {
        if (!isLoading()) {
            showLoading()
            RxNetworkUtils.preGenerateOrder(cartType, cartIds).subscribe(object : NetworkObserver<ApiResponse<StoreGenerateModel>>(this@ConfirmOrderActivity) {
                override fun hideUi() {
                    hideLoading()
                }

                // Same handling as buyNow, with every cart item tagged with cartType.
                override fun onRxNext(response: ApiResponse<StoreGenerateModel>) {
                    if (response.code == 501) {
                        showRealNameDialog(true)
                        return
                    }
                    if (response.isSuccess) {
                        setupHeader()
                        val data = response.data()
                        val goodsList = data.goodsList
                        for (item in goodsList) {
                            item.multiItemType = cartType
                        }
                        showOrderData(data.addressList, data.goodsList, data.totalQuantity, data.totalAmount, data.deliveryFee, data.balance, data.payPasswd)
                    } else {
                        showToast(response.msg)
                    }
                }
            })
        }
    }

    private fun loadDeliveryFee(cartIds: MutableList<String>, address: PlatformAddressModel) {
        // An address picked while another request is loading is ignored.
        if (!isLoading()) {
            showLoading()
            // Module 1 is the cart order and 2 the buy-now order.
            val moduleType = if (orderType == "confirm_order") 1 else 2
            RxNetworkUtils.getDeliveryFee(address.id, cartIds, moduleType, 1).subscribe(object : NetworkObserver<ApiResponse<StoreFeeModel>>(this@ConfirmOrderActivity) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(response: ApiResponse<StoreFeeModel>) {
                    if (response.isSuccess) {
                        // The new address is shown only after the fee succeeds, so a failure keeps
                        // the previous address. totalAmount is unchanged. The deduction prefill
                        // and amount due are recomputed with the new freight, and setText runs the
                        // TextWatcher again.
                        showAddress(address)
                        val data = response.data()
                        deliveryFee = data.deliveryFee
                        val pay = MoneyCalculator.add(totalAmount, data.deliveryFee)
                        if (balance >= pay) {
                            findViewById<TextView>(R.id.tv_confirm_order_price).text = getString(R.string.store_content_price, "0")
                            balanceEdit.setText(CommonUtils.formatDecimal(pay))
                        } else {
                            val remaining = MoneyCalculator.subtract(pay, balance)
                            findViewById<TextView>(R.id.tv_confirm_order_price).text = getString(R.string.store_content_price, CommonUtils.formatDecimal(remaining))
                            balanceEdit.setText(CommonUtils.formatDecimal(balance))
                        }
                        freightText.text = getString(R.string.store_content_price, CommonUtils.formatDecimal(data.deliveryFee))
                    } else {
                        showToast(response.msg)
                    }
                }
            })
        }
    }

    // Payment code sent to the server; with balance selected the codes are the mixed (balance + third party) ones
    private fun getPayTypeCode(): String {
        // With balance: Alipay "6", WeChat "5", bank "7", no channel "4" (balance only). Without
        // balance: Alipay "2", WeChat "1", and any other value gives "3", so -1 yields the same
        // code as bank.
        if (balanceSelected) {
            return when (payType) {
                0 -> "6"
                1 -> "5"
                2 -> "7"
                else -> "4"
            }
        }
        return when (payType) {
            0 -> "2"
            1 -> "1"
            else -> "3"
        }
    }

    private fun submitPayment(payPassword: String) {
        // This local value shadows the field. A goods order takes the id from selectedAddress and
        // stops with a toast if none is set. Other orders send 0.
        var addressId = 0
        if (cartType == 2) {
            val address = selectedAddress
            if (address == null) {
                showToast(R.string.add_shipping_address)
                return
            }
            addressId = address.id
        }
        showLoading(getString(R.string.loading_pay))

        // An empty password marks the channel-only path with no deduction. Otherwise the typed
        // balance is used, already validated by the pay button. Example: sum 100, deduction 30
        // gives realPay 70.
        val payAmount = if (payPassword.isEmpty()) 0.0 else getInputText(balanceEdit).toDouble()
        val totalPay = MoneyCalculator.subtract(MoneyCalculator.add(totalAmount, deliveryFee), payAmount)
        val notes = getInputText(notesEdit)

        when (orderType) {
            "confirm_order_cart_now" -> createImmediateOrder(addressId, payAmount, totalPay, deliveryFee, notes, payPassword)
            "confirm_order" -> createNormalOrder(addressId, payAmount, totalPay, deliveryFee, notes, payPassword)
        }
    }

    private fun createImmediateOrder(platformAddressId: Int, balancePrice: Double, realPay: Double, deliveryFee: Double, notes: String, payPasswd: String) {
        // Sent only when both the buy-now model and a goods item exist.
        val payModel = payNowModel
        val goods = selectedGoods
        if (payModel != null && goods != null) {
            RxNetworkUtils.immediatelyPayment(
                payModel.types,
                payModel.goodsUUID,
                goods,
                platformAddressId,
                balancePrice,
                realPay,
                deliveryFee,
                notes,
                payPasswd,
                getPayTypeCode()
            ).subscribe(object : NetworkObserver<ApiResponse<StorePayModel>>(this@ConfirmOrderActivity) {
                override fun hideUi() {
                    hideLoading()
                    hideLoading()
                }

                override fun onRxNext(response: ApiResponse<StorePayModel>) {
                    if (response.isSuccess) {
                        val data = response.data()
                        // The full sum and the channel part are passed on, so dispatchPayment can
                        // tell whether a channel is still needed.
                        val payMoney = MoneyCalculator.add(totalAmount, deliveryFee)
                        dispatchPayment(data.orderNo, payMoney, realPay)
                    } else {
                        showToast(response.msg)
                    }
                }
            })
        }
    }

    private fun createNormalOrder(platformAddressId: Int, balancePrice: Double, realPay: Double, deliveryFee: Double, notes: String, payPasswd: String) {
        RxNetworkUtils.createOrders(
            cartType,
            cartUuids,
            platformAddressId.toString(),
            balancePrice,
            realPay,
            deliveryFee,
            notes,
            payPasswd,
            getPayTypeCode()
        ).subscribe(object : NetworkObserver<ApiResponse<StorePayModel>>(this@ConfirmOrderActivity) {
            override fun hideUi() {
                hideLoading()
                hideLoading()
            }

            // On success the order number goes to dispatchPayment. On failure the user sees a
            // toast and a failed result screen with realPay, and this screen closes.
            override fun onRxNext(response: ApiResponse<StorePayModel>) {
                if (response.isSuccess) {
                    val data = response.data()
                    val payMoney = MoneyCalculator.add(totalAmount, deliveryFee)
                    dispatchPayment(data.orderNo, payMoney, realPay)
                } else {
                    showToast(response.msg)
                    val intent = Intent(this@ConfirmOrderActivity, PaymentResultsActivity::class.java)
                    intent.putExtra("pay_type_price", realPay)
                    intent.putExtra("pay_result", false)
                    if (cartType == 2) {
                        intent.putExtra("pay_type", "pay_goods_cart")
                    } else {
                        intent.putExtra("pay_type", "pay_class_cart")
                    }
                    ActivityNavigator.launchFragmentIntent(this@ConfirmOrderActivity, intent)
                    finish()
                }
            }
        })
    }

    private fun dispatchPayment(orderNo: String, amount: Double, due: Double) {
        // Starts a channel only when the code is channel-only, or mixed with a positive remainder.
        // Example: code "6" with due 0 (the balance covered everything) skips Alipay and opens the
        // success screen. Bank codes only show a notice. Code "4" always goes to the success
        // screen.
        if (orderType == "confirm_order_cart_now" || orderType == "confirm_order") {
            val payCode = getPayTypeCode()
            if (payCode == "1" || (payCode == "5" && due > 0)) {
                payWithWechat(orderNo)
            } else if (payCode == "2" || (payCode == "6" && due > 0)) {
                payWithAlipay(orderNo, amount)
            } else if (payCode == "3" || (payCode == "7" && due > 0)) {
                showToast(getString(R.string.coming_soon))
            } else {
                val intent = Intent(this, PaymentResultsActivity::class.java)
                intent.putExtra("class_type", classType)
                intent.putExtra("pay_type_price", amount)
                intent.putExtra("pay_result", true)
                if (cartType == 2) {
                    intent.putExtra("pay_type", "pay_goods_cart")
                } else {
                    intent.putExtra("pay_type", "pay_class_cart")
                }
                ActivityNavigator.launchFragmentIntent(this, intent)
                finish()
            }
        }
    }

    private fun payWithWechat(orderNo: String) {
        // Fetches signed parameters for the order and sends a PayReq to WeChat on the main thread.
        // This method opens no result screen. A failed response becomes an error and shows a
        // toast.
        val disposable = RxNetworkUtils.getWxPayParams(orderNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                if (response.isSuccess) {
                    val wxData = response.data()
                    val payReq = PayReq()
                    payReq.appId = "YOUR_WECHAT_APP_ID"
                    payReq.partnerId = wxData.partnerid
                    payReq.prepayId = wxData.prepayid
                    payReq.packageValue = wxData.packageValue
                    payReq.nonceStr = wxData.noncestr
                    payReq.timeStamp = wxData.timestamp
                    payReq.sign = wxData.sign
                    wxApi?.sendReq(payReq)
                    Observable.just(1)
                } else {
                    Observable.error(Throwable(response.msg))
                }
            }
            .subscribe({}, { e -> showToast(e.message ?: e.toString()) })
        // Tracked so the subscription can be disposed with the screen.
        addDisposable(disposable)
    }

    private fun payWithAlipay(orderNo: String, amount: Double) {
        // payV2 waits for the Alipay flow to finish, so it runs inside flatMap on the io
        // scheduler. Results switch to the main thread only afterwards.
        val disposable = RxNetworkUtils.createAlipayAppPayOrderStr(orderNo)
            .subscribeOn(Schedulers.io())
            .flatMap { response ->
                if (response.isSuccess) {
                    val aliPayData = response.data()
                    val alipay = PayTask(this)
                    val resultMap = alipay.payV2(aliPayData.orderStr, true)
                    Observable.just(PayResult(resultMap))
                } else {
                    Observable.error(Throwable(response.msg))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ payResult ->
                val intent = Intent(this, PaymentResultsActivity::class.java)
                intent.putExtra("pay_type_price", amount)
                intent.putExtra("class_type", classType)
                if (cartType == 2) {
                    intent.putExtra("pay_type", "pay_goods_cart")
                } else {
                    intent.putExtra("pay_type", "pay_class_cart")
                }
                // Only status "9000" is passed on as success. Any other status shows the SDK memo
                // and reports failure. In both cases the result screen opens and this screen
                // closes.
                if ("9000" == payResult.resultStatus) {
                    intent.putExtra("pay_result", true)
                } else {
                    showToast(payResult.memo)
                    intent.putExtra("pay_result", false)
                }
                ActivityNavigator.launchFragmentIntent(this, intent)
                finish()
            }, { e -> showToast(e.message ?: e.toString()) })
        addDisposable(disposable)
    }

    private fun requestProtocol() {
        // The agreement type follows cartType. A successful fetch fills the agreement dialog's
        // title and content.
        if (!protocolRequested) {
            protocolRequested = true
            RxNetworkUtils.purchaseProtocol(cartType)
                .subscribe(object : NetworkObserver<ApiResponse<OrderProtocolDetailsModel>>(this@ConfirmOrderActivity) {
                    override fun hideUi() {
                        protocolRequested = false
                    }

                    override fun onRxNext(response: ApiResponse<OrderProtocolDetailsModel>) {
                        if (response.isSuccess) {
                            val data = response.data()
                            agreeDialog?.setData(data.title, data.protocolContent)
                        } else {
                            showToast(response.msg)
                        }
                    }
                })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessage(message: EventModel) {
        when (message.tag) {
            "confirm_order_cart_now" -> {
                orderType = "confirm_order_cart_now"
                // The buy-now branch takes cartType from the model, records the goods UUID and
                // requests the pre-order.
                payNowModel = message.message as StorePayNowModel?
                payNowModel?.let {
                    cartType = it.multiItemType
                    cartUuids.add(it.goodsUUID)
                    buyNow(it)
                }
            }
            "confirm_order" -> {
                orderType = "confirm_order"
                // Every cart row's id is collected. cartType comes from the first row, so an empty
                // list keeps the default 2 and still requests a pre-order.
                val cartList = message.message as MutableList<StoreCartListModel>
                for (cartModel in cartList) {
                    cartUuids.add(cartModel.cartUUID)
                }
                if (cartList.isNotEmpty()) {
                    cartType = cartList[0].multiItemType
                }
                loadPreOrder(cartUuids)
            }
            "address_cart_shop" -> loadDeliveryFee(cartUuids, message.message as PlatformAddressModel)
        }
    }

    override fun onDestroy() {
        // Unregisters from EventBus, detaches the WeChat API and cancels every dialog that was
        // built, so none outlives the screen.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        wxApi?.detach()
        payPasswordDialog?.cancel()
        settingPasswordDialog?.cancel()
        realNameDialog?.cancel()
        agreeDialog?.cancel()
    }
}
