/*
 * Provides a numeric keypad of ten digit keys and one delete key, each sending its clicks to this
 * view's own onClick. A digit key reports its displayed label as the digit, so the key's text
 * decides what is entered, not its id. The delete key reports onDelete instead. Presses reach the
 * owner only after it registers an OnSoftClickListener; until then they are dropped.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R

/** 自定义软键盘控件 */
class MySoftLayout : FrameLayout, View.OnClickListener {

    /**
     * Passes null attrs, so no layout is inflated and no keys get click listeners.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            retrieveAttributes(context, attrs)
        }
    }

    private fun retrieveAttributes(context: Context, attrs: AttributeSet) {
        initView(context)
    }

    /** 软键盘点击事件 */
    interface OnSoftClickListener {
        /**
         * number is the trimmed label of the pressed key.
         */
        fun onClick(number: String)
        fun onDelete()
    }

    private var listener: OnSoftClickListener? = null

    /**
     * The key ids come from view_soft, and every key shares this view as its click handler.
     */
    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_soft, this)

        view.findViewById<TextView>(R.id.tv_soft_01).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_02).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_03).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_04).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_05).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_06).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_07).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_08).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_09).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_soft_00).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.fl_soft_delete).setOnClickListener(this)
    }

    fun setOnSoftClickListener(listener: OnSoftClickListener) {
        this.listener = listener
    }

    /**
     * Any clicked view other than fl_soft_delete is cast to TextView. This holds because the only
     * views registered in initView are the ten TextView keys and the delete frame.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.fl_soft_delete) {
                listener?.onDelete()
            } else {
                val view = v as TextView
                listener?.onClick(view.text.toString().trim())
            }
        }
    }
}
