package me.zennerel.common.widget

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewGroup

/** A pull-to-refresh list: its RecyclerView asks for the next page when scrolled to the end. */
class SwipeRefreshTableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SwipeRefreshLayout(context, attrs) {
    val recyclerView = RecyclerView(context)
    private var loadMoreListener: OnLoadMoreListener? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !isRefreshing && !rv.canScrollVertically(1)) loadMoreListener?.onLoadMore()
            }
        })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    fun interface OnLoadMoreListener {
        fun onLoadMore()
    }
}
