package com.prinolio.shunxiu.mantenance.home.andriod.view.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a vertical list: space between the items, firstTop above the first one, horizontal
 * at its left and right.
 */
class LinearLayoutDecoration(
    private val space: Int,
    private val firstTop: Int,
    private val horizontal: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position keep zero offsets.
        if (position == RecyclerView.NO_POSITION) return
        // Space goes above each item only, so nothing is added below the last one.
        outRect.top = if (position == 0) firstTop else space
        outRect.left = horizontal
        outRect.right = horizontal
    }
}
