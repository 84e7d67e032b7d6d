/*
 * Drives the conversation tab: it reacts to connection-state events from RxBus, builds the
 * ConversationAdapter and hands it to the fragment, sends taps to the search, chat-room creation,
 * network-error and anonymous-call screens, and shows pin and delete menus. Every fragment call
 * goes through the nullable fragment reference, so a callback that arrives after the fragment is
 * gone does nothing. The bus subscription and the reload timer are collected in the inherited
 * disposables. A push bundle left in the fragment's arguments is checked at each resume and then
 * cleared, so it is acted on once.
 */
package app.launch

import android.support.v7.app.AlertDialog
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import app.home.ui.ConversationAdapter
import app.im.chatroom.create.FragmentPresenter
import app.json.rx.RxBus
import app.network.NetworkUtils
import app.sync.BackgroundSyncManager
import app.util.PermissionUtils
import app.util.disableAssistAndAutoFill
import com.tencent.imsdk.TIMMessageListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import me.zennerel.call.activity.AnonycallDispatchActivity
import me.zennerel.common.activity.NetworkErrorActivity
import me.zennerel.core.event.TcpConnectStateEvent
import me.zennerel.core.model.main.MainBundle
import me.zennerel.im.activity.ChatRoomCreateActivity
import me.zennerel.im.model.Conversation
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.fragment.TabConversationFragment
import me.zennerel.user.search.activity.SearchBridgeActivity
import me.zennerel.user.search.activity.SearchFriendActivity

class ConversationPresenter(fragment: TabConversationFragment) : FragmentPresenter<TabConversationFragment>(fragment), TIMMessageListener {
    init {
        // Events are handled on the main thread so the fragment's views can be changed. netType 0
        // hides both the error and the connecting tip. A logged-in state hides the error and
        // reloads. Any other state shows the error and still reloads the list.
        disposables.add(RxBus.get().toObservable(TcpConnectStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<TcpConnectStateEvent> { event: TcpConnectStateEvent ->
                    if (event.netType == 0) {
                        this.fragment?.hideNetworkError()
                        this.fragment?.hideConnectingTip()
                    } else if (event.isLogin) {
                        this.fragment?.hideNetworkError()
                        this.fragment?.reloadConversations()
                    } else {
                        this.fragment?.showNetworkError()
                        this.fragment?.reloadConversations()
                    }
                }))
        // The tip starts from the network as it is when the tab opens; the events above keep it after.
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) fragment.showNetworkError()
    }

    override fun onResume() {
        super.onResume()
        // handlePushBundle clears the arguments once it finds a bundle, so repeated resumes act on
        // a given bundle only once.
        handlePushBundle()
    }

    override fun updateUnreadCount() {
        // The badge is drawn only by MainActivity; under any other host the count is not shown. A
        // count of zero hides the badge rather than showing 0.
        val activity = fragment?.activity
        if (activity is MainActivity) {
            if (unreadCount() > 0) {
                activity.showChatUnreadCount(unreadCount())
            } else {
                activity.hideChatUnreadBadge()
            }
        }
    }

    fun handlePushBundle() {
        val frag = fragment
        if (frag?.arguments != null) {
            // With no MainBundle stored under "mb" nothing happens, and the arguments are left as
            // they are.
            val mainBundle = frag.arguments?.getParcelable<MainBundle>("mb")
            if (mainBundle != null) {
                if (mainBundle.pushType == MainBundle.PUSH_TYPE_GREETING) {
                    // A greeting push is sent to the conversation whose uid is "-1", whatever user
                    // id the push carried.
                    mainBundle.userId = "-1"
                }
                val convList = conversationList()
                var i = 0
                val size = convList.size
                while (i < size) {
                    val conv = convList[i]
                    if (mainBundle.userId == conv.uid) {
                        // Adapter positions are ahead of list indices by the leading rows (the
                        // header, and the entrance row when it shows). A position is scrolled to
                        // only when it is within itemCount. Otherwise the search continues.
                        val position: Int = i + (adapter?.itemCount ?: 0) - size
                        // Without an adapter there is nothing to scroll to, so the search stops.
                        // Example: 10 conversations and 12 adapter items put a match at index 3 at
                        // position 3 + 12 - 10 = 5.
                        val currentAdapter = adapter ?: break
                        // keep searching when the position lies beyond the adapter's items
                        if (position < currentAdapter.itemCount) {
                            scrollToConversation(conv, position)
                            break
                        }
                    }
                    i++
                }
                // Because the clear follows the search, a bundle with no matching conversation is
                // also dropped and is not tried again on the next resume.
                fragment?.arguments?.clear()
            }
        }
    }

    fun startChatRoomCreate() {
        val frag = fragment
        if (frag != null) {
            val intent: Intent = Intent(frag.context, ChatRoomCreateActivity::class.java)
            intent.putExtra("action", 3)
            frag.startActivity(intent)
        }
    }

    fun openSearch() {
        val frag = fragment
        if (frag != null) {
            frag.startActivity(Intent(frag.context, SearchBridgeActivity::class.java))
        }
    }

    fun openNetworkError() {
        val frag = fragment
        if (frag != null) {
            frag.startActivity(Intent(frag.context, NetworkErrorActivity::class.java))
        }
    }

    fun setupAdapter() {
        val frag: TabConversationFragment? = fragment
        val context = frag?.context
        if (context != null) {
            // The trailing lambda is the click action given to the adapter, and it checks its
            // conditions in order. Without RECORD_AUDIO it only requests the permission, with
            // request code 2307. With the permission but BackgroundSyncManager stopped, it starts
            // the manager and shows a toast instead of opening the call. Only when both hold does
            // it open AnonycallDispatchActivity, so the first tap may have to be repeated.
            setAdapter(ConversationAdapter(context, conversationList(), this) {
                if (!PermissionUtils.hasPermissions(fragment?.context, Manifest.permission.RECORD_AUDIO)) {
                    // request record audio permission for anonymous call
                    fragment?.requestPermissions(arrayOf<String>(Manifest.permission.RECORD_AUDIO), 2307)
                } else if (!BackgroundSyncManager.isRunning()) {
                    BackgroundSyncManager.start()
                    fragment?.showToast(2131755439)
                } else {
                    fragment?.startActivity(Intent(fragment?.context, AnonycallDispatchActivity::class.java))
                }
            })
            // setupView receives the adapter just set. When the fragment has no context, no
            // adapter is built and the view is not set up.
            fragment?.setupView(getAdapter())
        }
    }

    fun reload() {
        stopLoading()
        loadConversations()
        fragment?.showLoading()
        // Two seconds after each reload, KeepAliveConsumer starts BackgroundSyncManager. The timer
        // joins disposables so it is disposed with the other subscriptions.
        disposables.add(Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KeepAliveConsumer))
    }

    fun openSearchFriend() {
        val frag = fragment
        if (frag != null) {
            frag.startActivity(Intent(frag.context, SearchFriendActivity::class.java))
        }
    }

    fun showConversationMenu(model: Conversation): Boolean {
        // A positive priority gives the menu whose first item unpins the conversation, and any
        // other priority gives the menu whose first item pins it. Item 1 deletes in both menus,
        // and item 2, cancel, does nothing.
        if (model.priority > 0) {
            val context = fragment?.context
            if (context != null) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                        .setTitle("操作").setItems(arrayOf<CharSequence>("取消置顶", "删除", "取消"), DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                            if (which == 0) {
                                unpinConversation(model)
                            } else if (which == 1) {
                                deleteConversation(model)
                            }
                        })
                val dialog2: AlertDialog = builder.create()
                dialog2.disableAssistAndAutoFill()
                dialog2.show()
            }
            // True is returned in every case, even when there is no context and no dialog is
            // shown.
            return true
        }
        val context = fragment?.context
        if (context != null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                    .setTitle("操作").setItems(arrayOf<CharSequence>("置顶", "删除", "取消"), DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                        if (which == 0) {
                            pinConversation(model)
                        } else if (which == 1) {
                            deleteConversation(model)
                        }
                    })
            val dialog2: AlertDialog = builder.create()
            dialog2.disableAssistAndAutoFill()
            dialog2.show()
        }
        return true
    }

    /**
     * The tick value is ignored; only the moment the timer fires matters.
     */
    object KeepAliveConsumer : Consumer<Long> {
        override fun accept(i: Long?) {
            BackgroundSyncManager.start()
        }
    }
}
