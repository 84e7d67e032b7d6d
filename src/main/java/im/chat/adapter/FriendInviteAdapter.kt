/*
 * Lists friends for an invite screen, drawing each one with its avatar, a name resolved through
 * UserSession.displayName and a selection mark. A tap toggles the friend's isAdded flag, which
 * onBindViewHolder reads, and updates selectedIds, which holds user ids. After each change the row
 * is redrawn and the number of ids is passed to the presenter.
 */
package im.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import app.main.core.UserSession
import me.zennerel.lark.R
import app.im.chatroom.create.FriendSharePresenter
import kotlinx.android.synthetic.main.im_item_invite_member.view.*
import me.zennerel.core.model.userInfo.Friend

class FriendInviteAdapter(context: Context, val presenter: FriendSharePresenter) : BaseRecyclerAdapter<Friend, FriendInviteAdapter.FriendViewHolder>(context), AdapterHelper {
    /**
     * Holds userId values rather than Friend objects or list positions.
     */
    val selectedIds = ArrayList<Int>()
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val friend = items[position]
        Glide.with(context).load(formatTextLimit(friend.avatar, 44, context)).apply(getRequestOptions()).into(holder.itemView.iv_user_avatar)
        holder.itemView.tv_user_name.text = UserSession.displayName(friend.userId, friend.name)
        holder.itemView.iv_select_state.isSelected = friend.isAdded
        // The position captured here is the one later passed to notifyItemChanged.
        holder.itemView.setOnClickListener(FriendClickListener(friend, holder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val view = inflater.inflate(R.layout.im_item_invite_member, parent, false)
        return FriendViewHolder(view)
    }

    inner class FriendViewHolder(itemView: View) : BaseViewHolder(itemView)

    inner class FriendClickListener(private val friend: Friend, holder: BaseViewHolder, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Removing drops the first matching id. Adding happens only while
            // presenter.hasSelection() returns false, so a tap on a friend who is not yet added
            // can be ignored.
            if (friend.isAdded) {
                friend.isAdded = false
                selectedIds.remove(friend.userId)
                notifyItemChanged(position)
                presenter.updateSelected(selectedIds.size)
            } else if (!presenter.hasSelection()) {
                selectedIds.add(friend.userId)
                friend.isAdded = true
                notifyItemChanged(position)
                presenter.updateSelected(selectedIds.size)
            }
        }
    }
}
