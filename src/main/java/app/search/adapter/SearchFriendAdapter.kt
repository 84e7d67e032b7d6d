/*
 * Lists friend matches for a search under a header row, followed by a footer that toggles between
 * expand and collapse. updateFriends always replaces the shown list and records totalCount, which
 * the footer uses to decide whether to offer the toggle. A footer tap flips the adapter-wide
 * expanded flag and reports the new state to footer_click. The adapter does not change its own
 * list in response, so any change to which friends are shown comes back through updateFriends.
 * Tapping a friend row passes that friend's userId to item_click.
 */
package app.search.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.HighlightingAdapter
import me.zennerel.lark.R.drawable as DrawableRes
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.lark.R.string as StringRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.userInfo.Friend

class SearchFriendAdapter(val context: Context, val item_click: (Int) -> Unit, val footer_click: (Boolean) -> Unit) :
        HighlightingAdapter<RecyclerView.ViewHolder>(), AdapterHelper {
    private var friendList = ArrayList<Friend>()
    /**
     * Total matches as given by the caller, which may exceed friendList.size; only the footer
     * reads it.
     */
    var friendCount: Int = 0
    /**
     * Shared by every footer binding and flipped only by a footer tap. updateFriends does not
     * reset it, so the state carries over from one query to the next.
     */
    private var expanded = false

    /**
     * Unlike the other search adapters, this always clears before adding. A null list leaves 0
     * rows whatever totalCount is, because getItemCount checks friendList and not friendCount.
     */
    fun updateFriends(list: List<Friend>?, totalCount: Int) {
        friendCount = totalCount
        friendList.clear()
        if (list != null && !list.isEmpty()) {
            friendList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        return when (viewType) {
            1 -> {
                v = LayoutInflater.from(context).inflate(LayoutRes.user_item_search_buddy, parent, false)
                FriendViewHolder(v)
            }
            2 -> {
                v = LayoutInflater.from(context).inflate(LayoutRes.user_item_search_header, parent, false)
                SearchHeaderViewHolder(v)
            }
            else -> {
                v = LayoutInflater.from(context).inflate(LayoutRes.user_layout_search_bridge_footer, parent, false)
                FooterViewHolder(v)
            }

        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchHeaderViewHolder) {
            holder.setTitle(StringRes.search_buddy)
        } else if (holder is FriendViewHolder) {
            // Position 0 is the header, so position 1 reads friend index 0.
            val item = friendList[position - 1]
            holder.bindFriend(item)
        } else if (holder is FooterViewHolder) {
            holder.bindFooter(friendCount)
        }
    }

    // 2: header at the top, 0: expand/collapse footer at the end, 1: friends in between
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            2
        } else if (position == friendList.size + 1) {
            0
        } else {
            1
        }
    }


    /**
     * With 2 friends there are 4 rows: the header, two friends, and the footer at position 3.
     */
    override fun getItemCount() = if (friendList.isEmpty()) 0 else friendList.size + 2

    inner class FriendViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindFriend(friend: Friend) {
            Glide.with(context)
                    .load(formatTextLimit(friend.avatar, 44, context))
                    .apply(getRequestOptions())
                    .apply(RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.RoundedCornersTransformation(5, 0)))
                    .into(view.findViewById<CircleImageView>(IdRes.iv_buddy_avatar))
            // When the friend has a note, the note takes the main line and the name moves to the
            // second line with a label prefix. Without a note, the name takes the main line and
            // the second line is hidden. Each branch sets the visibility of both views because the
            // row may be recycled.
            if (!TextUtils.isEmpty(friend.note)) {
                view.findViewById<TextView>(IdRes.tv_buddy_nickname).visibility = View.VISIBLE
                view.findViewById<TextView>(IdRes.tv_buddy_nickname)
                        .text = highlightText(keyword, friend.note)
                if (!TextUtils.isEmpty(friend.name)) {
                    view.findViewById<TextView>(IdRes.tv_buddy_note).visibility = View.VISIBLE
                    view.findViewById<TextView>(IdRes.tv_buddy_note)
                            .text = highlightText(keyword, friend.name, "昵称:")
                } else {
                    view.findViewById<TextView>(IdRes.tv_buddy_note).visibility = View.GONE
                }
            } else {
                view.findViewById<TextView>(IdRes.tv_buddy_nickname).visibility = View.VISIBLE
                view.findViewById<TextView>(IdRes.tv_buddy_note).visibility = View.GONE
                view.findViewById<TextView>(IdRes.tv_buddy_nickname)
                        .text = highlightText(keyword, friend.name)
            }

            // Only the userId reaches the callback, not the Friend object.
            itemView.setOnClickListener { item_click(friend.userId) }
        }
    }


    inner class FooterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindFooter(totalCount: Int) {
            // The toggle appears only when more than two matches exist in total: a totalCount of 2
            // hides it, and 3 shows it.
            if (totalCount > 2) {

                // The footer offers the opposite action: when expanded it shows the collapse text
                // with the up icon, otherwise the expand text with the down icon.
                if (expanded) {
                    view.findViewById<TextView>(IdRes.tv_search_bridge_footer).setText(StringRes.search_collapse)
                    view.findViewById<ImageView>(IdRes.iv_search_bridge_footer).setImageResource(DrawableRes.user_search_up)
                } else {
                    view.findViewById<TextView>(IdRes.tv_search_bridge_footer).setText(StringRes.search_expand)
                    view.findViewById<ImageView>(IdRes.iv_search_bridge_footer).setImageResource(DrawableRes.user_search_down)
                }
                view.findViewById<LinearLayout>(IdRes.ll_search_bridge_footer).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(IdRes.ll_search_bridge_footer).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The flag is flipped before the callback, so footer_click receives the
                        // new state. The label and icon are not redrawn here; they change only
                        // when the footer is bound again, for example after updateFriends
                        // notifies.
                        expanded = !expanded
                        footer_click(expanded)
                    }
                })
            } else {
                view.findViewById<LinearLayout>(IdRes.ll_search_bridge_footer).visibility = View.GONE
            }
        }
    }
}
