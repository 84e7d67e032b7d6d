/*
 * Feeds a RecyclerView with one section of search results built from LikeItemModel entries, under
 * the R.string.search_favorite header. Rows are laid out as a header, one row per entry and an
 * expand/collapse footer. updateItems swaps in new entries, stores a separate total count and
 * calls notifyDataSetChanged. The view-type, count and bind methods then work out each row from
 * likeList's size. A row tap sends the entry's userId to item_click. A footer tap toggles the
 * shared expanded flag and forwards it to footer_click.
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

class FavoriteSearchAdapter(val context: Context, val item_click:(Int) -> Unit, val footer_click: (Boolean) -> Unit) :
    HighlightingAdapter<RecyclerView.ViewHolder>(), AdapterHelper {
    /**
     * The total passed to updateItems. Only the footer uses it, and it can be larger than the
     * entries held.
     */
    var totalCount:Int = 0
    var likeList = ArrayList<LikeItemModel>()
    /**
     * Shared across footer bindings. It is toggled only by a footer tap and is not cleared when
     * new items arrive.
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
                    .inflate(R.layout.user_item_search_buddy, parent, false).run { FavoriteViewHolder(this) }
            }
            0 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.user_layout_search_bridge_footer, parent, false).run { FavoriteFooterViewHolder(this) }
            }
            else ->{
                LayoutInflater.from(context)
                    .inflate(R.layout.user_layout_search_bridge_footer, parent, false).run { FavoriteFooterViewHolder(this) }
            }
        }
        return holder
    }

    /**
     * The list is cleared before adding, so passing null or an empty list empties the section
     * completely, including header and footer.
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
            holder.setTitle(R.string.search_favorite)
        }
        else if(holder is FavoriteViewHolder)
            // Subtracting 1 skips the header row. Position 3 binds likeList[2].
            holder.bind(likeList[position - 1])
        else if (holder is FavoriteFooterViewHolder)
            holder.updateFooter(totalCount)
    }

    // 2: header, 0: footer, 1: result item
    override fun getItemViewType(position: Int): Int {
        // For n entries, position 0 is the header, 1 to n are items and n + 1 is the footer. With
        // n = 1, positions 0, 1 and 2 give 2, 1 and 0.
        return if(position == 0)
            2
        else if (position == likeList.size + 1)
            0
        else
            1
    }

    override fun getItemCount(): Int {
        // n entries give n + 2 rows. An empty list gives 0, so the header is never shown alone.
        return if (likeList.isEmpty()) 0 else likeList.size + 2
    }

    inner class FavoriteViewHolder(val view: View): RecyclerView.ViewHolder(view){
        fun bind(likeItemModel: LikeItemModel){
            com.bumptech.glide.Glide.with(context).load(formatTextLimit(likeItemModel.avatar, 44, context))
                .apply(getRequestOptions())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.RoundedCornersTransformation(5, 0)))
                .into(view.iv_buddy_avatar)
            // Both visibilities are set explicitly on every bind so that recycled views do not
            // keep old visibility. The name is highlighted against keyword.
            view.tv_buddy_nickname.visibility = View.VISIBLE
            view.tv_buddy_note.visibility = View.GONE
            view.tv_buddy_nickname.text = highlightText(keyword, likeItemModel.name)
            itemView.setOnClickListener{item_click(likeItemModel.userId)}
        }
    }

    inner class FavoriteFooterViewHolder(val view: View):RecyclerView.ViewHolder(view){
        fun updateFooter(size:Int){
            // The footer shows only when totalCount is greater than 2. For example, 10 shows it
            // and 1 hides it, regardless of likeList.size.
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
                // Toggles expanded and reports it. The text and arrow reflect the new value only
                // after the adapter rebinds this row.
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
