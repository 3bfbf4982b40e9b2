/*
 * Lets the user choose one of three payment methods and enter an amount before recharging. Each
 * icon tap clears all marks through reset, stores a pay type code (1 fast payment, 2 Alipay, 3
 * WeChat) and marks the tapped icon. Every tap and every edit of the amount field calls
 * refreshNextButton, so the next button is enabled only while a type is chosen and the trimmed
 * amount is non-empty. doRecharge posts the amount and type to the server and closes the screen on
 * success.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver

import kotlinx.android.synthetic.main.activity_recharge.*

/**
 * 充值界面
 *
 */
class RechargeActivity : BaseUiActivity(), View.OnClickListener {
    /**
     * 充值的时候选择的支付类型
     */
    private var selectedPayType = -1


    // Sets selectedPayType back to -1, the "nothing chosen" value, and shows the unselected icon
    // on all three options, so onClick can then mark just one.
    private fun reset() {
        selectedPayType = -1
        iv_recharge_ali.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_unselect))
        iv_recharge_wechat.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_unselect))
        iv_recharge_bank.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_unselect))
    }

    override fun initView() {
        initStatusBar()
        setToolbarTitle(R.string.recharge)
        findViewById<ImageView>(R.id.iv_share).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.mipmap.ic_nav_record_recharge
            )
        )
        findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
        // The toolbar's share icon is reused here as a shortcut to the recharge history screen.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener { ActivityNavigator.launchFragmentClass(this, RechargeRecordActivity::class.java) }
        dt_recharge_bank.setText(getString(R.string.fast_payment))
        iv_recharge_ali.setOnClickListener(this)
        iv_recharge_wechat.setOnClickListener(this)
        iv_recharge_bank.setOnClickListener(this)
        // Only onTextChanged acts; the other two callbacks stay empty because the interface
        // requires them.
        et_recharge_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshNextButton()
            }
        })
        tv_recharge_next.setOnClickListener {
            // Read at tap time, so the amount passed on is exactly what is in the field minus
            // surrounding spaces; it stays a string and is not parsed as a number here.
            val rechargeMoney = et_recharge_money.editableText.toString().trim()
            // Only pay type 1 is handled; with 2 or 3 selected the tap performs no action.
            when (selectedPayType) {
                // 快捷支付
                1 -> {
                    val intent = Intent(this, FastPaymentActivity::class.java)
                    intent.putExtra("fast_money", rechargeMoney)
                    ActivityNavigator.launchFragmentIntent(this, intent)
                }
            }
        }

    }


    override fun onClick(v: View) {
        // Clearing first keeps the choice exclusive: tapping WeChat after Alipay leaves
        // selectedPayType at 3 with only the WeChat icon marked.
        reset()
        when (v.id) {
            R.id.iv_recharge_ali -> {
                // 支付宝
                selectedPayType = 2
                iv_recharge_ali.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.mipmap.icon_select
                    )
                )
            }
            R.id.iv_recharge_wechat -> {
                // 微信
                selectedPayType = 3
                iv_recharge_wechat.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.mipmap.icon_select
                    )
                )
            }
            R.id.iv_recharge_bank -> {
                // 快捷支付
                selectedPayType = 1
                iv_recharge_bank.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.mipmap.icon_select
                    )
                )
            }
        }
        // Runs after every tap, because choosing a type can be the last condition needed to enable
        // the next button.
        refreshNextButton()
    }

    // Example: with type 3 chosen and the field holding "  ", the trimmed text is empty, so the
    // button stays disabled; typing "50" enables it.
    private fun refreshNextButton() {
        val enable = selectedPayType != -1 &&
                et_recharge_money.editableText.toString().trim().isNotEmpty()
        tv_recharge_next.isEnabled = enable
    }

    private fun doRecharge(money: Double) {
        // The loading view is hidden in hideUi; the server's message is toasted whether or not the
        // call succeeded, and finish() is called first on success.
        showLoading()
        RxNetworkUtils.doRecharge(money, selectedPayType)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        finish()
                    }
                    showToast(t.msg)
                }

            })
    }

    override fun onPageReady() {
    }

    override fun loadData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_recharge
    }

}
