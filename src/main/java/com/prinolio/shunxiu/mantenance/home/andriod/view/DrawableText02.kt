/*
 * A compound view that inflates a layout into itself and sets up its single TextView from XML:
 * icon, rounded background, text, size, color and alignment. The attributes are read only when the
 * view is built from XML. After that, the public setters change the icon, text, boldness and
 * color. setDrawable reuses the icon size, padding and direction stored during inflation. If no
 * icon was given in XML, those values stay 0, so setIcon then places a zero-size icon on the left.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.prinolio.shunxiu.mantenance.home.andriod.R

class DrawableText02 : LinearLayoutCompat {
	private var iconWidth: Int = 0
	private var iconHeight: Int = 0
	private var iconTextDrawablePadding:Int = 0
	private var direction: Int = 0
	/**
	 * Assigned only in retrieveAttributes; on a view built without attributes, any setter throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var textView: TextView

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
		// Inflating with this view as root attaches the layout and returns this view, so
		// findViewById searches the new children.
		textView = LayoutInflater.from(context).inflate(R.layout.view_drawable_text, this)
			.findViewById(R.id.tv_drawable)
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableText02)
		val drawable = typedArray.getDrawable(4)
		// Icon size, padding and direction are read only when an icon is given in XML; otherwise
		// they keep their zero defaults.
		if (drawable != null) {
			//图标宽高
			iconWidth = typedArray.getDimension(10, 22f).toInt()
			iconHeight = typedArray.getDimension(5, 22f).toInt()
			iconTextDrawablePadding = typedArray.getDimension(8, 22f).toInt()
			direction = typedArray.getInt(0, 0)
			setDrawable(drawable)
		}

		// -1 means "no color", so opaque white cannot be chosen as a background.
		val bgColor = typedArray.getColor(2, -1)
		if (bgColor != -1) {
			val gradientDrawable = GradientDrawable()
			gradientDrawable.setColor(bgColor)
			gradientDrawable.cornerRadius = typedArray.getDimension(3, 8f)
			background = gradientDrawable
		}

		// getDimension yields pixels, so the size is applied in pixels; the default is 22 px.
		val textSize = typedArray.getDimension(9, 22f)
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

		val text = typedArray.getString(6)
		textView.text = text

		val textColor = typedArray.getColor(7, Color.BLACK)
		textView.setTextColor(textColor)

		// Mode 1 stretches the text across the width and aligns it to the start, vertically
		// centered; any other value centers it both ways.
		when (typedArray.getInt(1, 0)) {
			1 -> {
				// This relies on the inflated TextView already carrying layout params from its
				// parent.
				textView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
				gravity = Gravity.CENTER_VERTICAL
				textView.gravity = Gravity.CENTER_VERTICAL
			}

			else -> {
				gravity = Gravity.CENTER
				textView.gravity = Gravity.CENTER
			}
		}
		typedArray.recycle()

	}

	private fun setDrawable(drawable: Drawable) {
		drawable.setBounds(0, 0, iconWidth, iconHeight)
		when (direction) {
			0 -> textView.setCompoundDrawables(drawable, null, null, null)
			1 -> textView.setCompoundDrawables(null, drawable, null, null)
			2 -> textView.setCompoundDrawables(null, null, drawable, null)
			else -> textView.setCompoundDrawables(null, null, null, drawable)
		}
		textView.compoundDrawablePadding = iconTextDrawablePadding
	}

	/**
	 * A null drawable is ignored and the current icon stays.
	 */
	fun setIcon(bankIconDrawable: Drawable?) {
		bankIconDrawable?.let {
			setDrawable(it)
		}
	}

	fun setText(text: String?) {
		text?.let {
			textView.text = text
		}
	}

	/**
	 * The bold typeface is never reset, so later setText calls stay bold too.
	 */
	fun setTextBold(text: String?) {
		text?.let {
			textView.typeface = Typeface.DEFAULT_BOLD
			textView.text = it
		}
	}

	fun setTextColor(redColor: Int) {
		textView.setTextColor(redColor)
	}
}
