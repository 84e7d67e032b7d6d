package me.zennerel.im.presenter

import app.base.BasePresenter
import app.im.common.message.MessageHelper
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.im.activity.SystemMessageActivity
import me.zennerel.im.adapter.SystemMessageAdapter
import me.zennerel.im.model.SystemMessage
import me.zennerel.user.account.fragment.ServiceContactDialogFragment

/**
 * The app's notices: the messages of the system conversation PEER, newest first (the list is laid
 * out from the bottom), read when shown; help (the service contacts) and feedback.
 */
class SystemMessagePresenter(activity: SystemMessageActivity) : BasePresenter<SystemMessageActivity>(activity), TIMMessageListener {
    private val messages = ArrayList<SystemMessage>()
    private val adapter = SystemMessageAdapter(activity, messages)
    private var conversation: TIMConversation? = null

    fun start() {
        view?.setupRecyclerView(adapter)
        MessageHelper.login({
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.System, PEER)
            TIMManager.getInstance().addMessageListener(this)
            refresh()
        })
    }

    /** Loads the latest notices again. */
    fun refresh() {
        val conv = conversation ?: return view?.hideRefreshing() ?: Unit
        conv.getMessage(PAGE, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) {
                view?.hideRefreshing()
            }

            override fun onSuccess(list: List<TIMMessage>) {
                messages.clear()
                list.forEach { messages.add(SystemMessage(it)) }
                messages.forEachIndexed { i, m -> m.setHasTime(messages.getOrNull(i + 1)?.timMessage) }
                conv.setReadMessage(null, MessageHelper.NO_CALLBACK)
                adapter.notifyDataSetChanged()
                view?.hideRefreshing()
                view?.scrollToPosition(0)
                view?.setUnreadCount(TIMManager.getInstance().conversationList.filter { it.type != TIMConversationType.System || it.peer != PEER }
                        .sumOf { it.unreadMessageNum })
            }
        })
    }

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        if (msgs.isNotEmpty()) refresh()
        return false
    }

    fun openHelp() {
        view?.showDialogFragment(ServiceContactDialogFragment.newInstance(), "contact_us")
    }

    fun openFeedback() = FeedbackAPI.openFeedbackActivity()

    fun release() {
        TIMManager.getInstance().removeMessageListener(this)
        destroy()
    }

    companion object {
        /** The system conversation that holds the app's notices. */
        const val PEER = "admin"
        const val PAGE = 50
    }
}
