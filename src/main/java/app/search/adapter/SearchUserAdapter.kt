/*
 * Shows user search results of one kind, chosen once by searchType, under a header row and above a
 * load-more row. Callers append pages or replace results through updateItems, or empty them
 * through clear, and each call triggers a full refresh. searchType selects both the header title
 * and how a result row arranges its name and note. Result rows read the list at position minus
 * one, and item_click receives the user's id together with the adapter position the row was bound
 * at.
 */
package app.search.adapter

import android.support.v4.content.ContextCompat
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.HighlightingAdapter
import app.base.adapter.LoadMoreViewHolder
import app.main.core.AppConfig
import app.common.type.Gender
import me.zennerel.lark.R.drawable as DrawableRes
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.lark.R.string as StringRes
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.search.SearchUserModel

/**
 * searchType 0, 1 and 2 select the buddy, favorite and fan titles. Any other value falls back to
 * the buddy title but uses the name-only row layout, because only type 0 shows notes.
 */
class SearchUserAdapter(val context: Context, private val searchType: Int, val item_click: (Int, Int) -> Unit) :
        HighlightingAdapter<RecyclerView.ViewHolder>(), AdapterHelper {
    /**
     * Handed to the load-more row on each bind. Changing it does not notify the adapter, so the
     * footer shows the new value only after the row is bound again.
     */
    var loading: Boolean = false
    var mSearchBuddyList = ArrayList<SearchUserModel>()
    /**
     * Both gender drawables are loaded once per adapter and shared by every row.
     */
    private val maleIcon = ContextCompat.getDrawable(context, DrawableRes.gender_male)
    private val femaleIcon = ContextCompat.getDrawable(context, DrawableRes.gender_female)

    fun clear() {
        mSearchBuddyList.clear()
        notifyDataSetChanged()
    }

    /**
     * With reset true the earlier results are dropped, so a new query replaces them; otherwise the
     * list is appended to, as when another page arrives. A null or empty list still notifies, so
     * reset with null empties the view.
     */
    fun updateItems(list: List<SearchUserModel>?, reset: Boolean = false) {
        if (reset) {
            mSearchBuddyList.clear()
        }
        if (list != null && !list.isEmpty()) {
            mSearchBuddyList.addAll(list)
        }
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
                v = LayoutInflater.from(context).inflate(LayoutRes.user_item_search_buddy, parent, false)
                BuddyViewHolder(v)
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
            val id = when (searchType) {
                0 -> StringRes.search_buddy
                1 -> StringRes.search_favorite
                2 -> StringRes.search_fan
                else -> StringRes.search_buddy
            }
            holder.setTitle(id)
        } else if (holder is BuddyViewHolder) {
            // Position 0 is the header, so position 4 reads index 3.
            val item = mSearchBuddyList[position - 1]
            holder.bindBuddy(item, position)
        } else if (holder is LoadMoreViewHolder) {
            holder.bind(loading, mSearchBuddyList.size, 10)
        }
    }

    /**
     * With 3 results there are 5 rows: the header at 0, results at 1 to 3, and load-more at 4. An
     * empty list gives no header or footer.
     */
    override fun getItemCount() = if (mSearchBuddyList.isEmpty()) 0 else mSearchBuddyList.size + 2
    // 2: header at the top, 0: load-more footer at the end, 1: search results in between
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            2
        } else if (position == mSearchBuddyList.size + 1) {
            0
        } else {
            1
        }
    }


    inner class BuddyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindBuddy(buddyModel: SearchUserModel, position: Int) {
            Glide.with(context)
                    .load(formatTextLimit(buddyModel.avatar, 44, context))
                    .apply(getRequestOptions())
                    .into(view.findViewById<CircleImageView>(IdRes.iv_buddy_avatar))
            // Only an exact match with Gender.MALE.value gets the male icon; every other gender
            // value shows femaleIcon.
            if (AppConfig.isGenderIconEnabled()) {
                if (buddyModel.gender == Gender.MALE.value) {
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null)
                } else {
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null)
                }
            }
            // Only type 0 uses notes. When a note exists it leads, and the name follows on the
            // second line with a label prefix; otherwise the name takes the main line.
            if (searchType == 0) {
                if (!TextUtils.isEmpty(buddyModel.note)) {
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname).visibility = View.VISIBLE
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname)
                            .text = highlightText(keyword, buddyModel.note)
                    if (!TextUtils.isEmpty(buddyModel.name)) {
                        view.findViewById<TextView>(IdRes.tv_buddy_note).visibility = View.VISIBLE
                        view.findViewById<TextView>(IdRes.tv_buddy_note)
                                .text = highlightText(keyword, buddyModel.name, "昵称:")
                    } else {
                        view.findViewById<TextView>(IdRes.tv_buddy_note).visibility = View.GONE
                    }
                } else {
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname).visibility = View.VISIBLE
                    view.findViewById<TextView>(IdRes.tv_buddy_note).visibility = View.GONE
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname)
                            .text = highlightText(keyword, buddyModel.name)
                }
            } else {
                // For the other types, a user without a name hides both text views, leaving only
                // the avatar.
                if (!TextUtils.isEmpty(buddyModel.name)) {
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname).visibility = View.VISIBLE
                    view.findViewById<TextView>(IdRes.tv_buddy_note).visibility = View.GONE
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname)
                            .text = highlightText(keyword, buddyModel.name)
                } else {
                    view.findViewById<TextView>(IdRes.tv_buddy_nickname).visibility = View.GONE
                    view.findViewById<TextView>(IdRes.tv_buddy_note).visibility = View.GONE
                }
            }

            // The position captured here is the one this row was bound at, and it is passed along
            // with the userId.
            itemView.setOnClickListener { item_click(buddyModel.userId, position) }
        }
    }
}
