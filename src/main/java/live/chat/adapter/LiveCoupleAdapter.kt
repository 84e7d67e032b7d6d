package live.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.LoadMoreViewHolder
import app.live.list.LabelListViewHolder
import app.live.list.LiveRoomViewHolder
import me.zennerel.core.model.live.LiveInfoBrief
import me.zennerel.core.model.live.LiveLabel
import me.zennerel.lark.R

/**
 * A grid of live rooms (LiveRoomViewHolder cards) with a full-width footer while more pages can be
 * loaded; a tap on a card hands its liveId and position to onRoomClick. A page that has labels shows
 * them first, in one LabelListViewHolder row; a tap on a label hands its id and name to onLabelClick.
 */
class LiveCoupleAdapter(val context: Context, val onRoomClick: (liveId: String, position: Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val lives = ArrayList<LiveInfoBrief>()
    private var more = false
    private var totalCountListener: ((Int) -> Unit)? = null
    private var labels: List<LiveLabel> = emptyList()
    var onLabelClick: (labelId: Int, name: String) -> Unit = { _, _ -> }
    private val head get() = if (labels.isEmpty()) 0 else 1

    fun setLabels(list: List<LiveLabel>) {
        labels = list
        notifyDataSetChanged()
    }

    fun setTotalCountListener(listener: (Int) -> Unit) { totalCountListener = listener }

    fun setHasMore(hasMore: Boolean) {
        if (more == hasMore) return
        more = hasMore
        if (hasMore) notifyItemInserted(head + lives.size) else notifyItemRemoved(head + lives.size)
    }

    fun hasMore() = more

    fun isFullSpan(position: Int) = position < head || position >= head + lives.size

    fun removeAll() {
        lives.clear()
        notifyDataSetChanged()
        totalCountListener?.invoke(0)
    }

    fun addLives(list: List<LiveInfoBrief>) {
        val start = lives.size
        lives.addAll(list)
        notifyItemRangeInserted(head + start, list.size)
        totalCountListener?.invoke(lives.size)
    }

    override fun getItemCount() = head + lives.size + if (more) 1 else 0

    override fun getItemViewType(position: Int) = if (position < head) 2 else if (isFullSpan(position)) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == 2) return LabelListViewHolder(inflater.inflate(R.layout.live_item_label_list, parent, false), onLabelClick)
        return if (viewType == 1) LoadMoreViewHolder(inflater.inflate(R.layout.layout_load_more, parent, false))
        else LiveRoomViewHolder(inflater.inflate(R.layout.live_item_room, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LiveRoomViewHolder -> holder.bind(lives[position - head], position - head, onRoomClick)
            is LabelListViewHolder -> holder.bindLabels(labels)
            is LoadMoreViewHolder -> holder.bind(true, lives.size, 0)
        }
    }
}
