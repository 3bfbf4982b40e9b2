/*
 * A FrameLayout that inflates a search bar, paints it a rounded background and shows either an
 * editable field or a tappable text field, chosen by a styled boolean attribute. The attribute is
 * read, and the layout inflated, only on the constructor path that receives a non-null
 * AttributeSet. In the non-editable mode, taps on the text view and the icon are forwarded to the
 * registered OnSearchClickListener. setHint writes to both the edit field and the text view, so
 * the hint shows in either mode.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.prinolio.shunxiu.mantenance.home.andriod.R

class SearchLayout : FrameLayout {

    /**
     * Read when a tap happens, so it may be set after construction; while null, taps do nothing.
     */
    private var listener: OnSearchClickListener? = null
    
    /**
     * Defaults to true; retrieveAttributes overwrites it before initView reads it.
     */
    private var editTextEnabled = true
    
    private fun initView(context: Context) {
        // Inflating with this as root attaches the children to this FrameLayout, which lets the
        // later findViewById calls on this find them.
        val view = LayoutInflater.from(context).inflate(R.layout.view_search, this)
        val layout = view.findViewById<RelativeLayout>(R.id.rl_search)
        // Solid fill with a corner radius read as pixels from the dimension resource.
        val drawable = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.c_F5F9FA))
            cornerRadius = context.resources.getDimension(R.dimen.dp_15)
        }
        layout.background = drawable

        if (editTextEnabled) {
            findViewById<AppCompatEditText>(R.id.et_search).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_search).visibility = View.GONE
        } else {
            findViewById<AppCompatEditText>(R.id.et_search).visibility = View.GONE
            // The edit field is disabled as well as hidden, so it cannot take input in this mode.
            findViewById<AppCompatEditText>(R.id.et_search).isEnabled = false
            findViewById<TextView>(R.id.tv_search).apply {
                visibility = View.VISIBLE
                // The lambda reads listener at tap time, not at setup time.
                setOnClickListener {
                    listener?.onClick()
                }
            }
            findViewById<ImageView>(R.id.iv_search).setOnClickListener {
                listener?.onClick()
            }
        }
    }

    private fun retrieveAttributes(
        context: Context,
        attrs: AttributeSet
    ) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SearchLayout)
        // first attribute of the SearchLayout styleable: whether the edit text is usable
        editTextEnabled = array.getBoolean(0, true)
        array.recycle()
        // Runs after editTextEnabled is assigned, so the visibility branch uses the attribute
        // value.
        initView(context)
    }


    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With a null AttributeSet neither the attribute read nor the inflation runs.
        if (attrs != null) {
            retrieveAttributes(context, attrs)
        }
    }

    /**
     * Both views get the hint because only one of them is visible, depending on the mode.
     */
    fun setHint(text: String) {
        findViewById<AppCompatEditText>(R.id.et_search).hint = text
        findViewById<TextView>(R.id.tv_search).hint = text

    }

    fun setOnSearchClickListener(listener: OnSearchClickListener) {
        this.listener = listener
    }

    interface OnSearchClickListener {
        fun onClick()
    }
}
