/*
 * Feeds a RecyclerView with a conversation list topped by a header row that opens search, plus a
 * second row with discovery and invite buttons when no conversation has type 1 or 2. getItemCount,
 * getItemViewType and onBindViewHolder each call hasOneToOneChat, so the row count, the row types
 * and the list index offset stay in step. bindConversation fills conversation rows by type and
 * sends clicks to the presenter, while the header holders reach the presenter, context and invite
 * callback through the adapter's getters.
 */
package app.home.ui

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import me.zennerel.lark.R
import app.widget.BaseViewHolder
import app.util.TimeUtils
import app.launch.ConversationPresenter
import com.bumptech.glide.Glide
import me.zennerel.discovery.activity.DiscoveryActivity
import me.zennerel.im.model.Conversation

class ConversationAdapter(private val context: Context,
                          private val conversationList: ArrayList<Conversation>,
                          private val presenter: ConversationPresenter,
                          private val block: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {

    private val ITEM_TYPE_CONVERSATION = 16
    private val ITEM_TYPE_RELATIONS = 17
    private val ITEM_TYPE_ENTRANCE = 18

    private val mPriorityColor = ContextCompat.getColor(context, R.color.im_priority_background)
    private val inflater = LayoutInflater.from(context)
    private val mFailDrawable = ContextCompat.getDrawable(context, R.drawable.ic_time_fail_light)

    /**
     * The header row is always present, and the entrance row is added only when there is no
     * one-to-one chat: 3 conversations including a type 1 give 4 rows, while 3 conversations of
     * type 5 give 5.
     */
    override fun getItemCount() = if (hasOneToOneChat()) conversationList.size + 1 else conversationList.size + 2

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ITEM_TYPE_RELATIONS
            // Position 1 is the entrance row only while hasOneToOneChat is false; otherwise it
            // already holds the first conversation.
            1 -> if (hasOneToOneChat()) ITEM_TYPE_CONVERSATION else ITEM_TYPE_ENTRANCE
            else -> ITEM_TYPE_CONVERSATION
        }
    }

    fun getDiscoverAction() = block

    fun getContext() = context

    fun getPresenter() = presenter

    // types 1 and 2 are one-to-one chats
    fun hasOneToOneChat(): Boolean {
        // The whole list is scanned on each call and the scan returns at the first match, so its
        // cost grows with the list, and it runs several times per bind.
        conversationList.forEach {
            if (it.type == 1 || it.type == 2) {
                return true
            }
        }
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_RELATIONS -> RelationHolder(inflater.inflate(R.layout.im_conversation_header_relation, parent, false))
            ITEM_TYPE_ENTRANCE -> EntranceHolder(inflater.inflate(R.layout.im_conversation_list_entrance, parent, false))
            else -> ConversationHolder(inflater.inflate(R.layout.im_conversation_list_item, parent, false))
        }
    }

    /**
     * Holders are recycled, so the fail icon, unread badge and background are each set or cleared
     * on both branches; a type outside 1 to 6 sets no avatar, name or content.
     */
    private fun bindConversation(holder: ConversationHolder, conversation: Conversation, position: Int) {
        if (conversation.isFail) {
            holder.getContentView().setCompoundDrawablesWithIntrinsicBounds(null, null, mFailDrawable, null)
        } else {
            holder.getContentView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        when (conversation.type) {
            // Types 3 and 4 show a bundled icon instead of a remote avatar, with the
            // conversation's own name and text.
            3, 4 -> {
                Glide.with(context).load(R.drawable.ic_system_small).apply(getRequestOptions()).into(holder.getAvatarView())
                holder.getNameView().text = conversation.uname
                holder.getContentView().text = conversation.content
            }
            1 -> {
                Glide.with(context).load(conversation.avatar).apply(getRequestOptions()).into(holder.getAvatarView())
                holder.getNameView().text = conversation.uname
                holder.getContentView().text = conversation.content
            }
            2 -> {
                Glide.with(context).load(conversation.avatar).apply(getRequestOptions()).into(holder.getAvatarView())
                holder.getNameView().text = conversation.uname
                holder.getContentView().text = conversation.content
            }
            5 -> {
                Glide.with(context).load(R.drawable.ic_string_pot_small).apply(getRequestOptions()).into(holder.getAvatarView())
                holder.getNameView().text = "招呼盒子"
                // Type 5 rows use a fixed title; when the text contains the given substring, the
                // sender name is prefixed, so uname A and content X give "A:X".
                if (conversation.content?.contains("语音") == true) {
                    holder.getContentView().text = "${conversation.uname}:${conversation.content}"
                } else {
                    holder.getContentView().text = conversation.content
                }
            }
            // Type 6 shows a fixed icon and title with the conversation's own text.
            6 -> {
                Glide.with(context).load(R.drawable.ic_ouyl_small).apply(getRequestOptions()).into(holder.getAvatarView())
                holder.getNameView().text = "情绪收发站"
                holder.getContentView().text = conversation.content
            }
        }

        holder.getTimeView().text = TimeUtils.formatTime(conversation.timestamp)
        if (conversation.unreadCount > 0) {
            holder.getUnreadView().visibility = View.VISIBLE
            // Counts above 99 are capped in the badge: 150 shows 99+, and 7 shows 7.
            holder.getUnreadView().text = if (conversation.unreadCount > 99) "99+" else conversation.unreadCount.toString()
        } else {
            holder.getUnreadView().visibility = View.GONE
        }

        if (conversation.priority > 0) {
            holder.itemView.setBackgroundColor(mPriorityColor)
        } else {
            // A color of zero is fully transparent, which clears the priority color a recycled row
            // may still carry.
            holder.itemView.setBackgroundColor(0)
        }

        // The position passed here is the adapter position, which includes the header rows, not
        // the index in conversationList.
        holder.itemView.setOnClickListener { presenter.openConversation(conversation, position) }
        // Returning false for type 5 leaves the long press unconsumed, so no menu is shown for
        // those rows.
        holder.itemView.setOnLongClickListener { if (conversation.type == 5) false else presenter.showConversationMenu(conversation) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Conversation rows map back to the list by subtracting the same offset that the row count
        // adds: with the entrance row present, position 2 reads index 0; without it, position 1
        // does.
        when (holder) {
            is ConversationHolder -> bindConversation(holder, conversationList[if (hasOneToOneChat()) position - 1 else position - 2], position)
            is RelationHolder -> holder.bindRelationClick()
            is EntranceHolder -> holder.bindClicks()
        }
    }

    class ConversationHolder(itemView: View) : BaseViewHolder(itemView) {
        private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        private val nameView: TextView = itemView.findViewById(R.id.name)
        private val contentView: TextView = itemView.findViewById(R.id.content)
        private val timeView: TextView = itemView.findViewById(R.id.time)
        private val unreadView: TextView = itemView.findViewById(R.id.unread)

        fun getAvatarView() = avatarView

        fun getUnreadView() = unreadView

        fun getContentView() = contentView

        fun getTimeView() = timeView

        fun getNameView() = nameView
    }

    /**
     * This holder is inner so it can reach the adapter's presenter; a tap on the header opens
     * search.
     */
    inner class RelationHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindRelationClick() {
            itemView.setOnClickListener { getPresenter().openSearch() }
        }
    }

    inner class EntranceHolder(itemView: View) : BaseViewHolder(itemView) {
        private val discoveryButton: View = itemView.findViewById(R.id.button_discovery)
        private val inviteButton: View = itemView.findViewById(R.id.button_invite)

        /**
         * The discovery button starts DiscoveryActivity from the adapter's context, and the invite
         * button runs the constructor callback.
         */
        fun bindClicks() {
            discoveryButton.setOnClickListener {
                getContext().startActivity(Intent(getContext(), DiscoveryActivity::class.java))
            }

            inviteButton.setOnClickListener {
                getDiscoverAction().invoke()
            }
        }
    }
}
