/*
 * Inflates a member-price row into this FrameLayout and offers a setter that formats a price
 * string through a string resource into its text field.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.prinolio.shunxiu.mantenance.home.andriod.R

class MemberLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :FrameLayout(context,attrs,defStyleAttr){

    init {
        // Inflation happens only when an AttributeSet is given, so a MemberLayout built in code
        // with the one-argument constructor stays empty.
        attrs?.let { retrieveAttributes(context, it) }
    }
    private var listener :OnSearchClickListener? = null

    private var tvText : TextView? = null

    private fun initView(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_menber,this)
        tvText = rootView.findViewById(R.id.tv_member)

    }

    private fun retrieveAttributes(context: Context, attrs: AttributeSet) {

        initView(context)
    }

    interface OnSearchClickListener {
        fun onClick()
    }

    fun setOnSearchClickListener(listener: OnSearchClickListener) {
        this.listener = listener
    }

    /**
     * Wraps price in the store_content_price string resource; nothing is written while tvText is
     * null.
     */
    fun setText(price: String) {
        tvText?.text = context.getString(R.string.store_content_price,price)
    }
}
