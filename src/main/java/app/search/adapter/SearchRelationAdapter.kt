/*
 * Turns a search result into a list of relation sections (friends, followees, followers, chat
 * rooms) and shows each as one RecyclerView row with at most two entries. setData resets state and
 * calls collectRelations, which appends each non-empty section model to items in a fixed order.
 * onBindViewHolder hands the raw section object to RelationViewHolder.bind, which switches on its
 * class, fills the header, divider and "more" button, and calls the matching bindX helper once per
 * visible slot. The relationShown flag is shared across all bind calls, so the divider a row shows
 * depends on the order rows are bound after setData. Clicks on entries and on "more" go to
 * SearchRelationPresenter, with the current keyword, or an empty string when it is null.
 */
package app.search.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.user_item_search_relation.view.*

import app.base.adapter.AdapterHelper
import app.base.adapter.HighlightingAdapter
import me.zennerel.lark.R
import app.search.presenter.SearchRelationPresenter

import me.zennerel.core.model.search.SearchChatRoomList
import me.zennerel.core.model.search.SearchFolloweeModel
import me.zennerel.core.model.search.SearchFollowerModel
import me.zennerel.core.model.search.SearchFriendModel
import me.zennerel.core.model.search.SearchModel

/**
 * Adapter whose rows are whole sections rather than single people. The inherited keyword,
 * highlightText, formatTextLimit and getRequestOptions come from HighlightingAdapter and
 * AdapterHelper and are used only inside the holder.
 */
class SearchRelationAdapter(private val context: Context,
                            private val presenter: SearchRelationPresenter) :
    HighlightingAdapter<SearchRelationAdapter.RelationViewHolder>(), AdapterHelper {
    // Whether a relation section has already been bound; later sections show the divider
    private var relationShown = false
    /**
     * Holds section models typed as Any (SearchFriendModel, SearchFolloweeModel,
     * SearchFollowerModel, SearchChatRoomList) in display order, one row per non-empty section, so
     * getItemCount equals the number of sections shown.
     */
    private var items = ArrayList<Any>()

    /**
     * Empties the rows but leaves relationShown as it is; only setData resets that flag.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Exposes the constructor Context, which the holder passes to Glide and to formatTextLimit.
     */
    fun getContext() = context

    fun getPresenter() = presenter

    /**
     * Rebuilds the rows from a new result. relationShown is cleared first so the next bound row
     * hides its divider. A null model still notifies, leaving an empty list.
     */
    fun setData(model: SearchModel?) {
        relationShown = false
        items.clear()
        if (model != null) {
            collectRelations(model)
        }
        notifyDataSetChanged()
    }

    /**
     * Every row inflates the same layout and viewType is ignored; rows differ only in what bind
     * writes into them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.user_item_search_relation, parent, false)
        return RelationViewHolder(view)
    }

    /**
     * Passes the section object unchanged; the holder decides how to draw it from its runtime
     * class.
     */
    override fun onBindViewHolder(holder: RelationViewHolder, i: Int) {
        val model = items[i]
        holder.bind(model)
    }

    override fun getItemCount() = items.size

    inner class RelationViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The when has no else branch, so an item of any other type leaves the recycled view
         * exactly as it was last bound.
         */
        fun bind(model: Any) {
            when (model) {
                is SearchFriendModel -> {
                    // friend

                    // The friend branch checks relationShown for the divider, like the other
                    // sections.
                    if (relationShown) {
                        // The divider shows only if some section was bound before this one since
                        // the last setData. Example: friend then follower bound in order gives the
                        // friend row no divider and the follower row a divider.
                        itemView.findViewById<View>(R.id.v_search_relation_divider).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.v_search_relation_divider).visibility = View.GONE
                    }

                    // Set after the divider check, so only rows bound later see it as true.
                    relationShown = true
                    itemView.findViewById<TextView>(R.id.tv_search_title).setText(R.string.search_buddy)

                    // Only two entry slots exist in the layout, so "more" appears only when there
                    // is a third entry to reach. With 5 friends it shows; with 2 it is hidden.
                    if (model.friends.size > 2) {
                        itemView.fl_search_relation_more.visibility = View.VISIBLE
                        itemView.fl_search_relation_more.setOnClickListener {
                            // Friends open the buddy result with index 0; followees use 1 and
                            // followers 2.
                            presenter.openBuddyResult(0, keyword ?: "")
                        }
                    } else {
                        itemView.fl_search_relation_more.visibility = View.GONE
                    }

                    // One entry fills the first slot and hides the second. Two or more fill both
                    // slots with indices 0 and 1 and ignore the rest. A size of 0 never reaches
                    // here because collectRelations skips empty sections.
                    if (model.friends.size == 1) {
                        itemView.fl_search_relation_first.visibility = View.VISIBLE
                        val avatarFirst = itemView.iv_search_relation_first
                        val nameFirst = itemView.tv_search_relation_first_name
                        val nickNameFirst = itemView.tv_search_relation_first_nickname
                        val clFirst = itemView.fl_search_relation_first
                        bindFriend(model, avatarFirst, nameFirst, nickNameFirst, clFirst, 0)

                        itemView.fl_search_relation_second.visibility = View.GONE
                    } else if (model.friends.size >= 2) {
                        itemView.fl_search_relation_first.visibility = View.VISIBLE
                        val avatarFirst = itemView.iv_search_relation_first
                        val nameFirst = itemView.tv_search_relation_first_name
                        val nickNameFirst = itemView.tv_search_relation_first_nickname
                        val clFirst = itemView.fl_search_relation_first
                        bindFriend(model, avatarFirst, nameFirst, nickNameFirst, clFirst, 0)

                        itemView.fl_search_relation_second.visibility = View.VISIBLE
                        val avatarSecond = itemView.iv_search_relation_second
                        val nameSecond = itemView.tv_search_relation_second_name
                        val nickNameSecond = itemView.tv_search_relation_second_nickname
                        val clSecond = itemView.fl_search_relation_second
                        bindFriend(model, avatarSecond, nameSecond, nickNameSecond, clSecond, 1)
                    }
                }
                is SearchFolloweeModel -> {
                    // followee

                    if (relationShown) {
                        itemView.findViewById<View>(R.id.v_search_relation_divider).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.v_search_relation_divider).visibility = View.GONE
                    }

                    relationShown = true
                    // This title and the follower and chat room titles are literal strings; only
                    // the friend title comes from a string resource.
                    itemView.findViewById<TextView>(R.id.tv_search_title).text = "喜欢"

                    if (model.followees.size > 2) {
                        itemView.fl_search_relation_more.visibility = View.VISIBLE

                        itemView.fl_search_relation_more.setOnClickListener {
                            // Followee section opens the buddy result with index 1.
                            presenter.openBuddyResult(1, keyword ?: "")
                        }
                    } else {
                        itemView.fl_search_relation_more.visibility = View.GONE
                    }

                    if (model.followees.size == 1) {
                        itemView.fl_search_relation_first.visibility = View.VISIBLE
                        val avatarFirst = itemView.iv_search_relation_first
                        val nameFirst = itemView.tv_search_relation_first_name
                        val nickNameFirst = itemView.tv_search_relation_first_nickname
                        val clFirst = itemView.fl_search_relation_first
                        bindFollowee(model, avatarFirst, nameFirst, nickNameFirst, clFirst, 0)

                        itemView.fl_search_relation_second.visibility = View.GONE
                    } else if (model.followees.size >= 2) {

                        itemView.fl_search_relation_first.visibility = View.VISIBLE
                        val avatarFirst = itemView.iv_search_relation_first
                        val nameFirst = itemView.tv_search_relation_first_name
                        val nickNameFirst = itemView.tv_search_relation_first_nickname
                        val clFirst = itemView.fl_search_relation_first
                        bindFollowee(model, avatarFirst, nameFirst, nickNameFirst, clFirst, 0)

                        itemView.fl_search_relation_second.visibility = View.VISIBLE
                        val avatarSecond = itemView.iv_search_relation_second
                        val nameSecond = itemView.tv_search_relation_second_name
                        val nickNameSecond = itemView.tv_search_relation_second_nickname
                        val clSecond = itemView.fl_search_relation_second
                        bindFollowee(model, avatarSecond, nameSecond, nickNameSecond, clSecond, 1)
                    }
                }
                is SearchFollowerModel -> {
                    // follower

                    if (relationShown) {
                        itemView.findViewById<View>(R.id.v_search_relation_divider).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.v_search_relation_divider).visibility = View.GONE
                    }

                    relationShown = true
                    itemView.findViewById<TextView>(R.id.tv_search_title).text = "粉丝"

                    if (model.followers.size > 2) {
                        itemView.fl_search_relation_more.visibility = View.VISIBLE

                        itemView.fl_search_relation_more.setOnClickListener {
                            // Follower section opens the buddy result with index 2.
                            presenter.openBuddyResult(2, keyword ?: "")
                        }
                    } else {
                        itemView.fl_search_relation_more.visibility = View.GONE
                    }

                    if (model.followers.size == 1) {
                        itemView.fl_search_relation_first.visibility = View.VISIBLE
                        val avatarFirst = itemView.iv_search_relation_first
                        val nameFirst = itemView.tv_search_relation_first_name
                        val nickNameFirst = itemView.tv_search_relation_first_nickname
                        val clFirst = itemView.fl_search_relation_first
                        bindFollower(model, avatarFirst, nameFirst, nickNameFirst, clFirst, 0)

                        itemView.fl_search_relation_second.visibility = View.GONE
                    } else if (model.followers.size >= 2) {
                        itemView.fl_search_relation_first.visibility = View.VISIBLE
                        val avatarFirst = itemView.iv_search_relation_first
                        val nameFirst = itemView.tv_search_relation_first_name
                        val nickNameFirst = itemView.tv_search_relation_first_nickname
                        val clFirst = itemView.fl_search_relation_first
                        bindFollower(model, avatarFirst, nameFirst, nickNameFirst, clFirst, 0)

                        itemView.fl_search_relation_second.visibility = View.VISIBLE
                        val avatarSecond = itemView.iv_search_relation_second
                        val nameSecond = itemView.tv_search_relation_second_name
                        val nickNameSecond = itemView.tv_search_relation_second_nickname
                        val clSecond = itemView.fl_search_relation_second
                        bindFollower(model, avatarSecond, nameSecond, nickNameSecond, clSecond, 1)
                    }
                }
                is SearchChatRoomList -> {
                    // chatroom

                    if (relationShown) {
                        itemView.findViewById<View>(R.id.v_search_relation_divider).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.v_search_relation_divider).visibility = View.GONE
                    }

                    relationShown = true
                    itemView.findViewById<TextView>(R.id.tv_search_title).text = "群组"

                    if (model.chatrooms.size > 2) {
                        itemView.fl_search_relation_more.visibility = View.VISIBLE

                        itemView.fl_search_relation_more.setOnClickListener {
                            // Chat rooms go to openClusterResult, which takes only the keyword and
                            // no section index.
                            presenter.openClusterResult(keyword ?: "")
                        }
                    } else {
                        itemView.fl_search_relation_more.visibility = View.GONE
                    }

                    if (model.chatrooms.size == 1) {
                        itemView.fl_search_relation_first.visibility = View.VISIBLE
                        val avatarFirst = itemView.iv_search_relation_first
                        val nameFirst = itemView.tv_search_relation_first_name
                        val nickNameFirst = itemView.tv_search_relation_first_nickname
                        val clFirst = itemView.fl_search_relation_first
                        bindChatRoom(model, avatarFirst, nameFirst, nickNameFirst, clFirst, 0)

                        itemView.fl_search_relation_second.visibility = View.GONE
                    } else if (model.chatrooms.size >= 2) {
                        itemView.fl_search_relation_first.visibility = View.VISIBLE
                        val avatarFirst = itemView.iv_search_relation_first
                        val nameFirst = itemView.tv_search_relation_first_name
                        val nickNameFirst = itemView.tv_search_relation_first_nickname
                        val clFirst = itemView.fl_search_relation_first
                        bindChatRoom(model, avatarFirst, nameFirst, nickNameFirst, clFirst, 0)

                        itemView.fl_search_relation_second.visibility = View.VISIBLE
                        val avatarSecond = itemView.iv_search_relation_second
                        val nameSecond = itemView.tv_search_relation_second_name
                        val nickNameSecond = itemView.tv_search_relation_second_nickname
                        val clSecond = itemView.fl_search_relation_second
                        bindChatRoom(model, avatarSecond, nameSecond, nickNameSecond, clSecond, 1)
                    }
                }
            }
        }

        /**
         * Fills one slot from friends[position]. The !! assertions require a non-null model and
         * list, and position must be a valid index; bind only passes 0, or 1 when size is at least
         * 2.
         */
        fun bindFriend(friend: SearchFriendModel?,
                       avatarView: ImageView, nameView: TextView,
                       nickNameView: TextView, clRelationView: FrameLayout,
                       position: Int) {

            // Loads the avatar URL after formatTextLimit with 50 and the Context, then rounds the
            // corners with radius 5 and margin 0; the same chain is used in every bindX helper.
            Glide.with(getContext())
                    .load(formatTextLimit(friend!!.friends!![position].avatar,
                            50, getContext()))
                    .apply(getRequestOptions())
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(5, 0)))
                    .into(avatarView)

            // A non-empty note takes the main line. The account name then moves to the second line
            // with a label prefix, or that line is hidden when the name is empty.
            if (!friend.friends!![position].note.isNullOrEmpty()) {
                nameView.visibility = View.VISIBLE
                val name = friend.friends!![position].note
                nameView.text = highlightText(keyword, name)

                if (!friend.friends!![position].name.isNullOrEmpty()) {
                    nickNameView.visibility = View.VISIBLE
                    val nameOne = friend.friends!![position].name
                    nickNameView.text = highlightText(keyword, nameOne, "昵称：")
                } else {
                    nickNameView.visibility = View.GONE
                }
            } else {
                // Without a note the name goes on the main line and the second line is hidden. The
                // main line stays visible even if the name is empty.
                nickNameView.visibility = View.GONE
                nameView.visibility = View.VISIBLE
                val name = friend.friends!![position].name
                nameView.text = highlightText(keyword, name)
            }

            // The listener captures position, so showTip gets the user id and the slot index (0 or
            // 1), not the row index.
            clRelationView.setOnClickListener { _ ->
                presenter.showTip(friend.friends!![position].userId, position)
            }
        }

        /**
         * Followees show only a highlighted name; the second line is always hidden. An empty name
         * hides both texts while the avatar still loads.
         */
        fun bindFollowee(friend: SearchFolloweeModel?,
                         avatarView: ImageView, nameView: TextView,
                         nickNameView: TextView, clRelationView: FrameLayout,
                         position: Int) {

            Glide.with(getContext())
                    .load(formatTextLimit(friend!!.followees!![position].avatar,
                            50, getContext()))
                    .apply(getRequestOptions())
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(5, 0)))
                    .into(avatarView)

            if (!friend.followees!![position].name.isNullOrEmpty()) {
                val name = friend.followees!![position].name
                nameView.text = highlightText(keyword, name)
                nameView.visibility = View.VISIBLE
                nickNameView.visibility = View.GONE
            } else {
                nameView.visibility = View.GONE
                nickNameView.visibility = View.GONE
            }

            // Same click contract as friends: the user id of this slot plus the slot index.
            clRelationView.setOnClickListener { _ ->
                presenter.showTip(friend.followees!![position].userId, position)
            }
        }

        /**
         * Same layout rules as bindFollowee, reading from the followers list instead.
         */
        fun bindFollower(friend: SearchFollowerModel?,
                         avatarView: ImageView, nameView: TextView,
                         nickNameView: TextView, clRelationView: FrameLayout,
                         position: Int) {

            Glide.with(getContext())
                    .load(formatTextLimit(friend!!.followers!![position].avatar,
                            50, getContext()))
                    .apply(getRequestOptions())
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(5, 0)))
                    .into(avatarView)

            if (!friend.followers!![position].name.isNullOrEmpty()) {
                val name = friend.followers!![position].name
                nameView.text = highlightText(keyword, name)
                nameView.visibility = View.VISIBLE
                nickNameView.visibility = View.GONE
            } else {
                nameView.visibility = View.GONE
                nickNameView.visibility = View.GONE
            }

            // Follower clicks also go to showTip with the user id and the slot index.
            clRelationView.setOnClickListener { _ ->
                presenter.showTip(friend.followers!![position].userId, position)
            }
        }

        /**
         * Chat rooms read the icon field instead of an avatar and, like followees, show only a
         * name, with the second line always hidden.
         */
        fun bindChatRoom(room: SearchChatRoomList?,
                         avatarView: ImageView, nameView: TextView,
                         nickNameView: TextView, clRelationView: FrameLayout,
                         position: Int) {

            Glide.with(getContext())
                    .load(formatTextLimit(room!!.chatrooms!![position].icon,
                            50, getContext()))
                    .apply(getRequestOptions())
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(5, 0)))
                    .into(avatarView)

            if (!room.chatrooms!![position].name.isNullOrEmpty()) {
                val name = room.chatrooms!![position].name
                nameView.text = highlightText(keyword, name)
                nameView.visibility = View.VISIBLE
                nickNameView.visibility = View.GONE
            } else {
                nickNameView.visibility = View.GONE
                nameView.visibility = View.GONE
            }

            // Passes the whole chat room entry to the presenter rather than an id.
            clRelationView.setOnClickListener { _ ->
                presenter.openChatRoom(room.chatrooms!![position])
            }
        }

    }

    /**
     * Appends sections in the fixed order friend, followee, follower, chat room, skipping any
     * whose model or list is null or empty. Example: 0 friends, 3 followees, no follower model, 1
     * chat room yields items [followee, chatroom], two rows.
     */
    fun collectRelations(model: SearchModel) {
        // friend
        val friendSize = model.friend?.friends?.size ?: 0
        when {
            // The non-null assertion holds here because a size above 0 can only come from a
            // non-null section and list.
            friendSize > 0 -> items.add(model.friend!!)
        }

        // followee
        val followeeSize = model.followee?.followees?.size ?: 0
        when {
            // Followee section is added only when its list has at least one entry.
            followeeSize > 0 -> items.add(model.followee!!)
        }

        // follower
        val followerSize = model.follower?.followers?.size ?: 0
        when {
            // Follower section follows the same rule and lands after friends and followees.
            followerSize > 0 -> items.add(model.follower!!)
        }

        // chatroom
        val chatRoomSize = model.chatroom?.chatrooms?.size ?: 0
        when {
            // Chat rooms are appended last, so they always render as the final row when present.
            chatRoomSize > 0 -> items.add(model.chatroom!!)
        }
    }
}
