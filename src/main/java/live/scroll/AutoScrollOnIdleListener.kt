/*
 * When scrolling stops, turns the chat adapter's animEnabled on if the list is empty or its last
 * item is fully visible, and off otherwise.
 */
package live.scroll

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import live.chat.adapter.LiveMessageAdapter as LiveChatAdapter

/**
 * 滚动停止时检查位置:
 *
 * 1. 当RecyclerView处于最底部(或没有数据)时, 调用setAnimEnabled(true)
 * 2. 否则调用setAnimEnabled(false)
 */
class AutoScrollOnIdleListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Both casts throw unless the list uses a LinearLayoutManager and a
            // LiveMessageAdapter.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val adapter = recyclerView.adapter as LiveChatAdapter
            // A last item that is only partly visible counts as not at the bottom: with 20 items,
            // 19 turns animation on and 18 turns it off.
            val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            val count = adapter.count()
            adapter.animEnabled = (count == 0 || lastPosition == count - 1)
        }
    }
}
