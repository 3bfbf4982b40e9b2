package com.prinolio.shunxiu.mantenance.home.andriod.view.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassContentModel

/**
 * Spacing of a grid of categories under headers: a header row spans the width; the rows under it
 * count their columns from the header. left and right are the grid's edges, spacing the gap
 * between columns and above every row.
 */
class GridItemClassDecoration(
    private val spanCount: Int,
    private val left: Int,
    private val spacing: Int,
    private val right: Int,
    private val list: List<ClassContentModel>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items past the end of list get no offsets.
        if (position == RecyclerView.NO_POSITION || position >= list.size) return
        outRect.top = spacing
        if (list[position].isHeader) {
            outRect.left = left
            outRect.right = right
            // A header spans the width, so it takes only the grid's edges.
            return
        }
        // Scan back to the nearest header, -1 if none; with spanCount 4, a header at 3 puts item 7
        // in column (7 - 3 - 1) % 4 = 3.
        var header = position - 1
        while (header >= 0 && !list[header].isHeader) header--
        val column = (position - header - 1) % spanCount
        GridItemDecoration.setColumnOffsets(outRect, column, spanCount, left, spacing, right)
    }
}
