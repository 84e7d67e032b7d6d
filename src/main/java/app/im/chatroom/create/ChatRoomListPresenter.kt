package app.im.chatroom.create

import android.content.Intent
import android.text.Editable
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import com.alibaba.android.arouter.launcher.ARouter
import im.chat.adapter.ChatRoomAdapter
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomList
import me.zennerel.im.activity.ChatRoomListActivity

/** My chat rooms, filtered by the search text; a room picked is opened in place of a new one. */
class ChatRoomListPresenter(activity: ChatRoomListActivity) : BasePresenter<ChatRoomListActivity>(activity) {
    private val adapter = ChatRoomAdapter(activity, this)
    private val rooms = ArrayList<ChatRoomInfo>()
    private var filter = ""

    fun initView() {
        view?.setUpView(adapter)
        ApiClient.service().getChatRooms(mapOf("start" to 0, "limit" to 200)).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<ChatRoomList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: ChatRoomList) {
                        rooms.clear()
                        rooms.addAll(t.rooms)
                        show()
                    }

                    override fun onError(error: PwError) = show()
                })
    }

    private fun show() {
        val shown = rooms.filter { filter.isEmpty() || it.name?.contains(filter, true) == true }
        adapter.setData(shown)
        if (shown.isEmpty()) view?.showEmptyView() else view?.hideEmptyView()
    }

    fun onSearchInput(text: Editable?) {
        filter = text?.toString()?.trim().orEmpty()
        show()
    }

    fun onChatRoomClick(room: ChatRoomInfo) {
        val activity = view ?: return
        ARouter.getInstance().build("/im/ChatRoomActivity").withParcelable("roomModel", room)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity)
        activity.finish()
    }

    fun onDestroy() = destroy()
}
