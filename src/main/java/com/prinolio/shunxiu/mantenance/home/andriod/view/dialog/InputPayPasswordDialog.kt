/*
 * Collects a payment password in a PwdEditText and passes it to a listener. The pay button is
 * enabled only once the number of entered characters equals the field's textLength. Tapping pay
 * dismisses the dialog, sends the password to the listener and then clears the field. setPrice
 * shows the amount, and showForgetPassword reveals a link that opens ForgetPayPasswordActivity.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperTextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ForgetPayPasswordActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.PwdEditText

class InputPayPasswordDialog : Dialog {

    constructor(context: Context) : this(context, 0)

    /**
     * This secondary constructor body runs after the property initializers, so the view fields
     * assigned here are not reset to null by their declarations below.
     */
    constructor(context: Context, themeResId: Int) : super(context, R.style.dialog) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_input_pay_password, null)
        stvTitle = contentView.findViewById(R.id.stv_title)
        petPay = contentView.findViewById(R.id.pet_pay)
        tvPayAmount = contentView.findViewById(R.id.tv_pay_amount)
        tvForgetPassword = contentView.findViewById(R.id.tv_forget_password)
        tvPay = contentView.findViewById(R.id.tv_pay)
        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        stvTitle!!.setLeftImageViewClickListener {
            dismiss()
        }

        petPay!!.setOnPwdTextChangeListener(object : PwdEditText.OnPwdTextChangeListener {
            override fun onTextChange(pwd: String?) {
                // For example, with textLength 6, five characters keep pay disabled and the sixth
                // enables it.
                tvPay!!.isEnabled = !TextUtils.isEmpty(pwd) && pwd!!.length == petPay!!.textLength
            }
        })

        tvPay!!.setOnClickListener {
            dismiss()
            val pwd = petPay!!.text.toString()
            if (onPayClickListener != null) {
                onPayClickListener!!.onPayClick(pwd)
            }
            // The field is cleared after the callback, so reopening the same dialog starts empty.
            // The listener gets its own copy in pwd first.
            petPay!!.setText(null)
        }

        tvForgetPassword?.setOnClickListener {
            dismiss()
            ActivityNavigator.launchFragmentClass(context, ForgetPayPasswordActivity::class.java)
        }

        setContentView(contentView, layoutParams)
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnPayClickListener {
        fun onPayClick(password: String)
    }

    private var onPayClickListener: OnPayClickListener? = null
    private var stvTitle: SuperTextView? = null
    private var petPay: PwdEditText? = null
    private var tvPayAmount: TextView? = null
    private var tvForgetPassword: TextView? = null
    private var tvPay: TextView? = null

    fun setOnPayClickListener(listener: OnPayClickListener) {
        this.onPayClickListener = listener
    }

    fun setPrice(price: Double) {
        // CommonUtils.formatDecimal formats the amount before it is put into the
        // store_content_price string.
        tvPayAmount?.text = context.getString(R.string.store_content_price, CommonUtils.formatDecimal(price))
    }

    fun showForgetPassword() {
        tvPay?.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            tvForgetPassword!!.visibility = View.VISIBLE
        }
    }
}
