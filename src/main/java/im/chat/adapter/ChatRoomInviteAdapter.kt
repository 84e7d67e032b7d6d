/*
 * Lists chat rooms for an invite screen and lets the user pick rooms by tapping rows. Selection is
 * kept in two places that each click updates together: the ChatRoomInfo isSelected flag, which
 * onBindViewHolder reads to draw the state, and selectedRooms. After every change, the size of
 * selectedRooms is reported to the presenter.
 */
package im.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import me.zennerel.lark.R
import app.im.chatroom.create.ChatRoomInvitePresenter
import kotlinx.android.synthetic.main.im_item_invite_member.view.*
import me.zennerel.core.model.im.ChatRoomInfo

class ChatRoomInviteAdapter(context: Context, val presenter: ChatRoomInvitePresenter) : BaseRecyclerAdapter<ChatRoomInfo, ChatRoomInviteAdapter.MemberViewHolder>(context), AdapterHelper {
    val selectedRooms = ArrayList<ChatRoomInfo>()
    fun appendRooms(list: List<ChatRoomInfo>?) {
        // A null list is ignored. Rooms are appended after the existing ones without any duplicate
        // check, and then the whole list is redrawn.
        list?.let { items.addAll(list);notifyDataSetChanged() }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val info = items[position]
        Glide.with(context).load(formatTextLimit(info.icon, 44, context)).apply(getRequestOptions()).into(holder.itemView.iv_user_avatar)
        holder.itemView.tv_user_name.text = info.name
        holder.itemView.iv_select_state.isSelected = info.isSelected
        // A new listener is set on every bind, and it captures this row's room and position for
        // notifyItemChanged.
        holder.itemView.setOnClickListener(ChatRoomClickListener(info, holder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = inflater.inflate(R.layout.im_item_invite_member, parent, false)
        return MemberViewHolder(view)
    }

    inner class MemberViewHolder(itemView: View) : BaseViewHolder(itemView)

    inner class ChatRoomClickListener(private val info: ChatRoomInfo, holder: BaseViewHolder, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Unselecting is always allowed. A room is added only while presenter.hasSelection()
            // returns false; otherwise a tap on an unselected row does nothing.
            if (info.isSelected) {
                info.isSelected = false
                selectedRooms.remove(info)
                notifyItemChanged(position)
                presenter.updateSelected(selectedRooms.size)
            } else if (!presenter.hasSelection()) {
                selectedRooms.add(info)
                info.isSelected = true
                notifyItemChanged(position)
                presenter.updateSelected(selectedRooms.size)
            }
        }

    }

}
