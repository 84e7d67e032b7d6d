/*
 * Feeds a RecyclerView with one section of search results built from LikeItemModel entries, titled
 * with R.string.search_fan. The section has a header row, one row per entry and an expand/collapse
 * footer. updateItems replaces likeList, records a separate total count and refreshes all rows,
 * and the row kinds and count follow from the list size. Tapping a row passes the entry's userId
 * to item_click. Tapping the footer toggles the shared expanded flag and hands the new value to
 * footer_click.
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

import me.zennerel.core.model.userInfo.LikeItemModel

class FanSearchAdapter(val context: Context, val item_click:(Int) -> Unit, val footer_click: (Boolean) -> Unit) :
    HighlightingAdapter<RecyclerView.ViewHolder>(), AdapterHelper {
    /**
     * The caller-supplied total. It only decides whether the footer shows, and it may exceed
     * likeList.size.
     */
    var totalCount:Int = 0
    var likeList = ArrayList<LikeItemModel>()
    /**
     * One flag shared by all footer bindings. Only a footer tap toggles it, and it survives later
     * calls to updateItems.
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
                    .inflate(R.layout.user_item_search_buddy, parent, false).run { FanViewHolder(this) }
            }
            0 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.user_layout_search_bridge_footer, parent, false).run { FanFooterViewHolder(this) }
            }
            else ->{
                LayoutInflater.from(context)
                    .inflate(R.layout.user_layout_search_bridge_footer, parent, false).run { FanFooterViewHolder(this) }
            }
        }
        return holder
    }

    /**
     * With a null or empty list, likeList ends up empty and getItemCount returns 0, so nothing is
     * shown.
     */
    fun updateItems(list:List<LikeItemModel>?, totalCount:Int){
        this.totalCount = totalCount
        likeList.clear()
        if(list!=null && !list.isEmpty())
            likeList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchHeaderViewHolder){
            holder.setTitle(R.string.search_fan)
        }
        else if(holder is FanViewHolder)
            // Item rows start after the header at position 0, so position p maps to likeList index
            // p - 1. Position 1 maps to index 0.
            holder.bind(likeList[position - 1])
        else if (holder is FanFooterViewHolder)
            holder.updateFooter(totalCount)
    }

    // 2: header, 0: footer, 1: result item
    override fun getItemViewType(position: Int): Int {
        // With two entries, position 0 is the header (2), positions 1 and 2 are items (1) and
        // position 3 is the footer (0).
        return if(position == 0)
            2
        else if (position == likeList.size + 1)
            0
        else
            1
    }

    override fun getItemCount(): Int {
        // The list size plus the header and footer rows. For example, four entries give 6 rows,
        // and zero entries give 0.
        return if (likeList.isEmpty()) 0 else likeList.size + 2
    }

    inner class FanViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        fun bind(likeItemModel: LikeItemModel){
            com.bumptech.glide.Glide.with(context).load(formatTextLimit(likeItemModel.avatar, 44, context))
                .apply(getRequestOptions())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.RoundedCornersTransformation(5, 0)))
                .into(view.iv_buddy_avatar)
            // Both visibilities are set on each bind because recycled holders may keep earlier
            // state. The name is highlighted against keyword.
            view.tv_buddy_nickname.visibility = View.VISIBLE
            view.tv_buddy_note.visibility = View.GONE
            view.tv_buddy_nickname.text = highlightText(keyword, likeItemModel.name)
            itemView.setOnClickListener{item_click(likeItemModel.userId)}
        }
    }

    inner class FanFooterViewHolder(val view: View):RecyclerView.ViewHolder(view){
        fun updateFooter(size:Int){
            // The footer is shown only for a totalCount above 2. A total of 3 or more shows it,
            // and 0 to 2 hides it.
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
                // The new state is reported at once, but this footer's text and icon update only
                // on its next bind.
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
