/*
 * Feeds a RecyclerView with chat-room search results, framed by a header row at the top and a
 * load-more row at the bottom. Callers append pages or replace the list through updateClusters, or
 * empty it with clear, and each of these notifies a full data-set change. getItemViewType maps a
 * position to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it, with result rows reading the list at position minus one. Tapping a result row hands
 * its ChatRoomInfo to item_click.
 */
package app.search.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.HighlightingAdapter
import app.base.adapter.LoadMoreViewHolder
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.lark.R.string as StringRes
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.im.ChatRoomInfo

class SearchClusterAdapter(val context: Context, val item_click: (ChatRoomInfo) -> Unit)
    : HighlightingAdapter<RecyclerView.ViewHolder>(), AdapterHelper {
    /**
     * Passed unchanged to the load-more row on every bind. Setting it does not notify the adapter,
     * so the footer shows a new value only after the row is bound again.
     */
    var loading: Boolean = false
    var mSearchClusterList = ArrayList<ChatRoomInfo>()

    /**
     * With reset true the old results are dropped first, so a new query replaces them; with reset
     * false the list is appended to. A null or empty list adds nothing but still notifies, so
     * reset with null empties the view.
     */
    fun updateClusters(list: List<ChatRoomInfo>?, reset: Boolean = false) {
        if (reset) {
            mSearchClusterList.clear()
        }
        if (list != null && !list.isEmpty()) {
            mSearchClusterList.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        mSearchClusterList.clear()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        return when (viewType) {
            0 -> {
                v = LayoutInflater.from(context).inflate(LayoutRes.layout_load_more, parent, false)
                LoadMoreViewHolder(v)
            }
            1 -> {
                v = LayoutInflater.from(context).inflate(LayoutRes.user_item_search_cluster, parent, false)
                ClusterViewHolder(v)
            }
            2 -> {
                v = LayoutInflater.from(context).inflate(LayoutRes.user_item_search_header, parent, false)
                SearchHeaderViewHolder(v)
            }
            else -> {
                v = LayoutInflater.from(context).inflate(LayoutRes.layout_load_more, parent, false)
                LoadMoreViewHolder(v)
            }
        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchHeaderViewHolder) {
            holder.setTitle(StringRes.search_cluster)
        } else if (holder is ClusterViewHolder) {
            // Position 0 is the header, so result rows are shifted by one: position 3 reads index
            // 2.
            val item = mSearchClusterList[position - 1]
            holder.bindCluster(item)
        } else if (holder is LoadMoreViewHolder) {
            holder.bind(loading, mSearchClusterList.size, 10)
        }
    }

    /**
     * The header and footer exist only when there is at least one result: 3 results give 5 rows,
     * and none give 0 rows, so an empty search shows nothing at all.
     */
    override fun getItemCount() = if (mSearchClusterList.isEmpty()) 0 else mSearchClusterList.size + 2
    // 2: header at the top, 0: load-more footer at the end, 1: search results in between
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            2
        } else if (position == mSearchClusterList.size + 1) {
            0
        } else {
            1
        }
    }


    inner class ClusterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindCluster(tabFindGroupInfo: ChatRoomInfo) {
            Glide.with(context)
                    .load(formatTextLimit(tabFindGroupInfo.icon, 44, context))
                    .apply(getRequestOptions())
                    .into(view.findViewById<CircleImageView>(IdRes.iv_cluster_avatar))

            // A room with a null or empty name hides the name view. Because rows are recycled, the
            // other branch must also set the view visible again.
            if (!tabFindGroupInfo.name.isNullOrEmpty()) {
                view.findViewById<TextView>(IdRes.tv_cluster_nickname).visibility = View.VISIBLE
                view.findViewById<TextView>(IdRes.tv_cluster_nickname)
                        .text = highlightText(keyword, tabFindGroupInfo.name)
            } else {
                view.findViewById<TextView>(IdRes.tv_cluster_nickname).visibility = View.GONE
            }
            // The listener is replaced on each bind, so a recycled row reports the room it now
            // shows.
            itemView.setOnClickListener { item_click(tabFindGroupInfo) }
        }
    }
}
