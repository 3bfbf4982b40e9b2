/*
 * Inflates a view with a member-price text and a regular price text into this FrameLayout, and
 * sizes the price text from a styleable dimension read at construction. Both setters format their
 * argument through the same store_content_price string resource.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.prinolio.shunxiu.mantenance.home.andriod.R

class MemberPriceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :FrameLayout(context,attrs,defStyleAttr){


    init {
        // Attributes are read and the layout inflated only when an AttributeSet is present, as
        // when the view is built from XML.
        attrs?.let { retrieveAttributes(context, it) }
    }
    private var listener :OnSearchClickListener? = null

    private var tvMemberText : TextView? = null
    private var tvPriceText  : TextView? = null

    private fun retrieveAttributes(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MemberPriceLayout)
        // First attribute of the styleable: price text size
        val textSize = ta.getDimension(
            0,
            context.resources.getDimension(R.dimen.sp_24))
        // The TypedArray is recycled once the float is read; if the attribute is unset in XML, the
        // size falls back to the sp_24 dimension.
        ta.recycle()
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_menber_priec,this)
        tvMemberText = rootView.findViewById(R.id.tv_member)
        tvPriceText = rootView.findViewById(R.id.tv_price)
        // getDimension already returns pixels, so the size is applied as px; passing it as sp
        // would scale it a second time.
        tvPriceText?.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
    }

    interface OnSearchClickListener {
        fun onClick()
    }

    fun setOnSearchClickListener(listener: OnSearchClickListener) {
        this.listener = listener
    }

    fun setMemberPriceText(price: String) {
        tvMemberText?.text = context.getString(R.string.store_content_price,price)
    }

    fun setPriceText(price: String) {
        tvPriceText?.text = context.getString(R.string.store_content_price,price)
    }
}
