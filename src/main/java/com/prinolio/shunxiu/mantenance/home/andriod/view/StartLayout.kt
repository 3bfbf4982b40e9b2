/*
 * Builds a horizontal row of repeated images followed by a rating text and places it inside this
 * FrameLayout. The row container is created in initView, which the constructor reaches only when
 * an AttributeSet is passed, so setStart depends on that path having run. setStart adds `number`
 * image views and one TextView whose text comes from CommonUtils.getRatingText, then attaches the
 * row. After the first call the add flag turns every later call into a no-op.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

class StartLayout : FrameLayout {

    private var listener: OnSoftClickListener? = null

    /**
     * Set true at the end of the first setStart; later calls return without changing the row.
     */
    private var add = false

    /**
     * Must be assigned by initView before setStart reads it.
     */
    private lateinit var layout: LinearLayout

    private fun initView(context: Context) {
        layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
    }

    private fun retrieveAttributes(
        context: Context,
        attrs: AttributeSet
    ) {
        initView(context)
    }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            retrieveAttributes(context, attrs)
        }
    }

    fun setOnSoftClickListener(listener: OnSoftClickListener) {
        this.listener = listener
    }

    fun setStart(number: Int) {
        if (!add) {
            removeAllViews()
            // An empty range for zero or negative numbers, in which case only the text is added;
            // for 3, three images come before the text.
            for (i in 1..number) {
                val view = ImageView(layout.context)
                val drawable = ContextCompat.getDrawable(layout.context, R.mipmap.start)
                // An image is added only when the drawable resolves.
                if (drawable != null) {
                    // The dp_2 value is used below as right padding, spacing each image from the
                    // next.
                    val width = layout.context.resources.getDimension(R.dimen.dp_11).toInt()
                    val height = layout.context.resources.getDimension(R.dimen.dp_2).toInt()
                    drawable.setBounds(0, layout.context.resources.getDimension(R.dimen.dp_13).toInt(), 0, width)
                    view.setImageDrawable(drawable)
                    view.setPadding(0, 0, height, 0)
                    layout.addView(view)
                }
            }
            val s = CommonUtils.getRatingText(number, context)
            val textView = TextView(context)
            // Left padding of dp_2 separates the text from the last image.
            textView.setPadding(context.resources.getDimension(R.dimen.dp_2).toInt(), 0, 0, 0)
            textView.setTextColor(CommonUtils.getColorValue(context, R.color.c_333333))
            // The size is applied in pixel units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimension2(context, R.dimen.sp_12))
            textView.text = s
            layout.addView(textView)
            // The row is attached to this view only once, guarded by add.
            addView(layout)
            add = true
        }

    }

    interface OnSoftClickListener {
        fun onDelete()
        fun onClick(number: String)

    }
}
