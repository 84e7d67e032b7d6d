/*
 * Item decoration for grid and staggered-grid RecyclerViews that gives every item the configured
 * left, top, right and bottom spacing. Unless edges are disabled, it zeroes the spacing on the
 * sides that face the list's outer edge. Rows and columns are derived from the adapter position
 * and span count alone, as if every item took one span. For horizontal orientation the offsets are
 * transposed before they are written.
 */
package app.widget

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0
    var includeEdge = true
    fun setSpacing(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun isLastColumn(spanCount: Int, position: Int): Boolean {
        // E.g. with spanCount 3, positions 2, 5 and 8 are in the last column.
        return (position + 1) % spanCount == 0
    }

    fun isFirstRow(spanCount: Int, position: Int): Boolean {
        return position / spanCount == 0
    }

    fun isFirstColumn(spanCount: Int, position: Int): Boolean {
        return position % spanCount == 0
    }

    /**
     * lastRows is the size of a partial final row. With 7 items in 3 spans it is 1, so only
     * position 6 is in the last row; with 6 items it is 0, so positions 3 to 5 are.
     */
    fun isLastRow(itemCount: Int, spanCount: Int, position: Int): Boolean {
        val lastRows = itemCount % spanCount
        return if (lastRows == 0) position >= itemCount - spanCount else position >= itemCount - lastRows
    }

    fun disableEdges() {
        includeEdge = false
    }

    fun applyOffsets(
        outRect: Rect, left: Int, top: Int, right: Int,
        bottom: Int, ltr: Boolean
    ) {
        if (ltr) {
            // The indexed assignment calls Rect.set(left, top, right, bottom). When ltr is false
            // the pairs are swapped: left goes to top, top to left, right to bottom and bottom to
            // right.
            outRect[left, top, right] = bottom
        } else {
            outRect[top, left, bottom] = right
        }
    }

    fun getSpanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        // Stays -1 for any other layout manager, and getItemOffsets then writes no offsets for
        // that item.
        var spanCount = -1
        when (layoutManager) {
            is GridLayoutManager -> {
                spanCount = layoutManager.spanCount
            }
            is StaggeredGridLayoutManager -> {
                spanCount = layoutManager.spanCount
            }
        }
        return spanCount
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        parent.adapter?.apply {
            val itemCount = this.itemCount
            val position = parent.getChildAdapterPosition(view)
            val spanCount = getSpanCount(parent)
            val layoutManager = parent.layoutManager
            var adjustedTop = top
            var adjustedRight = right
            var adjustedLeft = left
            var adjustedBottom = bottom

            // Edge zeroing runs only while includeEdge is true, which is its default; after
            // disableEdges every item gets the full spacing.
            if (includeEdge) {
                // 第一行
                if (isFirstRow(spanCount, position)) {
                    adjustedTop = 0
                }
                // 是最后一列
                if (isLastColumn(spanCount, position)) {
                    adjustedRight = 0
                }
                // 第一列
                if (isFirstColumn(spanCount, position)) {
                    adjustedLeft = 0
                }
                // 最后一行
                if (isLastRow(itemCount, spanCount, position)) {
                    adjustedBottom = 0
                }
            }
            when (layoutManager) {
                is GridLayoutManager -> {
                    applyOffsets(
                        outRect, adjustedLeft,
                        adjustedTop, adjustedRight,
                        adjustedBottom, layoutManager.orientation == LinearLayoutManager.VERTICAL
                    )
                }
                is StaggeredGridLayoutManager -> {
                    applyOffsets(
                        outRect, adjustedLeft,
                        adjustedTop, adjustedRight,
                        adjustedBottom, layoutManager.orientation == StaggeredGridLayoutManager.VERTICAL
                    )
                }
            }
        }
    }
}
