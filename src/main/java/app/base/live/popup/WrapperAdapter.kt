package app.base.live.popup

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/** An adapter that shows another adapter's items, following its changes. */
open class WrapperAdapter<VH : RecyclerView.ViewHolder>(val adapter: RecyclerView.Adapter<VH>) : RecyclerView.Adapter<VH>() {
    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = adapter.onBindViewHolder(holder, position)

    override fun getItemCount() = adapter.itemCount

    override fun getItemViewType(position: Int) = adapter.getItemViewType(position)
}

/** Shows its adapter's items over and over, so the pager can go round in either direction. */
class LoopWrapperAdapter<VH : RecyclerView.ViewHolder>(val pager: RecyclerView, adapter: RecyclerView.Adapter<VH>) : WrapperAdapter<VH>(adapter) {
    fun getActualItemCount() = adapter.itemCount

    override fun getItemCount() = if (getActualItemCount() > 0) Int.MAX_VALUE else 0

    override fun onBindViewHolder(holder: VH, position: Int) = adapter.onBindViewHolder(holder, position % getActualItemCount())

    override fun getItemViewType(position: Int) = adapter.getItemViewType(position % getActualItemCount())
}
