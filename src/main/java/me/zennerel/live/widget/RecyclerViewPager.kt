package me.zennerel.live.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import app.base.live.popup.WrapperAdapter

/** A horizontal list that settles on one whole item (page) at a time, showing its adapter through a wrapper. */
open class RecyclerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RecyclerView(context, attrs, defStyle) {
    private var wrapper: WrapperAdapter<*>? = null
    private var current = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    @Suppress("UNCHECKED_CAST")
    open fun createWrapperAdapter(adapter: Adapter<*>): WrapperAdapter<*> =
            adapter as? WrapperAdapter<*> ?: WrapperAdapter(adapter as Adapter<ViewHolder>)

    fun getWrapperAdapter() = wrapper

    override fun setAdapter(adapter: Adapter<*>?) {
        wrapper = adapter?.let { createWrapperAdapter(it) }
        super.setAdapter(wrapper)
    }

    /** The page shown: the last one scrolled to, or the one a swipe settled on. */
    fun getCurrentPosition() = current

    override fun scrollToPosition(position: Int) {
        current = position
        super.scrollToPosition(position)
    }

    override fun smoothScrollToPosition(position: Int) {
        current = position
        super.smoothScrollToPosition(position)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            val lm = layoutManager as? LinearLayoutManager ?: return
            val first = lm.findFirstCompletelyVisibleItemPosition()
            if (first != NO_POSITION) current = first
        }
    }
}
