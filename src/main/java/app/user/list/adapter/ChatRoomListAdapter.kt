/*
 * Binds ChatRoomInfo items into rows, ten per page, each showing the room icon and name. Taps and
 * long presses go to the two callbacks given at construction, so the adapter itself decides no
 * action. remove deletes the first item equal to the one given, if it is listed.
 */
package app.user.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import me.zennerel.lark.R
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.im.ChatRoomInfo

class ChatRoomListAdapter(context: Context, val itemClick:((info: ChatRoomInfo) -> Unit),
                          val longClick:((info: ChatRoomInfo)->Unit))
    : BaseRecyclerAdapter<ChatRoomInfo, ChatRoomListAdapter.ChatRoomViewHolder>(context), AdapterHelper {
    init {
        // Sets the inherited page size for this list to 10 items.
        pageSize = 10
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ChatRoomViewHolder) {
            // Holders of any other type are left unbound.
            holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.user_item_chat_room_list, parent, false)
        return ChatRoomViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class ChatRoomViewHolder(val view: View) : BaseViewHolder(view) {
        fun bind(groupInfo: ChatRoomInfo) {
            // The icon URL passes through formatTextLimit with the shared request options, the
            // same way friend avatars load.
            Glide.with(context)
                    .load(formatTextLimit(groupInfo.icon, 44, context))
                    .apply(getRequestOptions())
                    .into(view.findViewById<CircleImageView>(R.id.iv_chat_room_avatar))
            view.findViewById<TextView>(R.id.tv_chat_room_name).text = groupInfo.name
            // Listeners are set again on every bind so a recycled row reports the room it
            // currently shows.
            itemView.setOnClickListener {
                itemClick.invoke(groupInfo)
            }
            itemView.setOnLongClickListener {
                longClick.invoke(groupInfo)
                // Returning true consumes the long press so itemClick does not also fire.
                true
            }
        }
    }

    fun remove(item: ChatRoomInfo) {
        // indexOf compares with equals and returns the first match, or -1 when the room is absent,
        // in which case nothing is removed.
        val at = items.indexOf(item)
        if (at >= 0) removeAt(at)
    }
}
