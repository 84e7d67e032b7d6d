package app.moments.presenter

import android.content.Intent
import app.base.BasePresenter
import app.moments.delivery.DeliveryAdapter
import com.google.gson.Gson
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.core.model.moments.MomentMessage
import me.zennerel.moments.activity.MomentDetailActivity
import me.zennerel.moments.activity.MomentsDeliveryActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity

/**
 * The moments inbox: comments, replies and likes on the user's moments, which arrive as IM messages
 * (one custom element holding a MomentMessage as JSON) in the system conversation "moments".
 */
class DeliveryPresenter(activity: MomentsDeliveryActivity) : BasePresenter<MomentsDeliveryActivity>(activity), TIMMessageListener {
    private val messages = ArrayList<MomentMessage>()
    private val adapter = DeliveryAdapter(activity, messages, this)
    private val conversation get() = TIMManager.getInstance().getConversation(TIMConversationType.System, PEER)
    private var more = false
    private var loading = false

    fun setup() {
        view?.setUpSwipe(adapter)
        TIMManager.getInstance().addMessageListener(this)
        refresh()
    }

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        if (msgs.any { it.conversation?.type == TIMConversationType.System && it.conversation?.peer == PEER }) refresh()
        return false
    }

    fun hasMore() = more

    fun refresh() = load(null)

    fun loadMore() {
        if (more) load(messages.lastOrNull { !it.isLoadAll }?.timMessage)
    }

    fun onLoadMore(position: Int) = loadMore()

    private fun load(last: TIMMessage?) {
        if (loading) return
        loading = true
        if (last == null) view?.startRefreshing()
        conversation.getMessage(PAGE, last, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) = done()

            override fun onSuccess(t: List<TIMMessage>) {
                if (last == null) messages.clear()
                messages.removeAll { it.isLoadAll }
                messages.addAll(t.mapNotNull { parse(it) })
                more = t.size >= PAGE
                if (more) messages.add(MomentMessage().apply { isLoadAll = true })
                adapter.notifyDataSetChanged()
                done()
            }
        })
    }

    private fun done() {
        loading = false
        view?.stopRefreshing()
        if (messages.isEmpty()) view?.showEmptyView() else view?.hideEmptyView()
        val unread = conversation.unreadMessageNum
        view?.updateUnreadCount(unread)
        if (unread > 0) view?.showTopNotification("${unread}条新消息") else view?.hideTopNotification()
    }

    /** Reads a message's MomentMessage; messages of any other kind are left out. */
    private fun parse(msg: TIMMessage): MomentMessage? {
        val elem = msg.getElement(0) as? TIMCustomElem ?: return null
        val m = try { gson.fromJson(String(elem.data, Charsets.UTF_8), MomentMessage::class.java) } catch (e: Exception) { null } ?: return null
        m.timMessage = msg
        if (m.timestamp == 0L) m.timestamp = msg.timestamp() * 1000
        return m
    }

    /** The new messages are read once seen from the top notice. */
    fun onTopNotificationClick() {
        conversation.setReadMessage(null, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() = refresh()
        })
    }

    fun onMessageClick(message: MomentMessage, position: Int) {
        val act = view ?: return
        val moment = message.moment ?: return
        val intent = Intent(act, MomentDetailActivity::class.java).putExtra("momentId", moment.momentId).putExtra("source", "feed_message_box")
        message.comment?.let { intent.putExtra("comment", gson.toJson(it)) }
        act.startActivity(intent)
    }

    fun onMessageLongClick(message: MomentMessage, position: Int) {
        view?.showDeleteDialog(message, position)
    }

    fun onAvatarClick(userId: Int, position: Int) {
        view?.let { it.startActivity(Intent(it, UserInfoActivity::class.java).putExtra("tuid", userId)) }
    }

    fun deleteMessage(message: MomentMessage, position: Int) {
        message.timMessage?.remove()
        if (position in messages.indices && messages[position] === message) {
            messages.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        if (messages.none { !it.isLoadAll }) refresh() else done()
    }

    fun clearMessages() {
        TIMManager.getInstance().deleteConversation(TIMConversationType.System, PEER)
        messages.clear()
        more = false
        adapter.notifyDataSetChanged()
        done()
    }

    /** Leaving the inbox marks its messages read. */
    fun onBackPressed() {
        conversation.setReadMessage(null, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
    }

    fun release() {
        TIMManager.getInstance().removeMessageListener(this)
        destroy()
    }

    companion object {
        /** The system conversation the server's moment notices come in. */
        const val PEER = "moments"
        const val PAGE = 20
        private val gson = Gson()
    }
}
