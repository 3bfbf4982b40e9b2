/*
 * A FrameLayout holding a single centered grey TextView with the no-data string, used as a list's
 * empty placeholder.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prinolio.shunxiu.mantenance.home.andriod.R

/**
 * The "no data" view lists show when they are empty.
 */
class EmptyView(context: Context?) : FrameLayout(context) {

    init {
        val text = TextView(context)
        text.setText(R.string.no_data)
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.c_999999))
        text.gravity = Gravity.CENTER
        val pad = resources.getDimensionPixelSize(R.dimen.dp_15)
        // Top and bottom padding are four times the side padding, which gives the message room
        // above and below.
        text.setPadding(pad, pad * 4, pad, pad * 4)
        // The text fills the width, wraps its height and sits centered in the frame.
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
