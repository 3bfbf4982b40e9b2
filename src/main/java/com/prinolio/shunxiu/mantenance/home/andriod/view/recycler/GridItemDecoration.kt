package com.prinolio.shunxiu.mantenance.home.andriod.view.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a grid of spanCount equal columns: horizontalSpacing between the columns, edgeSpacing
 * at the left and right of the grid, verticalSpacing between the rows.
 */
class GridItemDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val edgeSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        setColumnOffsets(outRect, position % spanCount, spanCount, edgeSpacing, horizontalSpacing, edgeSpacing)
        // The first row gets no top space; nothing goes below the last row.
        outRect.top = if (position < spanCount) 0 else verticalSpacing
    }

    companion object {
        /**
         * Left and right offsets of a column so that every column keeps the same width: each gives
         * up (left + right + the gaps) / columns.
         */
        fun setColumnOffsets(outRect: Rect, column: Int, spanCount: Int, left: Int, spacing: Int, right: Int) {
            // Integer division drops any remainder. Example: 2 columns, left = right = 16, spacing
            // 8: share 20; column 0 gets 16 and 4, column 1 gets 4 and 16, a gap of 8.
            val share = (left + right + (spanCount - 1) * spacing) / spanCount
            outRect.left = left + column * (spacing - share)
            outRect.right = share - outRect.left
        }
    }
}
