/*
 * A numeric password field that hides its real text and paints textLength boxes, with a dot for
 * each typed digit. The input filter caps the text at textLength. Each text change invalidates the
 * view so that onDraw repaints from the current length, and then the whole text goes to the
 * listener if one is set.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.prinolio.shunxiu.mantenance.home.andriod.R

/**
 * A password field of textLength digits, drawn as a row of boxes with a dot for each digit typed.
 */
class PwdEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Both the input cap and the number of boxes drawn come from this value.
     */
    val textLength = 6

    private var listener: OnPwdTextChangeListener? = null
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    interface OnPwdTextChangeListener {
        fun onTextChange(pwd: String?)
    }

    init {
        // Digits typed beyond six are dropped, so there are never more dots than boxes.
        filters = arrayOf(InputFilter.LengthFilter(textLength))
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        isCursorVisible = false
        // The typed digits are transparent and onDraw never calls super.onDraw, so only the boxes
        // and dots appear.
        setTextColor(Color.TRANSPARENT)
        background = null
        minHeight = resources.getDimensionPixelSize(R.dimen.dp_48)
        boxPaint.style = Paint.Style.STROKE
        // The stroke is one density unit wide, for example 3 pixels at density 3.
        boxPaint.strokeWidth = resources.displayMetrics.density
        boxPaint.color = ContextCompat.getColor(context, R.color.c_999999)
        dotPaint.color = ContextCompat.getColor(context, R.color.c_333333)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                invalidate()
                // The listener gets the full text after every change, including deletions; the
                // text is null only if the Editable is null.
                listener?.onTextChange(s?.toString())
            }
        })
    }

    fun setOnPwdTextChangeListener(listener: OnPwdTextChangeListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // The width is split evenly, so 600 pixels gives six boxes of 100 each; the dot for box i
        // sits at that box's center with radius height / 8.
        val boxWidth = width.toFloat() / textLength
        val typed = text?.length ?: 0
        for (i in 0 until textLength) {
            val left = i * boxWidth
            canvas.drawRect(left, 0f, left + boxWidth, height.toFloat(), boxPaint)
            if (i < typed) {
                canvas.drawCircle(left + boxWidth / 2, height / 2f, height / 8f, dotPaint)
            }
        }
    }
}
