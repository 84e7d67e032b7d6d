package app.im.chatroom.create

import android.content.Intent
import app.home.ui.ConversationAdapter
import app.im.common.message.MessageHelper
import app.json.rx.JsonRx
import app.moments.presenter.DeliveryPresenter
import app.main.core.AppContext
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.util.PreferenceUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMMessageStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomList
import me.zennerel.core.model.im.GreetingMessage
import me.zennerel.im.activity.GreetListActivity
import me.zennerel.im.activity.SystemMessageActivity
import me.zennerel.im.model.Conversation
import me.zennerel.im.presenter.SystemMessagePresenter
import me.zennerel.lark.main.fragment.TabConversationFragment

/**
 * The conversation list behind a fragment: the signed-in user's IM conversations (one-to-one chats,
 * the chat rooms they are in, the app's notices) and the greeting box, pinned ones first, then the
 * latest; kept up to date as messages come in. Conversation types: 1 a chat with a user, 2 a chat
 * room, 3 the app's notices, 5 the greeting box (uid "-1"), 6 the moment notices (system conversation "moments").
 */
open class FragmentPresenter<F : TabConversationFragment>(fragment: F) : TIMMessageListener {
    var fragment: F? = fragment
        private set
    val disposables = CompositeDisposable()
    private val conversations = ArrayList<Conversation>()
    private var currentAdapter: ConversationAdapter? = null
    private var loads = CompositeDisposable()
    /** The greeting box's row (type 5, uid "-1"), listed while it holds greetings. */
    private val greetBox = Conversation().apply { type = 5; uid = "-1" }
    private var boxKnown = false
    @get:JvmName("adapterValue")
    val adapter: ConversationAdapter? get() = currentAdapter

    init {
        TIMManager.getInstance().addMessageListener(this)
    }

    fun getAdapter() = currentAdapter

    fun setAdapter(adapter: ConversationAdapter?) {
        currentAdapter = adapter
    }

    fun conversationList() = conversations

    fun unreadCount(): Int = conversations.sumOf { it.unreadCount }.toInt()

    open fun updateUnreadCount() {}

    open fun onResume() = loadConversations()

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        loadConversations()
        return false
    }

    /** Drops a load in progress. */
    fun stopLoading() {
        loads.dispose()
        loads = CompositeDisposable()
    }

    /**
     * Builds the list again from the IM conversations at once, then joins the user's rooms (so that
     * their messages come in) and updates the greeting box from the server.
     */
    fun loadConversations() {
        MessageHelper.login({
            show(null)
            loads.add(ApiClient.service().getChatRooms(mapOf("start" to 0, "limit" to 200)).compose(JsonRx.schedulerSingleTransformer())
                    .subscribe({ list: ChatRoomList -> list.rooms.forEach { TIMManager.getInstance().getConversation(TIMConversationType.Group, it.roomId) } }, {}))
            loads.add(ApiClient.service().getGreetings(mapOf("start" to 0, "limit" to 1)).compose(JsonRx.schedulerSingleTransformer())
                    .subscribe({ box: GreetingMessage -> show(box) }, { show(null) }))
        })
    }

    /** The list; box, when given, is the greeting box's latest state (else the last one known is kept). */
    private fun show(box: GreetingMessage?) {
        val list = ArrayList<Conversation>()
        for (conv in TIMManager.getInstance().conversationList) {
            val last = conv.lastMsg ?: continue
            val fields = MessageHelper.fields(last)
            val item = Conversation()
            item.uid = conv.peer
            when (conv.type) {
                TIMConversationType.C2C -> {
                    item.type = 1
                    val fromPeer = !last.isSelf
                    item.uname = (if (fromPeer) fields.optString("name") else fields.optString("peerName")).ifEmpty { conv.peer }
                    item.avatar = if (fromPeer) fields.optString("avatar") else fields.optString("peerAvatar")
                }
                TIMConversationType.Group -> {
                    val room = MessageHelper.customJson(last)?.optJSONObject("room") ?: continue
                    item.type = 2
                    item.uname = room.optString("name")
                    item.avatar = room.optString("icon")
                }
                else -> when (conv.peer) {
                    SystemMessagePresenter.PEER -> { item.type = 3; item.uname = "系统消息" }
                    DeliveryPresenter.PEER -> item.type = 6
                    else -> continue
                }
            }
            item.content = MessageHelper.summary(last)
            item.timestamp = last.timestamp() * 1000
            item.unreadCount = conv.unreadMessageNum
            item.isFail = last.status() == TIMMessageStatus.SendFail
            item.priority = pinned().indexOf(key(item)) + 1
            list.add(item)
        }
        box?.let { b ->
            boxKnown = true
            val greet = b.greets.firstOrNull()
            greetBox.uname = greet?.user?.name
            greetBox.content = greet?.let { if (it.audio.content.isNullOrEmpty()) "[语音]" else "[语音] ${it.audio.content}" }
            greetBox.timestamp = (greet?.createdTime ?: 0) * 1000
            greetBox.unreadCount = b.unread.toLong()
        }
        greetBox.priority = pinned().indexOf(key(greetBox)) + 1
        // Until the server has answered, the box is listed so that a greeting push finds it.
        if (!boxKnown || greetBox.uname != null) list.add(greetBox)
        list.sortWith(compareByDescending<Conversation> { it.priority }.thenByDescending { it.timestamp })
        conversations.clear()
        conversations.addAll(list)
        currentAdapter?.notifyDataSetChanged()
        fragment?.hideLoading()
        updateUnreadCount()
    }

    private fun key(conv: Conversation) = "${conv.type}:${conv.uid}"

    /** Pinned conversations, the latest pinned last. */
    private fun pinned(): List<String> = PreferenceUtils.getUserPrefString(AppContext.get(), UserSession.userId, "pinnedConversations", "")
            .split('\n').filter { it.isNotEmpty() }

    private fun savePinned(keys: List<String>) =
            PreferenceUtils.putUserPrefString(AppContext.get(), UserSession.userId, "pinnedConversations", keys.joinToString("\n"))

    fun pinConversation(conv: Conversation) {
        savePinned(pinned() - key(conv) + key(conv))
        loadConversations()
    }

    fun unpinConversation(conv: Conversation) {
        savePinned(pinned() - key(conv))
        loadConversations()
    }

    fun deleteConversation(conv: Conversation) {
        val type = when (conv.type) { 1 -> TIMConversationType.C2C; 2 -> TIMConversationType.Group; 3, 6 -> TIMConversationType.System; else -> null }
        if (type != null) TIMManager.getInstance().deleteConversation(type, conv.uid)
        savePinned(pinned() - key(conv))
        loadConversations()
    }

    /** Opens the conversation's screen. */
    fun openConversation(conv: Conversation, position: Int) {
        val context = fragment?.context ?: return
        when (conv.type) {
            1 -> ChatPresenter.start(context, conv.uid, conv.uname, conv.avatar)
            2 -> ARouter.getInstance().build("/im/ChatRoomActivity")
                    .withParcelable("roomModel", ChatRoomInfo().apply { roomId = conv.uid; name = conv.uname; icon = conv.avatar })
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context)
            3 -> context.startActivity(Intent(context, SystemMessageActivity::class.java))
            5 -> context.startActivity(Intent(context, GreetListActivity::class.java))
            6 -> ARouter.getInstance().build("/moments/MomentsDeliveryActivity").navigation(context)
        }
    }

    /** Shows and opens the conversation that a push was about. */
    fun scrollToConversation(conv: Conversation, position: Int) {
        fragment?.scrollToPosition(position)
        openConversation(conv, position)
    }

    open fun destroy() {
        TIMManager.getInstance().removeMessageListener(this)
        stopLoading()
        disposables.clear()
        fragment = null
    }
}
