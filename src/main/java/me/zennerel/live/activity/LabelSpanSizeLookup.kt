/*
 * Gives a grid cell every column of the manager when the adapter marks its position full-span, and
 * one column otherwise.
 */
package me.zennerel.live.activity

import android.support.v7.widget.GridLayoutManager
import me.zennerel.live.adapter.LiveLabelListAdapter

class LabelSpanSizeLookup(private val adapter: LiveLabelListAdapter,
                          private val manager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (adapter.isFullSpan(position)) manager.spanCount else 1
    }
}
