/*
 * Shows the invited friends as a row of avatars. addFriend appends a friend unless one with the
 * same userId is already listed, and removeFriend drops the first match. Tapping a clickable
 * avatar removes it here and then passes that friend to block.
 */
package im.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.adapter.AdapterHelper
import me.zennerel.lark.R
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.userInfo.Friend

class InvitedUserAdapter(val context: Context,
                         val block: (Friend) -> Unit) :
        RecyclerView.Adapter<InvitedUserAdapter.InvitedUserViewHolder>(),
        AdapterHelper {
    private val inflater = LayoutInflater.from(context)

    /**
     * 已邀请好友列表
     */
    var friendList = arrayListOf<Friend>()

    fun addFriend(friend: Friend) {
        for (f in friendList) {
            if (f.userId == friend.userId) {
                return
            }
        }
        friendList.add(friend)
        // The new friend is always last, so only that position is reported.
        notifyItemInserted(friendList.size - 1)
    }

    fun removeFriend(friend: Friend) {
        for (f in friendList) {
            if (f.userId == friend.userId) {
                friendList.remove(f)
                notifyDataSetChanged()
                // Breaking right after remove keeps the for loop from advancing over the changed
                // list, which would throw ConcurrentModificationException.
                break
            }
        }
    }

    override fun onBindViewHolder(holder: InvitedUserViewHolder, position: Int) {
        holder.bind(friendList[position], position)
    }

    override fun getItemCount(): Int {
        return friendList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitedUserViewHolder {
        val v = inflater.inflate(R.layout.im_item_invited_user, parent, false)
        return InvitedUserViewHolder(v)
    }

    inner class InvitedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(friend: Friend, position: Int) {
            Glide.with(context)
                    .load(formatTextLimit(friend.avatar ?: "", 35, context))
                    .apply(getRequestOptions(R.drawable.default_avatar_c10))
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_invited_user))
            itemView.setOnClickListener {
                // Friends marked not clickable stay in the list, and block is not called for them.
                if (!friend.clickable) {
                    return@setOnClickListener
                }
                // Uses the current adapter position, which is unknown until the full refresh has
                // rebound the rows.
                val current = adapterPosition
                if (current == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                // The row is removed and the list refreshed before block runs, so the callback
                // sees friendList without this friend.
                friendList.removeAt(current)
                notifyDataSetChanged()
                block(friend)
            }
        }
    }
}
