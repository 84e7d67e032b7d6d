/*
 * Drives a paged list of live rooms inside a fragment. loadLives fetches a page, updateLives
 * merges it into the adapter, and tapping a row calls enterRoom, which fetches the room details
 * and hands them to LiveRoomManager to open it. The request shape depends on the view's type, and
 * paging continues from the end cursor the server returns. liveBriefs mirrors the adapter's
 * contents by liveId so later pages never add a room twice, and every subscription goes into
 * disposables.
 */
package app.live.redenvelope

import android.content.Intent
import app.base.BasePresenter
import app.network.NetworkUtils
import app.network.api.ApiClient
import app.main.core.network.observer.callback.ApiCallback
import app.network.observer.ApiObserver
import app.main.core.room.LiveRoomManager
import app.json.rx.RxBus
import app.json.rx.JsonRx as RxSchedulers
import live.chat.adapter.LiveCoupleAdapter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.zennerel.core.event.FeedbackEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveInfoBrief
import me.zennerel.core.model.live.LiveLabelList
import me.zennerel.core.model.live.LiveList
import me.zennerel.live.activity.LiveLabelActivity
import me.zennerel.live.fragment.LiveFreshFragment

class LiveFreshPresenter(fragment: LiveFreshFragment) : BasePresenter<LiveFreshFragment>(fragment) {
    val adapter: LiveCoupleAdapter
    /**
     * Cursor for the next page: reset to 0 on refresh, then replaced by LiveList.end after each
     * successful load.
     */
    private var offset = 0
    /**
     * Insertion-ordered index of the rooms on screen; it is cleared together with the adapter on
     * refresh so the two stay in step.
     */
    var liveBriefs: MutableMap<String, LiveInfoBrief> = LinkedHashMap()

    init {
        // The fragment must be attached to an activity when the presenter is built, since
        // activity!! throws otherwise.
        adapter = LiveCoupleAdapter(fragment.activity!!) { liveId, position ->
            enterRoom(liveId, position)
        }
        setTotalCountListener { totalCount = it }
    }

    private var totalCount: Int = 0

    fun enterRoom(liveId: String, position: Int) {
        val observable = ApiClient.getLiveApi().getLiveInfo(liveId)
        observable.compose(RxSchedulers.schedulerSingleTransformer()).subscribe(object : ApiObserver<LiveInfo>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(liveInfo: LiveInfo) {
                // The response can arrive after the fragment has left its activity; in that case
                // nothing is opened.
                val activity = view?.getActivity()
                if (activity != null) {
                    LiveRoomManager.apply {
                        this.liveInfo = liveInfo
                        this.tabName = if (view?.type == 3) "amusement" else "newer"
                        this.pos = position
                        start(activity)
                    }
                }
            }

            override fun errorMessage(): String {
                return "进入房间失败"
            }
        })
    }

    private fun setTotalCountListener(listener: (Int) -> Unit) = adapter.setTotalCountListener(listener)

    private fun requestLives(start: Int): Observable<LiveList> {
        // Type 0 is the recommended page and type 2 the nearby page.
        when (view?.type) {
            0 -> return ApiClient.getLiveApi().getLiveIndex(start).map { LiveList().apply { lives = it.lives; hasMore = it.hasMore; end = it.end } }
            2 -> return ApiClient.getLiveApi().getNearbyLives(start)
        }
        // For type 3 the request goes as a parameter map with fixed isMain and mainId values plus
        // the start cursor; other types send only the cursor.
        return if (view?.type == 3) {
            val params = hashMapOf(
                    Pair("isMain", 1),
                    Pair("mainId", 6)
            )
            params.put("start", start)
            ApiClient.getLiveApi().getLives(params)
        } else {
            ApiClient.getLiveApi().getFreshRecommendedLives(start)
        }
    }

    internal fun setupView() {
        view?.setUpAdapter(adapter)
        view?.startRefreshing()
        loadLives(true)
        if (view?.type == 0) loadLabels()
    }

    /** The recommended page's labels row: a label opens its rooms; the row's arrow opens all labels. */
    private fun loadLabels() {
        adapter.onLabelClick = { labelId, name ->
            view?.activity?.let { it.startActivity(Intent(it, LiveLabelActivity::class.java).putExtra("mainLabelId", labelId).putExtra("mainLabelName", name)) }
        }
        ApiClient.getLiveApi().getLiveLabelsByType(1).compose(RxSchedulers.schedulerSingleTransformer()).subscribe(object : ApiObserver<LiveLabelList>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: LiveLabelList) {
                adapter.setLabels(t.labels.orEmpty())
            }
        })
    }

    internal fun sendFeedback() {
        RxBus.get().post(FeedbackEvent())
    }

    /**
     * 加载某类型下的房间列表
     * @param refresh 是否重置列表
     */
    internal fun loadLives(refresh: Boolean) {
        // When offline, the spinner stops and the error view appears only if a refresh would leave
        // the list empty, so rooms already shown stay visible.
        if (!NetworkUtils.isNetworkAvailable(view?.context)) {
            view?.stopRefreshing()
            if (refresh && adapter.itemCount == 0) {
                view?.showNetworkError()
            }
            return
        }

        if (refresh) {
            offset = 0
        }

        val observable = requestLives(offset)
        observable.compose(RxSchedulers.schedulerSingleTransformer()).subscribe(object : ApiCallback<LiveList>() {

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(t: LiveList) {
                view?.stopRefreshing()
                // The next request starts where the server says this page ended, not at offset
                // plus page size.
                offset = t.end
                adapter.setHasMore(t.hasMore)
                updateLives(refresh, t.lives)
            }

            override fun onError(pwError: PwError) {
                view?.stopRefreshing()
                // A failed load-more keeps the current rows without showing an error.
                if (refresh && adapter.itemCount == 0) {
                    view?.showNetworkError()
                }
            }
        })
    }

    /**
     * Refresh replaces all rows and toggles the empty view. Load-more appends only rooms with a
     * new liveId: with {a, b} shown and a page of [b, c], only c is added. A null or empty page on
     * load-more changes nothing.
     */
    private fun updateLives(refresh: Boolean, lives: List<LiveInfoBrief>?) {
        if (refresh) {
            adapter.removeAll()
            liveBriefs.clear()

            if (lives == null || lives.isEmpty()) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
                lives.forEach {
                    liveBriefs[it.liveId] = it
                }
                adapter.addLives(lives)
            }

        } else if (lives?.size ?: 0 > 0) {
            val liveList = ArrayList<LiveInfoBrief>()
            lives?.forEach {
                if (!liveBriefs.containsKey(it.liveId)) {
                    liveBriefs[it.liveId] = it
                    liveList.add(it)
                }
            }

            adapter.addLives(liveList)
        }
    }
}
