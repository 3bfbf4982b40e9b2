/*
 * Bottom sheet where the user picks exactly one of four payment methods (WeChat, Alipay, bank card
 * or stored balance), confirms the protocol checkbox and presses pay, which dispatches to the
 * registered callback and closes the sheet. The layout is inflated and every listener wired in the
 * constructor, so the setters work right after construction. setBalance should run before
 * setPayPrice, because setPayPrice compares the price against the balance already stored.
 * getPayWay turns the checkbox state into a numeric code that selects both the callback method and
 * its payStyle argument.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.allen.library.SuperTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils

/**
 * 选择支付方式底部弹框
 */
class SelectBuyVipPaySheetDialog : BottomSheetDialog {

    /**
     * Stays null until setOnBuyVipDialogCallback is called; with no callback, a pay click only
     * validates and dismisses.
     */
    private var callback: OnBuyVipDialogCallback? = null

    private lateinit var stvTitle: SuperTextView
    private lateinit var etBalance: EditText


    private lateinit var cbAlipay: CheckBox
    private lateinit var cbWechat: CheckBox
    private lateinit var cbBankcard: CheckBox
    private lateinit var tvPay: TextView

    private lateinit var cbProtocol: CheckBox
    private lateinit var tvBuyProtocol: TextView

    private lateinit var cbBalance: CheckBox
    private lateinit var tvBalance: TextView
    private var price = 0.0
    private var balance = 0.0
    constructor(context: Context) : this(context, 0)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView(context)
    }

    /**
     * Example: with balance 50 and price 30 the balance box is enabled and checked, which clears
     * the other three; with price 80 it is only disabled and keeps its previous checked state.
     */
    fun setPayPrice(price: Double) {
        this.price = price
        if (balance < price) {
            this.cbBalance.isEnabled = false
        } else {
            this.cbBalance.isEnabled = true
            this.cbBalance.isChecked = true
        }

        // Prefills the amount field with the price, so the balance branch of the pay click
        // compares an amount equal to the price unless the user edits it.
        if (balance > 0) {
            val text: String = CommonUtils.formatDecimal(this.price)
            this.etBalance.setText(text)
            this.etBalance.setSelection(text.length)
        }
    }

    fun setBalance(balance: Double) {
        this.balance = balance
        tvBalance.text = context.getString(R.string.store_content_price, CommonUtils.formatDecimal(this.balance))
    }

    fun setButtonEnabled(enabled: Boolean) {
        tvBuyProtocol.isEnabled = enabled
    }

    fun setProtocolChecked(isChecked: Boolean) {
        cbProtocol.isChecked = isChecked
    }

    fun setOnBuyVipDialogCallback(callback: OnBuyVipDialogCallback) {
        this.callback = callback
    }

    /**
     * payStyle matches the getPayWay code; the WeChat, Alipay and bank card paths pass (price,
     * 0.0), while the balance path passes (0.0, price).
     */
    interface OnBuyVipDialogCallback {
        fun payWithAlipay(payStyle: Int, price: Double, balanceDecAmount: Double)
        fun payWithWechat(payStyle: Int, price: Double, balanceDecAmount: Double)
        fun payWithBankCard(payStyle: Int, price: Double, balanceDecAmount: Double)
        fun payWithBalance(payStyle: Int, price: Double, balanceDecAmount: Double)
        fun onBuyProtocolClick()
    }

    private fun initView(context: Context) {
        val customView =
            LayoutInflater.from(context).inflate(R.layout.view_select_pay_method, null)
        stvTitle = customView.findViewById(R.id.stv_title)
        etBalance = customView.findViewById(R.id.et_balance)
        cbAlipay = customView.findViewById(R.id.cb_alipay)
        cbWechat = customView.findViewById(R.id.cb_wechat)
        cbBankcard = customView.findViewById(R.id.cb_bankcard)
        tvPay = customView.findViewById(R.id.tv_pay)
        cbProtocol = customView.findViewById(R.id.cb_protocol)
        tvBuyProtocol = customView.findViewById(R.id.tv_buy_protocol)
        cbBalance = customView.findViewById(R.id.cb_balance)
        tvBalance = customView.findViewById(R.id.tv_balance)
        // These four listeners make the boxes act like a radio group; unchecking a box from inside
        // a listener fires that box's listener with false, which does nothing, so the calls do not
        // recurse.
        cbBalance.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cbWechat.isChecked = false
                cbBankcard.isChecked = false
                cbAlipay.isChecked = false
            }
        }

        cbAlipay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cbWechat.isChecked = false
                cbBankcard.isChecked = false
                cbBalance.isChecked = false
            }
        }
        cbWechat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cbAlipay.isChecked = false
                cbBankcard.isChecked = false
                cbBalance.isChecked = false
            }
        }
        cbBankcard.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cbAlipay.isChecked = false
                cbWechat.isChecked = false
                cbBalance.isChecked = false
            }
        }

        // The pay button's enabled state is recalculated only when the protocol box changes.
        cbProtocol.setOnCheckedChangeListener { _, isChecked ->
            tvPay.isEnabled = cbProtocol.isChecked && getPayWay() > 0
        }
        stvTitle.setLeftImageViewClickListener { this.dismiss() }
        tvPay.setOnClickListener { view ->
            val way: Int = getPayWay()
            if (way == 0) {
                ToastUtils.showShort(R.string.please_select_pay_way)
                return@setOnClickListener
            }
            val input = etBalance.text.toString()
            val inputTxt = input.trim()
            // This check runs for every method, so a malformed amount such as ".5" or "5." blocks
            // WeChat, Alipay and card payments as well.
            if (inputTxt.startsWith(".") || inputTxt.endsWith(".")) {
                ToastUtils.showShort(context.getString(R.string.input_error))
                return@setOnClickListener
            }
            when (way) {
                1 -> callback?.payWithWechat(
                    1,
                    price,
                    0.0
                )
                2 -> callback?.payWithAlipay(
                    2,
                    price,
                    0.0
                )
                3 -> callback?.payWithBankCard(
                    3,
                    price,
                    0.0
                )
                // If the field is empty, no callback is made but the sheet is still dismissed; if
                // the amount is smaller than the price (for example 20 against 30), a toast is
                // shown and the sheet also closes.
                4 -> {
                    if (!TextUtils.isEmpty(inputTxt)) {
                        if (CommonUtils.compareDecimal(inputTxt.toDouble(), price) < 0) {
                            ToastUtils.showShort(R.string.balance_not_enough)
                        } else {
                            callback?.payWithBalance(4, 0.0, price)
                        }
                    }
                }
            }
            // Runs after every non-zero method, including the branches above that show a toast
            // without paying.
            this.dismiss()
        }

        tvBuyProtocol.setOnClickListener { callback?.onBuyProtocolClick() }

        // Setting the content view last ensures every view is already bound and wired.
        setContentView(customView)
    }

    // 0: none selected, 1: wechat, 2: alipay, 3: bank card, 4: balance
    private fun getPayWay(): Int {
        // Alipay is checked first, so if several boxes were ever checked together, Alipay would
        // win, then WeChat, then bank card, then balance.
        return if (cbAlipay.isChecked) {
            2
        } else if (cbWechat.isChecked) {
            1
        } else if (cbBankcard.isChecked) {
            3
        } else if (cbBalance.isChecked) {
            4
        } else {
            0
        }
    }
}
