/*
 * Drives a paged list of the chat rooms the user belongs to, filling a ChatRoomListAdapter the
 * presenter owns and reporting each state change to the fragment view. refresh binds the adapter
 * to the view and reloads from the first page, loadRooms asks for pages of 50 from the current
 * cursor, and handleRoomList replaces or appends rows and moves the cursor on. The adapter's first
 * callback opens a room; its second asks for confirmation, after which a successful quit removes
 * the row and lowers the count. Every subscription is added to the shared disposable held by the
 * base presenter.
 */
package user.userinfo.page

import android.content.Intent
import android.support.v7.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import app.base.BasePresenter
import app.network.NetworkUtils
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.json.rx.JsonRx as RxSchedulers
import app.util.disableAssistAndAutoFill
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomList
import me.zennerel.user.userinfo.fragment.ClusterListFragment
import org.json.JSONObject
import app.user.list.adapter.ChatRoomListAdapter

class ClusterListPresenter(fragment: ClusterListFragment) :
        BasePresenter<ClusterListFragment>(fragment) {
    /**
     * Paging cursor sent as "start". It is reset to 0 on refresh and replaced by the server's end
     * value after each page.
     */
    private var start: Int = 0
    private val adapter: ChatRoomListAdapter
    /**
     * Room total reported by the server, -1 until the first page arrives. It is lowered locally
     * after a successful quit, so updateTabCount can show the new count without a reload.
     */
    var roomTotal: Int = -1

    init {
        // The context is read from the view at construction, so the presenter must be built while
        // the fragment has one.
        this.adapter = ChatRoomListAdapter(
                view?.context!!,
                { roomModel -> enterRoom(roomModel) },
                { roomModel -> showExitDialog(roomModel) }
        )
    }

    fun enterRoom(item: ChatRoomInfo) {
        view?.let {
            // CLEAR_TOP means that if the chat room screen is already in the task, the screens
            // above it are closed rather than another copy being stacked.
            ARouter.getInstance().build("/im/ChatRoomActivity")
                    .withParcelable("roomModel", item)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(it.context)
        }
    }

    /**
     * Does nothing when the fragment has no activity. The confirm button is the only path to
     * exitGroup.
     */
    private fun showExitDialog(item: ChatRoomInfo) {
        view?.activity?.let {
            val dialog = AlertDialog.Builder(it)
                    .setMessage("\u9000\u51fa\u7fa4\u7ec4")
                    .setNegativeButton("\u53d6\u6d88", null)
                    .setPositiveButton("\u786e\u5b9a") { _, _ -> exitGroup(item) }
                    .create()

            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    private fun exitGroup(item: ChatRoomInfo?) {
        // A null item, a null roomId or an empty roomId returns without sending any request.
        val groupId = item?.roomId ?: return
        if (groupId.isEmpty()) {
            return
        }

        ApiClient.getInstance()
                .clearChatRoomMembers(groupId)
                .compose(RxSchedulers.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        // The row is removed only after the server replies. If it was the last
                        // row, the empty layout is shown.
                        adapter.remove(item)
                        roomTotal -= 1
                        view?.updateTabCount()
                        if (adapter.isEmpty()) {
                            view?.showEmptyLayout()
                        }
                    }

                    // Message handed to ApiObserver for the failure case. The list and count stay
                    // unchanged.
                    override fun errorMessage(): String {
                        return "\u9000\u51fa\u7fa4\u7ec4\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc"
                    }
                })
    }

    fun refresh() {
        view?.run {
            setUpView(adapter)
            showRefreshing()
        }
        loadRooms(true)
    }

    fun loadRooms(isRefresh: Boolean) {
        // When offline, the spinner is stopped and the network error appears only for a refresh of
        // an empty list. A failed paging attempt stays silent. If there is no view, the check is
        // skipped and the request still goes out.
        view?.let {
            if (!NetworkUtils.isNetworkAvailable(it.context)) {
                it.hideRefreshing()
                if (isRefresh && adapter.isEmpty()) {
                    it.showNetworkError()
                }
                return
            }
        }

        if (isRefresh) {
            start = 0
        }
        // Example: a refresh sends start=0 and limit=50. If the reply has end=50, the next
        // loadRooms(false) sends start=50.
        val params = HashMap<String, Int>()
        params.put("start", start)
        params.put("limit", 50)
        ApiClient.getInstance().getChatRooms(params)
                .compose(RxSchedulers.schedulerSingleTransformer<ChatRoomList>())
                .subscribe(object : Observer<ChatRoomList> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(data: ChatRoomList) {
                        handleRoomList(data, isRefresh)
                    }

                    // Errors while paging are ignored. On refresh, the error screen appears only
                    // if no rows are already shown.
                    override fun onError(e: Throwable) {
                        if (isRefresh) {
                            view?.hideRefreshing()
                            if (adapter.isEmpty()) {
                                view?.showNetworkError()
                            }
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Cursor, total and hasMore are taken from every reply. A refresh replaces the rows and
     * toggles the empty layout, while paging only appends.
     */
    private fun handleRoomList(list: ChatRoomList, isRefresh: Boolean) {
        roomTotal = list.roomTotal
        start = list.end
        adapter.hasMore = list.hasMore
        if (isRefresh) {
            adapter.setData(list.rooms)
            if (adapter.isEmpty()) {
                view?.showEmptyLayout()
            } else {
                view?.hideEmptyLayout()
            }
        } else {
            adapter.addData(list.rooms)
        }
        view?.hideRefreshing()
        view?.updateTabCount()
    }

}
