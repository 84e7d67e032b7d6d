/*
 * Shows search-friend results in a RecyclerView as a header row, one row per user and an optional
 * footer row. Callers switch it between browse mode (setFirstList, appendUsers) and search mode
 * (setUserList). totalCount and viewTypeAt both read users, isSearchMode and hasFooter, so those
 * three decide the row layout and must change together with a notify call. Taps on the footer go
 * back to the presenter to reload the first list or retry, and taps on a user go to block.
 */
package app.search.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import app.base.adapter.AdapterHelper
import app.main.core.AppConfig
import me.zennerel.lark.R
import app.search.presenter.SearchFriendPresenter
import kotlinx.android.synthetic.main.user_item_content_search_friend.view.*
import kotlinx.android.synthetic.main.user_item_footer_search_friend.view.*
import me.zennerel.core.model.search.SearchUserModel

class SearchUserAdapter2(val context: Context,
                         val presenter: SearchFriendPresenter,
                         val block: (model: SearchUserModel, position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {

    /**
     * setFirstList and appendUsers set this to false and setUserList sets it to true; it is also
     * passed to the footer as its showMore flag.
     */
    var isSearchMode = false
        private set
    /**
     * Read only when the footer is bound, so setting it alone does not redraw a footer already on
     * screen.
     */
    var isLoading = false
    private var hasFooter = false
    private val users = ArrayList<SearchUserModel>()

    override fun getItemCount(): Int {
        return totalCount()
    }

    /**
     * An empty users list gives no rows at all, not even the header. Otherwise the rows are the
     * header plus the users, plus a footer except in search mode with hasFooter true. Example: 3
     * users in browse mode give 5 rows.
     */
    fun totalCount(): Int {
        return when {
            users.size == 0 -> 0
            isSearchMode -> if (hasFooter) {
                users.size + 1
            } else {
                users.size + 2
            }
            else -> users.size + 2
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewTypeAt(position)
    }

    // 0: header, 1: user item, 2: footer
    fun viewTypeAt(position: Int): Int {
        // Mirrors totalCount: position 0 is the header, users.size + 1 is the footer when one is
        // counted, and the rest are users. With 3 users outside search mode, 0 is the header, 1 to
        // 3 are users and 4 is the footer.
        return when {
            users.size == 0 -> 0
            isSearchMode -> when {
                hasFooter -> when (position) {
                    0 -> 0
                    else -> 1
                }
                else -> when (position) {
                    0 -> 0
                    users.size + 1 -> 2
                    else -> 1
                }
            }
            else -> when (position) {
                0 -> 0
                users.size + 1 -> 2
                else -> 1
            }
        }
    }

    /**
     * Leaves search mode even when list is null, in which case nothing else changes.
     */
    fun appendUsers(list: List<SearchUserModel>?) {
        isSearchMode = false
        list?.let {
            // new users follow the header and the existing users
            val start = users.size + 1
            users.addAll(it)
            notifyItemRangeInserted(start, it.size)
        }
    }

    fun setFirstList(userList: List<SearchUserModel>) {
        isSearchMode = false
        users.clear()
        users.addAll(userList)
        notifyDataSetChanged()
    }

    /**
     * Drops the count to zero, header and footer included; isSearchMode and hasFooter keep their
     * values.
     */
    fun clear() {
        users.clear()
        notifyDataSetChanged()
    }

    /**
     * With footer true the footer row is left out of the count; with false it stays and shows the
     * more-users look.
     */
    fun setUserList(userList: List<SearchUserModel>, footer: Boolean) {
        isSearchMode = true
        this.hasFooter = footer
        users.clear()
        users.addAll(userList)
        notifyDataSetChanged()
    }

    /**
     * Each user row sits one below its list index because of the header row; header rows need no
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> holder.bind(users[position - 1], presenter, context, position)
            is FooterViewHolder -> holder.bind(isSearchMode, isLoading, presenter)
        }
    }

    /**
     * Any type other than 0 or 1 becomes a footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.user_item_header_search_friend, parent, false)
                HeaderViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.user_item_content_search_friend, parent, false)
                ContentViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.user_item_footer_search_friend, parent, false)
                FooterViewHolder(view)
            }
        }
    }

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(user: SearchUserModel, presenter: SearchFriendPresenter, context: Context, position: Int) {
            with(itemView) {
                Glide.with(context)
                        .load(formatTextLimit(user.avatar, 50, context))
                        .apply(getRequestOptions())
                        .into(iv_user_avatar)

                // A null searchContent counts as an empty query. The name highlights the first
                // match, and the follower-count/user-id line highlights the last match.
                tv_user_name.text = presenter.highlightFirstMatch(presenter.searchContent
                        ?: "", user.name)
                tv_like_and_uid.text = presenter.highlightLastMatch(presenter.searchContent
                        ?: "", "${user.followersTotal}人喜欢/${user.userId}")

                // Passes the position from bind time, which later inserts do not update.
                setOnClickListener {
                    block(user, position)
                }
            }
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * In search mode this shows the more-users label and, unless AppConfig hides it, iv_more,
         * while INVISIBLE keeps the status text's space. Otherwise the status text reads load-more
         * while loading and no-more after loading.
         */
        fun bind(showMore: Boolean, loading: Boolean, presenter: SearchFriendPresenter) {
            if (showMore) {
                itemView.tv_more_user.visibility = View.VISIBLE
                if (!AppConfig.isMoreIconHidden()) {
                    itemView.iv_more.visibility = View.VISIBLE
                }
                itemView.tv_load_more_and_finish.visibility = View.INVISIBLE
            } else {
                itemView.tv_more_user.visibility = View.GONE
                itemView.iv_more.visibility = View.GONE
                itemView.tv_load_more_and_finish.visibility = View.VISIBLE
                if (loading) {
                    itemView.tv_load_more_and_finish.setText(R.string.recycler_load_more)
                } else {
                    itemView.tv_load_more_and_finish.setText(R.string.recycler_no_more)
                }
            }
            // A tap in search mode asks the presenter for the first list. In browse mode a tap
            // retries only while loading, and a finished list ignores taps.
            itemView.setOnClickListener {
                if (showMore) {
                    presenter.applyFirstList()
                } else {
                    if (loading) {
                        presenter.retrySearch()
                    }
                }
            }
        }
    }
}
