package app.im.chatroom.create

import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.NetworkUtils
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import im.chat.adapter.ChatRoomInviteAdapter
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomList
import me.zennerel.im.fragment.RedEnvelopeShareChatRoomFragment

/** My chat rooms to share to, page by page, with the rooms picked (within the screen's limit). */
class ChatRoomInvitePresenter(fragment: RedEnvelopeShareChatRoomFragment) : BasePresenter<RedEnvelopeShareChatRoomFragment>(fragment) {
    private var adapter: ChatRoomInviteAdapter? = null
    private var offset = 0

    fun initList() {
        val context = view?.context ?: return
        val a = ChatRoomInviteAdapter(context, this)
        adapter = a
        view?.setupViews(a)
        loadChatRooms(true)
    }

    fun updateSelected(count: Int) {
        view?.forwardToActivity(count)
    }

    /** True when one more pick would pass the limit (and when there is no screen). */
    fun hasSelection() = view?.isEnabledInActivity() ?: true

    fun getSelectedRooms(): ArrayList<ChatRoomInfo> = ArrayList(adapter?.selectedRooms.orEmpty())

    fun loadChatRooms(refresh: Boolean) {
        val a = adapter ?: return
        if (!NetworkUtils.isNetworkAvailable(view?.context) || (!refresh && !a.hasMore)) {
            view?.stopRefreshing()
            if (refresh && a.isEmpty()) view?.showEmptyView()
            return
        }
        if (refresh) offset = 0
        ApiClient.service().getChatRooms(mapOf("start" to offset, "limit" to 50)).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<ChatRoomList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: ChatRoomList) {
                        offset = t.end
                        a.hasMore = t.hasMore
                        if (refresh) {
                            a.items.clear()
                            a.selectedRooms.clear()
                            updateSelected(0)
                        }
                        a.appendRooms(t.rooms)
                        view?.stopRefreshing()
                        if (a.isEmpty()) view?.showEmptyView() else view?.hideEmptyView()
                    }

                    override fun onError(error: PwError) {
                        view?.stopRefreshing()
                        if (refresh && a.isEmpty()) view?.showEmptyView()
                    }
                })
    }
}
