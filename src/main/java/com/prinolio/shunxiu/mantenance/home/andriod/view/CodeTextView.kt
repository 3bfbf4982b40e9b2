/*
 * Draws a string as a row of separate boxed characters, one 40dp square TextView per character.
 * The color and pixel text size come from XML attributes and are applied when setText builds the
 * boxes. Changing them afterwards would not restyle boxes that already exist.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils

class CodeTextView : LinearLayout {
	private var text: String? = "000000"
	private var textColor = Color.parseColor("#FF7500")
	private var textSize: Float = context.resources.getDimension(R.dimen.sp_14)

	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
		context, attrs, defStyle
	) {
		// Without attributes no boxes are built, so the row stays empty until setText is called,
		// even though text holds a default.
		if (attrs != null) {
			initView(context, attrs)
		}
	}

	private fun initView(context: Context, attrs: AttributeSet) {
		val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.codeTextView)
		// getString returns null when the attribute is absent, and setText then leaves the row
		// empty.
		text = obtainStyledAttributes.getString(R.styleable.codeTextView_code_text)
		textColor = obtainStyledAttributes.getColor(
			R.styleable.codeTextView_code_text_color,
			Color.parseColor("#FF7500")
		)
		textSize =
			obtainStyledAttributes.getDimension(
				R.styleable.codeTextView_code_text_size,
				context.resources.getDimension(R.dimen.sp_14)
			)
		setText(text)
		// This padding is in raw pixels, unlike the dp-based box size.
		setPadding(10, 10, 10, 10)
		obtainStyledAttributes.recycle()
	}


	fun getText(): String? {
		return text
	}

	fun setText(text: String?) {
		this.text = text
		// A null text keeps the current boxes, while an empty string removes them all.
		if (text != null) {
			removeAllViews()
			for (element in text) {
				val ch: Char = element
				val textView = TextView(getContext())
				val params = LinearLayout.LayoutParams(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(40f))
				// The margins are raw pixels, so the gap between boxes varies with screen density.
				params.setMargins(8, 0, 8, 0)
				addView(textView)
				textView.background = AppCompatResources.getDrawable(getContext(), R.drawable.shape_8_gray_bg)
				textView.gravity = Gravity.CENTER
				textView.layoutParams = params
				textView.setTextColor(textColor)
				// textSize holds a pixel dimension, so it is applied in pixels.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
				val next = ch.toString()
				textView.text = next
			}
		}
	}
}
