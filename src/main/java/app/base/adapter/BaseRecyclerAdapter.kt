package app.base.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import app.widget.BaseViewHolder

/**
 * A list adapter over its own items, with the paging state that its screens read: whether more
 * can be loaded, and the page size.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder>(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    val items: MutableList<T> = ArrayList()
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var hasMore = false
    var pageSize = 20

    override fun getItemCount() = items.size

    fun isEmpty() = items.isEmpty()

    fun setData(list: List<T>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun addData(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun removeAt(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }
}
