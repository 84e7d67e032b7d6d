package me.zennerel.live

import android.support.v7.widget.RecyclerView

/** Lays a list out at a phone's size and taps the row at position. */
fun RecyclerView.clickAt(position: Int) {
    measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}
