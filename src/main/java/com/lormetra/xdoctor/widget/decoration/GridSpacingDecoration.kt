/*
 * Spaces grid items evenly by splitting the spacing between adjacent columns according to the
 * column index, with or without outer edges. The column count comes from a GridLayoutManager, or
 * is 1 for other managers, and an item's column is its position modulo that count.
 */
package com.lormetra.xdoctor.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距，列数取自 GridLayoutManager
 *
 * @param spacing 间距（px）
 * @param includeEdge 四周边缘是否也留间距
 */
class GridSpacingDecoration(private val spacing: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        if (includeEdge) {
            // Spacing 30 with 3 columns gives lefts 30, 20, 10 and rights 10, 20, 30: each column
            // loses 40 px, and edges and gaps are all 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Without edges: lefts 0, 10, 20 and rights 20, 10, 0 give 30 px gaps and none at the
            // sides, and the first row gets no top spacing.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
