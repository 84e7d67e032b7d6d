package me.zennerel.live.presenter

import app.base.BasePresenter
import app.json.rx.JsonRx
import app.main.core.network.observer.callback.ApiCallback
import app.main.core.room.LiveRoomManager
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveList
import me.zennerel.live.activity.LiveFocusActivity
import me.zennerel.live.adapter.LiveFocusListAdapter

/** The rooms of the users one follows, page by page; a tap enters the room. */
class LiveFocusPresenter(activity: LiveFocusActivity) : BasePresenter<LiveFocusActivity>(activity) {
    private var offset = 0
    val adapter = LiveFocusListAdapter(activity) { liveId, position -> enterRoom(liveId, position) }

    fun loadData() {
        view?.setUpAdapter(adapter)
        view?.startRefreshing()
        loadList(true)
    }

    fun loadList(refresh: Boolean) {
        if (refresh) offset = 0
        ApiClient.getLiveApi().getFollowedLives(offset).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: LiveList) {
                        view?.stopRefreshing()
                        offset = t.end
                        if (refresh) adapter.removeAll()
                        val known = adapter.lives.map { it.liveId }.toSet()
                        adapter.addLives(t.lives.filter { it.liveId !in known })
                        adapter.setHasMore(t.hasMore)
                        if (adapter.lives.isEmpty()) view?.showEmpty() else view?.hideEmpty()
                    }

                    override fun onError(error: PwError) {
                        view?.stopRefreshing()
                        if (refresh && adapter.lives.isEmpty()) view?.showNetworkError()
                    }
                })
    }

    private fun enterRoom(liveId: String, position: Int) {
        ApiClient.getLiveApi().getLiveInfo(liveId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: LiveInfo) {
                        val activity = view ?: return
                        LiveRoomManager.liveInfo = t
                        LiveRoomManager.tabName = "follow"
                        LiveRoomManager.pos = position
                        LiveRoomManager.start(activity)
                    }

                    override fun errorMessage() = "进入房间失败"
                })
    }

    fun detach() = destroy()
}
