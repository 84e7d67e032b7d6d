package im.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.im.chatroom.MemberType
import app.im.chatroom.create.ChatRoomMemberListPresenter
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import me.zennerel.core.model.im.ChatRoomMember
import me.zennerel.lark.R

/** A room's members: avatar, name, the admin mark, and a remove mark while the admin edits. */
class MemberListAdapter(context: Context, private val presenter: ChatRoomMemberListPresenter) :
        BaseRecyclerAdapter<ChatRoomMember, BaseViewHolder>(context), AdapterHelper {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(inflater.inflate(R.layout.im_item_chatroom_member, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val member = items[position]
        Glide.with(context).load(formatTextLimit(member.avatar, 44, context)).apply(getRequestOptions())
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_member_avatar))
        holder.itemView.findViewById<TextView>(R.id.tv_member_name).text = member.name
        holder.itemView.findViewById<View>(R.id.tv_member_admin).visibility = if (member.memberType == MemberType.ADMIN.value) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.tv_member_kick).visibility = if (presenter.canKick(member)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { presenter.onMemberClick(member, holder.adapterPosition) }
    }
}
