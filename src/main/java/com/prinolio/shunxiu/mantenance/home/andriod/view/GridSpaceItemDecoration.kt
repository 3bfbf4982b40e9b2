package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.GridItemDecoration

/**
 * Spacing of a grid of spanCount equal columns: spacing between the columns, edge at the left and
 * right of the grid and above every row.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val edge: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Column is position % spanCount, so every item must take one span.
        GridItemDecoration.setColumnOffsets(outRect, position % spanCount, spanCount, edge, spacing, edge)
        // Applies above every row, the first included; nothing goes below the last row.
        outRect.top = edge
    }
}
