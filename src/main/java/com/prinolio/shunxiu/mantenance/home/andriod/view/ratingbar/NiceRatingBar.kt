/*
 * Fills a horizontal layout with five star images, each padded by the dp_5 dimension. A tap calls
 * rate with that star's one-based position, which stores the rating, redraws every star's opacity
 * and then informs the listener, whereas setRating only stores and redraws.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R

/**
 * A row of five stars to rate with: tapping a star rates that many, and the stars up to it light up.
 */
class NiceRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: ((Float) -> Unit)? = null

    private var rating = 0f

    init {
        orientation = HORIZONTAL
        val pad = resources.getDimensionPixelSize(R.dimen.dp_5)
        for (i in 0 until STAR_COUNT) {
            val star = ImageView(context)
            star.setImageResource(R.mipmap.start)
            star.setPadding(pad, pad, pad, pad)
            // Adding 1 maps index 0 to rating 1, so the third star rates 3.
            star.setOnClickListener { rate(i + 1f) }
            addView(star)
        }
        showRating()
    }

    fun setOnRatingChangedListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    fun setRating(value: Float) {
        rating = value
        showRating()
    }

    private fun rate(value: Float) {
        setRating(value)
        listener?.invoke(value)
    }

    private fun showRating() {
        for (i in 0 until childCount) {
            // A star is lit when its index is below the rating: 2.5 lights indices 0 to 2, while 0
            // dims all five to 0.3.
            getChildAt(i).alpha = if (i < rating) 1f else 0.3f
        }
    }

    companion object {
        private const val STAR_COUNT = 5
    }
}
