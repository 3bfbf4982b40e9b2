/*
 * Restyles a text view inflated from XML as a centered, 14sp, black label that keeps only a
 * fixed-size top icon, and pads two-character labels with spaces.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.prinolio.shunxiu.mantenance.home.andriod.R

class MineTypeText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :AppCompatTextView(context, attrs, defStyleAttr){
    init {
        attrs?.let { retrieveAttributes(context, it) }
    }

    private fun retrieveAttributes(context: Context, attrs: AttributeSet) {
        // compoundDrawables holds four slots: left, top, right, bottom. If the top slot is empty,
        // the call at index 1 clears all four drawables.
        if(compoundDrawables != null && compoundDrawables.isNotEmpty()) {
            val size = context.resources.getDimension(R.dimen.dp_22).toInt()
            // Index 1 is the top drawable; resize it and keep only that one
            compoundDrawables.forEachIndexed { index, drawable ->
                if(index ==1) {
                    drawable?.setBounds(0,0,size,size)
                    setCompoundDrawables(null, drawable, null,null)
                }
            }
        }
        // A plain float text size is taken as sp.
        textSize = 14f
        setTextColor(ContextCompat.getColor(context,R.color.c_000000))
        compoundDrawablePadding = context.resources.getDimension(R.dimen.dp_6).toInt()
        gravity = Gravity.CENTER
        // A label whose trimmed length is exactly 2 gets two spaces on each side, so "ab" becomes
        // "  ab  ".
        if(text.toString().trim().length == 2) {
            setText("  $text  ")
        }

    }
}
