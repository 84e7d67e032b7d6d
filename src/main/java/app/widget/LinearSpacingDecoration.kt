/*
 * Item decoration that gives every item the configured spacing, then clears the left offset of the
 * first item and the right offset of the last.
 */
package app.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class LinearSpacingDecoration : RecyclerView.ItemDecoration() {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0
    fun setSpacing(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        outRect[left, top, right] = bottom
        parent.adapter?.apply {
            val itemCount = this.itemCount
            val position = parent.getChildLayoutPosition(view)
            // when takes only the first match, so with a single item only its left offset is
            // cleared.
            when(position){
                0->outRect.left=0
                itemCount-1->outRect.right=0
            }
        }
    }
}
