/*
 * Shows a bottom-sheet payment picker. The caller supplies the store balance and the amount due.
 * The user picks one of three external channels through mutually exclusive checkboxes, can toggle
 * balance deduction and can edit how much balance to use, then taps pay. The payWay getter folds
 * the toggle and checkbox states into a code from 0 to 7, and the pay handler splits the amount
 * between balance and channel, calls one OnPayMethodDialogCallback method and dismisses. Call
 * setBalance before setPayPrice, because the price is capped by the balance.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils

/**
 * 付款弹窗
 */
class SelectPayMethodBottomSheetDialog : BottomSheetDialog {
    /**
     * All views are bound in initView, which both constructors reach, so the public setters below
     * can use them as soon as the dialog exists.
     */
    private lateinit var stvTitle: SuperTextView
    private lateinit var tvBalance: TextView
    private lateinit var etBalance: EditText
    private lateinit var cbAlipay: CheckBox
    private lateinit var cbWechat: CheckBox
    private lateinit var cbBankcard: CheckBox
    private lateinit var tvPay: TextView
    private lateinit var tvBuyProtocol: TextView
    private lateinit var cbProtocol: CheckBox
    private lateinit var ivPaySelect: ImageView

    /**
     * Amount due as stored by setPayPrice after capping at balance; the pay handler splits this
     * value between balance and channel.
     */
    private var price = 0.0
    /**
     * Store balance from setBalance; while it is 0 the deduction toggle never turns on and the
     * amount field is not prefilled.
     */
    private var balance = 0.0
    //是否使用余额抵扣
    private var isUseBalanceDeduction = false
    /**
     * With no callback set, a pay tap still runs its checks and dismisses but notifies nobody.
     */
    private var callback: OnPayMethodDialogCallback? = null

    //0未选择，1微信支付，2支付宝支付，3银行卡支付，4余额支付，5-7余额抵扣+微信/支付宝/银行卡支付
    private var payWay: Int = 0
        get() {
            var payWayTemp = 0
            // Alipay is tested before WeChat and bank card, but the checkbox listeners uncheck the
            // others whenever one is checked, so normally only one is set. Deduction with no
            // channel checked yields 4, pay by balance alone.
            payWayTemp = if (isUseBalanceDeduction) {
                if (cbAlipay.isChecked) {//支付宝+余额抵扣
                    6
                } else if (cbWechat.isChecked) {//微信+余额抵扣
                    5
                } else if (cbBankcard.isChecked) {//银联+余额抵扣
                    7
                } else {//余额抵扣
                    4
                }
            } else {
                if (cbAlipay.isChecked) {//支付宝
                    2
                } else if (cbWechat.isChecked) {//微信
                    1
                } else if (cbBankcard.isChecked) {//银联
                    3
                } else {//未选择
                    0
                }
            }
            return payWayTemp
        }

    /**
     * Passes theme id 0 to the two-argument constructor, which builds the view.
     */
    constructor(context: Context) : this(context, 0) {
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView(context)
    }

    private fun initView(context: Context) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_select_pay_method, null)
        stvTitle = view.findViewById(R.id.stv_title)
        etBalance = view.findViewById(R.id.et_balance)
        cbAlipay = view.findViewById(R.id.cb_alipay)
        cbWechat = view.findViewById(R.id.cb_wechat)
        cbBankcard = view.findViewById(R.id.cb_bankcard)
        tvPay = view.findViewById(R.id.tv_pay)
        cbProtocol = view.findViewById(R.id.cb_protocol)
        tvBuyProtocol = view.findViewById(R.id.tv_buy_protocol)
        ivPaySelect = view.findViewById(R.id.iv_pay_select)
        tvBalance = view.findViewById(R.id.tv_balance)

        //余额抵扣选择
        ivPaySelect.setOnClickListener {
            // The typed amount is checked before toggling: with balance 50 and input 80 the toggle
            // is refused with a toast, and text that does not parse as a number lands in the
            // catch.
            try {
                val useBalance = etBalance.text.toString().trim()
                if (!TextUtils.isEmpty(useBalance) && balance > 0 && balance < useBalance.toDouble()) {
                    ToastUtils.showShort(R.string.balance_not_enough_and_select_third_payway)
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                ToastUtils.showShort(context.getString(R.string.input_error))
                return@setOnClickListener
            }
            // With zero balance the tap does nothing; otherwise it flips deduction and swaps the
            // check icon to match.
            if (balance > 0) {
                isUseBalanceDeduction = !isUseBalanceDeduction
                if (isUseBalanceDeduction) {
                    ivPaySelect.setImageResource(R.mipmap.ic_select_y)
                } else {
                    ivPaySelect.setImageResource(R.mipmap.ic_select_n)
                }
            }
        }

        //三个支付方式True时，另外两个互斥
        cbAlipay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Only checking clears the others; unchecking leaves all three clear, which payWay
                // reports as 0, or 4 with deduction on. Clearing them fires their listeners with
                // false, so the calls do not loop.
                cbWechat.isChecked = false
                cbBankcard.isChecked = false
            }
        }

        cbWechat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cbAlipay.isChecked = false
                cbBankcard.isChecked = false
            }
        }

        cbBankcard.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cbAlipay.isChecked = false
                cbWechat.isChecked = false
            }
        }

        //协议选取
        cbProtocol.setOnCheckedChangeListener { buttonView, isChecked ->
            tvPay.isEnabled = cbProtocol.isChecked
        }

        // The title's back image closes the sheet without any callback.
        stvTitle.setLeftImageViewClickListener { dismiss() }

        //支付调接口
        tvPay.setOnClickListener {
            // Reads the getter once so every branch below works from the same snapshot of the
            // selection.
            val payWay = payWay
            if (payWay == 0) {
                ToastUtils.showShort(R.string.please_select_pay_way)
                return@setOnClickListener
            }
            //输入使用余额
            val balanceStr = etBalance.text.toString().trim()
            //简单判断小数点
            if (balanceStr.startsWith(".") || balanceStr.endsWith(".")) {
                // Input such as ".5" or "5." is rejected here and the sheet stays open.
                ToastUtils.showShort(context.getString(R.string.input_error))
                return@setOnClickListener
            }

            // Every branch reaches dismiss() below, even those that only show a toast; only the
            // two early returns keep the sheet open. Codes 1 to 3 charge the whole price to the
            // channel with no balance used.
            when (payWay) {
                1 ->//1微信支付
                    callback?.payWithWechat(payWay, price, 0.0)
                2 ->//2支付宝支付
                    callback?.payWithAlipay(payWay, price, 0.0)
                3 ->//3银联支付
                    callback?.payWithBankCard(payWay, price, 0.0)
                // Paying fully from balance sends price 0 and the typed amount as the deduction;
                // with price 30, input 30 passes and input 20 only shows a toast.
                4 -> {//4余额支付
                    //支付检查
                    if (TextUtils.isEmpty(balanceStr) || CommonUtils.compareDecimal(balanceStr.toDouble(), price) >= 0) {
                        //0抵扣支付
                        callback?.payWithBalance(payWay, 0.0, balanceStr.toDouble())
                    } else {
                        ToastUtils.showShort(R.string.balance_not_enough)
                    }
                }
                5 -> {//5余额抵扣+微信支付
                    // An empty amount falls back to plain WeChat, code 1, for the whole price.
                    if (TextUtils.isEmpty(balanceStr)) {
                        callback?.payWithWechat(1, price, 0.0)
                    } else {
                        val dec = balanceStr.toDouble()
                        // Partial deduction: price 100 and input 30 send 70 to WeChat and 30 from
                        // balance; an input above price only shows a toast.
                        if (CommonUtils.compareDecimal(dec, price) < 0) {
                            callback?.payWithBalanceAndWechat(payWay, price - dec, dec)
                        } else if (CommonUtils.compareDecimal(dec, price) == 0) {
                            callback?.payWithWechat(1, price, 0.0)
                        } else {
                            ToastUtils.showShort(R.string.please_input_balance)
                        }
                    }
                }
                6 -> {//6余额抵扣+支付宝支付
                    if (TextUtils.isEmpty(balanceStr)) {
                        callback?.payWithAlipay(2, price, 0.0)
                    } else {
                        val dec = balanceStr.toDouble()
                        if (CommonUtils.compareDecimal(dec, price) < 0) {
                            callback?.payWithBalanceAndAlipay(payWay, price - dec, dec)
                        } else if (CommonUtils.compareDecimal(dec, price) == 0) {
                            // When the input equals price the whole amount comes from balance,
                            // reported as code 4 with price 0.
                            callback?.payWithBalance(4, 0.0, balanceStr.toDouble())
                        } else {
                            ToastUtils.showShort(R.string.please_input_balance)
                        }
                    }
                }
                7 -> {//7余额抵扣+银行卡支付
                    if (TextUtils.isEmpty(balanceStr)) {
                        callback?.payWithBankCard(3, price, 0.0)
                    } else {
                        val dec = balanceStr.toDouble()
                        // Same split for bank card: price 100 and input 40 send 60 to the card and
                        // 40 from balance.
                        if (CommonUtils.compareDecimal(dec, price) < 0) {
                            callback?.payWithBalanceAndBankCard(payWay, price - dec, dec)
                        } else if (CommonUtils.compareDecimal(dec, price) == 0) {
                            callback?.payWithBankCard(3, price, 0.0)
                        } else {
                            ToastUtils.showShort(R.string.please_input_balance)
                        }
                    }
                }
            }
            dismiss()
        }
        //购物协议
        tvBuyProtocol.setOnClickListener { callback?.onBuyProtocolClick() }
        // The content view is set only after every listener is attached to the inflated view.
        setContentView(view)
    }

    /**
     * Enables or disables only the purchase-agreement link; the pay button follows cbProtocol
     * instead.
     */
    fun setButtonEnabled(enabled: Boolean) {
        tvBuyProtocol.isEnabled = enabled
    }

    /**
     * 设置当前店里余额
     */
    fun setBalance(balance: Double) {
        this.balance = balance
        // Shows the balance through formatDecimal inside the store_content_price string.
        tvBalance.text = context.getString(R.string.store_content_price, CommonUtils.formatDecimal(balance))
    }

    /**
     * 设置支付金额
     */
    fun setPayPrice(price: Double) {
        // Caps the amount at balance: with balance 50, a price of 80 stores 50. If setBalance has
        // not run, balance is 0 and any positive price becomes 0.
        this.price = if (price > balance) {
            balance
        } else {
            price
        }
        // Prefills the amount field with the capped price and moves the cursor to its end, only
        // when balance is positive.
        if (balance > 0) {
            val priceUse = CommonUtils.formatDecimal(this.price)
            etBalance.setText(priceUse)
            etBalance.setSelection(priceUse.length)
        }
    }

    fun setOnPayMethodDialogCallback(callback: OnPayMethodDialogCallback) {
        this.callback = callback
    }

    //协议选取
    fun setProtocolChecked(isChecked: Boolean) {
        // Changing the checkbox fires its listener, which enables or disables the pay button.
        cbProtocol.isChecked = isChecked
    }

    /**
     * 回调：1微信支付，2支付宝支付，3银联支付，4余额支付,5余额抵扣+微信支付，6余额抵扣+支付宝支付，7余额抵扣+银行卡支付
     */
    interface OnPayMethodDialogCallback {
        //微信支付
        fun payWithWechat(payStyle: Int, price: Double, balanceDecAmount: Double)

        //支付宝支付
        fun payWithAlipay(payStyle: Int, price: Double, balanceDecAmount: Double)

        //银行卡支付
        fun payWithBankCard(payStyle: Int, price: Double, balanceDecAmount: Double)

        //余额支付
        fun payWithBalance(payStyle: Int, price: Double, balanceDecAmount: Double)

        //余额抵扣+微信支付
        fun payWithBalanceAndWechat(payStyle: Int, price: Double, balanceDecAmount: Double)

        //余额抵扣+支付宝支付
        fun payWithBalanceAndAlipay(payStyle: Int, price: Double, balanceDecAmount: Double)

        //余额抵扣+银行卡支付
        fun payWithBalanceAndBankCard(payStyle: Int, price: Double, balanceDecAmount: Double)

        //购物协议
        fun onBuyProtocolClick()
    }
}
