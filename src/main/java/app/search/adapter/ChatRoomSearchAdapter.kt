/*
 * Feeds a RecyclerView with one section of chat-room search results, made of a header row, one row
 * per ChatRoomInfo and an expand/collapse footer. Callers push results through updateItems, which
 * replaces the list, stores a separate total count and refreshes every row. getItemViewType and
 * getItemCount derive the row kinds from the list size, and onBindViewHolder matches each holder
 * to its data. Tapping a row passes its ChatRoomInfo to item_click. Tapping the footer flips the
 * shared expanded flag and reports the new value through footer_click.
 */
package app.search.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.base.adapter.AdapterHelper
import app.base.adapter.HighlightingAdapter
import me.zennerel.lark.R

import java.util.ArrayList

import kotlinx.android.synthetic.main.user_item_search_buddy.view.*
import kotlinx.android.synthetic.main.user_layout_search_bridge_footer.view.*

import me.zennerel.core.model.im.ChatRoomInfo

class ChatRoomSearchAdapter(val context: Context, val item_click:(ChatRoomInfo) -> Unit, val footer_click: (Boolean) -> Unit) :
    HighlightingAdapter<RecyclerView.ViewHolder>(), AdapterHelper {
    /**
     * Total number of matches supplied by the caller. Only the footer reads it, so it can be
     * larger than chatRoomList.size.
     */
    var totalCount:Int = 0
    var chatRoomList = ArrayList<ChatRoomInfo>()
    /**
     * Shared by every footer binding. Only a footer tap flips it, and updateItems never resets it,
     * so it carries over to new result lists.
     */
    private var expanded:Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder:RecyclerView.ViewHolder = when(viewType) {
            2 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.user_item_search_header, parent, false).run { SearchHeaderViewHolder(this) }
            }
            1 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.user_item_search_buddy, parent, false).run { ChatRoomViewHolder(this) }
            }
            0 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.user_layout_search_bridge_footer, parent, false).run { ChatRoomFooterViewHolder(this) }
            }
            else ->{
                LayoutInflater.from(context)
                    .inflate(R.layout.user_layout_search_bridge_footer, parent, false).run { ChatRoomFooterViewHolder(this) }
            }
        }
        return holder
    }

    /**
     * The list is cleared first, so a null or empty list leaves the adapter with zero rows, and
     * the header and footer disappear too.
     */
    fun updateItems(list:List<ChatRoomInfo>?, totalCount:Int){
        this.totalCount = totalCount
        chatRoomList.clear()
        if(list!=null && !list.isEmpty())
            chatRoomList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchHeaderViewHolder){
            holder.setTitle(R.string.search_cluster)
        }
        else if(holder is ChatRoomViewHolder)
            // Position 0 is the header, so row position p shows list index p - 1. With three
            // rooms, positions 1 to 3 read indices 0 to 2.
            holder.bind(chatRoomList[position - 1])
        else if (holder is ChatRoomFooterViewHolder)
            holder.updateFooter(totalCount)
    }

    // 2: header, 0: footer, 1: result item
    override fun getItemViewType(position: Int): Int {
        // Rows run header, items, footer. With three rooms, position 0 gives 2, positions 1 to 3
        // give 1 and position 4 gives 0.
        return if(position == 0)
            2
        else if (position == chatRoomList.size + 1)
            0
        else
            1
    }

    override fun getItemCount(): Int {
        // Two extra rows hold the header and the footer. An empty list yields no rows at all, not
        // a lone header and footer.
        return if (chatRoomList.isEmpty()) 0 else chatRoomList.size + 2
    }

    inner class ChatRoomViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        fun bind(chatRoomInfo:ChatRoomInfo){
            com.bumptech.glide.Glide.with(context).load(formatTextLimit(chatRoomInfo.icon, 44, context))
                .apply(getRequestOptions())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.RoundedCornersTransformation(5, 0)))
                .into(view.iv_buddy_avatar)
            // Both visibilities are set on every bind because holders are recycled. The name is
            // highlighted against the adapter's keyword.
            view.tv_buddy_nickname.visibility = View.VISIBLE
            view.tv_buddy_note.visibility = View.GONE
            view.tv_buddy_nickname.text = highlightText(keyword, chatRoomInfo.name)
            itemView.setOnClickListener{item_click(chatRoomInfo)}
        }
    }

    inner class ChatRoomFooterViewHolder(val view: View):RecyclerView.ViewHolder(view){
        fun updateFooter(size:Int){
            // The decision uses totalCount, not the list size. For example, totalCount 5 shows the
            // footer and totalCount 2 hides it.
            if(size > 2){
                if(expanded){
                    view.tv_search_bridge_footer.setText(R.string.search_collapse)
                    view.iv_search_bridge_footer.setImageResource(R.drawable.user_search_up)
                }
                else{
                    view.tv_search_bridge_footer.setText(R.string.search_expand)
                    view.iv_search_bridge_footer.setImageResource(R.drawable.user_search_down)
                }
                view.ll_search_bridge_footer.visibility = View.VISIBLE
                // The tap flips expanded and reports it. The label and arrow change only when the
                // footer is bound again, for example after updateItems calls notifyDataSetChanged.
                view.ll_search_bridge_footer.setOnClickListener {
                    expanded = !expanded
                    footer_click(expanded)
                }
            }else{
                view.ll_search_bridge_footer.visibility = View.GONE
            }
        }
    }
}
