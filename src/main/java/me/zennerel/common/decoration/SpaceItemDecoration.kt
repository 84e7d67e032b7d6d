package me.zennerel.common.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** The same space on each side of every item. */
class SpaceItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
        RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
