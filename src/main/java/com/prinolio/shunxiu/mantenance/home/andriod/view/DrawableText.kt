/*
 * Resizes one compound drawable of a text view and can paint a rounded solid background, both from
 * XML attributes. The direction attribute picks which of the four compound slots (left, top,
 * right, bottom) is kept; that drawable is given the configured width and height, and the other
 * slots are cleared. When a background color is set, it becomes a GradientDrawable with the
 * configured corner radius.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import com.prinolio.shunxiu.mantenance.home.andriod.R

class DrawableText : androidx.appcompat.widget.AppCompatTextView {
	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs, defStyleAttr
	) {
		if (attrs != null) {
			retrieveAttributes(context, attrs)
		}
	}

	//获取自定义属性
	private fun retrieveAttributes(context: Context, attrs: AttributeSet) {
		val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DrawableText)
		val drawables = compoundDrawables
		// TextView returns a four-element array here, even when every slot is empty, so this
		// branch runs on every inflation from XML.
		if (drawables != null && drawables.isNotEmpty()) {
			//文本内容
			val text = text.toString().trim()
			val tempBound = Rect()
			//是否有内容
			var hasText = false
			var textHeight = 0
			var textWidth: Float
			if (text.isNotEmpty()) {
				hasText = true
				paint.getTextBounds(text, 0, text.length, tempBound)
				textHeight = tempBound.height()
			}
			if (hasText) {
				//设置文字宽度
				textWidth = paint.measureText(text)
			}
			//图标宽高
			val drawableWidth =
				obtainStyledAttributes.getDimension(4, 22f)
					.toInt()
			val drawableHeight =
				obtainStyledAttributes.getDimension(3, 22f)
					.toInt()
			val drawableDirection =
				obtainStyledAttributes.getInt(0, 0)
			val drawables = compoundDrawables
			for (i in drawables.indices) {
				val drawable = drawables[i]
				// For example, direction 2 keeps only the right drawable, and any value above 2
				// falls to the bottom slot.
				if (i == drawableDirection) {
					// A null drawable in that slot is left without bounds.
					drawable?.setBounds(0, 0, drawableWidth, drawableHeight)
					when (drawableDirection) {
						0 -> setCompoundDrawables(drawable, null, null, null)
						1 -> setCompoundDrawables(null, drawable, null, null)
						2 -> setCompoundDrawables(null, null, drawable, null)
						else -> setCompoundDrawables(null, null, null, drawable)
					}

					break
				}
			}

		}
		val drawable_background =
			obtainStyledAttributes.getColor(1, -1)
		// -1 means "no color", so a color whose Int value is also -1 (opaque white) leaves the
		// default background in place.
		if (drawable_background != -1) {
			val gradientDrawable = GradientDrawable()
			gradientDrawable.setColor(drawable_background)
			gradientDrawable.cornerRadius =
				obtainStyledAttributes.getDimension(
					2, 8f
				)
			background = gradientDrawable
		}
		obtainStyledAttributes.recycle()
		// Set last, so this vertical centering replaces any gravity given in XML.
		gravity = Gravity.CENTER_VERTICAL

	}
}
