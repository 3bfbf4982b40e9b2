/*
 * A text view whose background is a rounded GradientDrawable built from XML attributes for fill
 * color, stroke width and color, and corner radius. The text is always centered.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import com.prinolio.shunxiu.mantenance.home.andriod.R

class LiveText : androidx.appcompat.widget.AppCompatTextView {
	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context, attrs, defStyleAttr
	) {
		if (attrs != null) {
			retrieveAttributes(context, attrs)
		}
	}

	//获取自定义属性
	private fun retrieveAttributes(context: Context, attrs: AttributeSet) {
		val ta = context.obtainStyledAttributes(attrs, R.styleable.LiveText)
		// The defaults are a white fill, a white stroke of width 0 (so no stroke shows) and a 13
		// px corner radius.
		val drawableColor = ta.getColor(0, Color.WHITE)
		val drawable =
			GradientDrawable().apply {
				setColor(drawableColor)// 填充色
				setStroke(
					ta.getDimension(3,0f).toInt(),
					ta.getColor(2, Color.WHITE)
				)
				cornerRadius = ta.getDimension(1, 13F)
			}
		background = drawable
		ta.recycle()
		// Applied after the XML is read, so this replaces any gravity set in the layout.
		gravity = Gravity.CENTER
	}
}
