/*
 * Runs the friend picker for ChatRoomCreatePresenter. Contact pages and search pages are marked
 * against existingMembers and the selectedFriends map, kept in their own list, and copied into the
 * base adapter's items, which show whichever list was set last. Row taps toggle selection under a
 * 200-member cap and report each change to the presenter, which also rebuilds member names and the
 * confirm state. Because selection is keyed by userId, it carries across switches between search
 * and contacts.
 */
package im.chat.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import app.main.core.UserSession
import app.util.setEnableCompat
import me.zennerel.lark.R
import app.im.chatroom.create.ChatRoomCreatePresenter
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.im.ChatRoomMember
import me.zennerel.core.model.userInfo.Friend

class InviteMemberAdapter(context: Context, private val presenter: ChatRoomCreatePresenter) :
        BaseRecyclerAdapter<Friend, InviteMemberAdapter.InviteMemberViewHolder>(context),
        AdapterHelper {
    /**
     * Only read here, by markSelectionState, the 200 cap and getExistingMembers, which hands out
     * this same list rather than a copy.
     */
    private var existingMembers: ArrayList<ChatRoomMember> = arrayListOf()
    /**
     * Selection keyed by userId. Putting the same user again overwrites the entry, so each friend
     * counts once toward the cap, and selections outlive swaps between the contact and search
     * lists.
     */
    private val selectedFriends = SparseArray<Friend>()
    private var contactFriends = arrayListOf<Friend>()
    private val searchFriends = arrayListOf<Friend>()

    override fun getItemViewType(position: Int) = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteMemberViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.im_item_invite_member, parent, false)
        return InviteMemberViewHolder(v)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is InviteMemberViewHolder) {
            val friend = items[position]
            Glide.with(context)
                    .load(formatTextLimit(friend.avatar, 44, context))
                    .apply(getRequestOptions())
                    .into(holder.itemView.findViewById<CircleImageView>(R.id.iv_user_avatar))
            holder.itemView.findViewById<TextView>(R.id.tv_user_name).text =
                    UserSession.displayName(friend.userId, friend.name ?: "")
            val selectView = holder.itemView.findViewById<ImageView>(R.id.iv_select_state)
            // The icon reflects isAdded as set by markSelectionState or earlier taps, and rows of
            // existing members are also disabled through clickable.
            selectView.isSelected = friend.isAdded
            holder.itemView.setEnableCompat(friend.clickable)
            holder.itemView.setOnClickListener {
                // Worked example: with no existing members and 199 selections, canAdd is 200, so
                // tapping an unselected friend shows the limit toast while tapping a selected one
                // deselects it. With 10 members and 189 selections, canAdd is 199 and a tap
                // toggles freely.
                val totalSelected = existingMembers.size + selectedFriends.size()
                // with no existing members, one more slot is counted
                val canAdd = if (existingMembers.size == 0) totalSelected + 1 else totalSelected
                if (canAdd > 200) {
                    if (selectView.isSelected) {
                    } else {
                        presenter.showToast(context.resources.getString(R.string.group_member_counts_limited))
                        return@setOnClickListener
                    }
                } else if (canAdd == 200) {
                    if (selectView.isSelected) {
                        // At exactly the cap only removal is allowed, which drops canAdd back
                        // below 200 for the next tap.
                        selectView.isSelected = !selectView.isSelected
                        friend.isAdded = false
                        selectedFriends.remove(friend.userId)
                        presenter.onFriendRemoved(friend)
                        presenter.buildMemberNames()
                    } else {
                        presenter.showToast(context.resources.getString(R.string.group_member_counts_limited))
                        return@setOnClickListener
                    }
                } else if (canAdd < 200) {
                    // The view's selected flag is flipped first and then read to decide whether
                    // this tap added or removed the friend.
                    selectView.isSelected = !selectView.isSelected
                    if (selectView.isSelected) {
                        friend.isAdded = true
                        selectedFriends.put(friend.userId, friend)
                        presenter.onFriendSelected(friend)
                    } else {
                        friend.isAdded = false
                        selectedFriends.remove(friend.userId)
                        presenter.onFriendRemoved(friend)
                    }
                    presenter.buildMemberNames()
                }
                presenter.updateConfirmState()
            }
        }
    }

    fun setContactFriends(friends: List<Friend>) {
        markSelectionState(friends)
        contactFriends.clear()
        contactFriends.addAll(friends)
        items.clear()
        items.addAll(friends)
        notifyDataSetChanged()
    }

    fun setSearchResults(friends: List<Friend>) {
        markSelectionState(friends)
        searchFriends.clear()
        searchFriends.addAll(friends)
        items.clear()
        items.addAll(friends)
        notifyDataSetChanged()
    }

    fun appendContactFriends(friends: List<Friend>) {
        markSelectionState(friends)
        contactFriends.addAll(friends)
        // start is the old row count, so the inserted range covers only the appended friends; an
        // empty batch notifies a zero-length range.
        val start = items.size
        items.addAll(friends)
        notifyItemRangeInserted(start, friends.size)
    }

    fun appendSearchResults(friends: List<Friend>) {
        markSelectionState(friends)
        searchFriends.addAll(friends)
        val start = items.size
        items.addAll(friends)
        notifyItemRangeInserted(start, friends.size)
    }

    /**
     * Resets each friend, then marks existing members as added and not clickable and current
     * selections as added. The selection check never restores clickable, so an existing member
     * stays unclickable.
     */
    fun markSelectionState(friends: List<Friend>) {
        friends.forEach {friend ->
            friend.isAdded = false
            friend.clickable = true
            for (existingMember in existingMembers) {
                if (friend.userId == existingMember.userId) {
                    friend.isAdded = true
                    friend.clickable = false
                    break
                }
            }
            if (selectedFriends.indexOfKey(friend.userId) >= 0) {
                friend.isAdded = true
            }
        }
    }

    fun addSelectedFriend(friend: Friend) {
        // Only records the selection; it neither sets the friend's isAdded flag nor refreshes
        // rows.
        selectedFriends.put(friend.userId, friend)
    }

    fun removeSelectedFriend(friend: Friend) {
        selectedFriends.remove(friend.userId)
        // Clears the flag on the first visible row with that userId so it redraws unselected; the
        // hidden list is re-marked when shown again.
        for (f in items) {
            if (friend.userId == f.userId) {
                f.isAdded = false
                break
            }
        }
        notifyDataSetChanged()
        presenter.buildMemberNames()
    }

    fun getExistingMembers(): ArrayList<ChatRoomMember> {
        return existingMembers
    }

    fun getSelectedCount(): Int = selectedFriends.size()

    fun getSelectedFriends(): ArrayList<Friend> {
        val friends = ArrayList<Friend>(selectedFriends.size())
        // SparseArray keeps keys in ascending order, so the list comes out sorted by userId, not
        // by selection order.
        for (index in 0 until selectedFriends.size()) {
            friends.add(selectedFriends.valueAt(index))
        }
        return friends
    }

    fun resetToContacts() {
        // Re-marks contacts because selections may have changed while search results were shown.
        markSelectionState(contactFriends)
        searchFriends.clear()
        items.clear()
        items.addAll(contactFriends)
        notifyDataSetChanged()
    }

    class InviteMemberViewHolder(itemView: View) : BaseViewHolder(itemView)
}
