/*
 * Lists chat rooms as rows, each with a Glide-loaded icon and a name, and passes a tapped row's
 * ChatRoomInfo to ChatRoomListPresenter.onChatRoomClick. The adapter keeps its own list: setData
 * replaces its contents and clearChatRooms empties it, and each is followed by a full refresh.
 */
package im.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import me.zennerel.lark.R
import app.im.chatroom.create.ChatRoomListPresenter
import com.bumptech.glide.Glide
import me.zennerel.core.model.im.ChatRoomInfo

class ChatRoomAdapter(private val context: Context,
                      val presenter: ChatRoomListPresenter) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        AdapterHelper {
    /**
     * Filled by copying elements in, so later changes to a list given to setData are not seen
     * until setData runs again.
     */
    private val chatRooms = mutableListOf<ChatRoomInfo>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.im_item_chatroom, parent, false)
        return ChatRoomViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ChatRoomViewHolder, so this check passes for every row.
        if (holder is ChatRoomViewHolder) {
            val chatRoom = chatRooms[position]
            Glide.with(context)
                    .load(formatTextLimit(chatRoom.icon, 44, context))
                    .apply(getRequestOptions())
                    .into(holder.avatarView)
            holder.nameView.text = chatRoom.name
            // Captures the ChatRoomInfo bound at this position, so a click reports the room the
            // row currently shows.
            holder.itemView.setOnClickListener {
                presenter.onChatRoomClick(chatRoom)
            }
        }
    }

    override fun getItemCount() = chatRooms.size

    fun clearChatRooms() {
        chatRooms.clear()
        notifyDataSetChanged()
    }

    fun setData(groups: List<ChatRoomInfo>) {
        // Clearing first means an empty list leaves zero rows, the same result as clearChatRooms.
        chatRooms.clear()
        chatRooms.addAll(groups)
        notifyDataSetChanged()
    }

    inner class ChatRoomViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.iv_chat_room_avatar)
        val nameView: TextView = view.findViewById(R.id.tv_chat_room_name)
    }
}
