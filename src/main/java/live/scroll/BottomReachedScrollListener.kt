/*
 * Calls onBottomReached when scrolling stops with the guest list's last item at least partly
 * visible, unless the RecyclerView's tag is true.
 */
package live.scroll

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import live.chat.adapter.LiveGuestListAdapter

class BottomReachedScrollListener(val onBottomReached: () -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A null tag counts as false; a tag that is not a Boolean makes the cast throw.
            val isRtl = if (recyclerView.tag == null) false else recyclerView.tag as Boolean
            if (!isRtl) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val adapter = recyclerView.adapter as LiveGuestListAdapter
                // With 10 items the check passes at position 9, even if that item is only partly
                // visible. With no items, both sides are -1, so the callback still fires.
                if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    onBottomReached.invoke()
                }
            }
        }
    }
}
