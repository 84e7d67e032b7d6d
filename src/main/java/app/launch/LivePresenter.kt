/*
 * Backs the live tab: it builds the pager adapter from stored preferences, checks the user's live
 * settings to offer restoring or entering a live, opens live rooms from taps or push bundles, and
 * keeps a follower summary on screen. Network calls go through AdApi with JsonRx transformers, and
 * one-shot requests are registered with addDisposable. startRefreshTimer fetches the follow
 * summary every two minutes into followBriefList, and startPolling redraws from that cached list
 * every five seconds. The two timers work as a pair but are stopped separately, by cancelRequests
 * and by stopPolling, and destroy disposes both along with the pending request.
 */
package app.launch

import android.content.Intent
import app.home.ui.LivePagerAdapter
import app.json.rx.JsonRx
import app.main.core.room.LiveRoomManager
import app.base.BasePresenter
import app.network.api.ApiClient.AdApi
import app.network.observer.ApiObserver
import app.res.drawable.Platform
import app.util.PreferenceUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.zennerel.core.model.live.LiveFollowBriefList
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveSettings
import me.zennerel.core.model.main.MainBundle
import me.zennerel.lark.main.fragment.TabLiveIndexFragment
import me.zennerel.live.activity.LiveCreateActivity
import timber.log.Timber
import org.json.JSONException
import org.json.JSONObject
import java.util.Random
import java.util.concurrent.TimeUnit

class LivePresenter(fragment: TabLiveIndexFragment) : BasePresenter<TabLiveIndexFragment>(fragment) {

    /**
     * Two-minute fetch timer, replaced on each startRefreshTimer call.
     */
    private var refreshTimer: Disposable? = null
    /**
     * Five-second redraw timer that reads only followBriefList.
     */
    private var pollTimer: Disposable? = null

    /**
     * Holds only the latest summary request; each refresh tick disposes the previous one before
     * starting another.
     */
    private var requestDisposable: Disposable? = null

    /**
     * Last fetched follow summary. It stays null until the first fetch succeeds, and while null,
     * updateFollowInfo hides the layout.
     */
    private var followBriefList: LiveFollowBriefList? = null

    override fun destroy() {
        super.destroy()

        // These three are kept in fields rather than passed to addDisposable, so they are disposed
        // here by hand.
        refreshTimer?.dispose()
        pollTimer?.dispose()
        requestDisposable?.dispose()
    }

    fun openLiveRoom(liveId: String, source: String?) {
        AdApi.service().getLiveInfo(liveId)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(liveInfoModel: LiveInfo) {
                        // The room opens only while the fragment still has an activity; a reply
                        // that arrives after that is dropped.
                        val activity = view?.activity
                        if (activity != null) {
                            // The info and the source are set on LiveRoomManager before open is
                            // called with the activity.
                            LiveRoomManager.apply {
                                setLiveInfo(liveInfoModel)
                                setSource(source)
                                open(
                                    activity
                                )
                            }
                        }
                    }

                    // Text handed to ApiObserver for a failed join.
                    override fun errorMessage(): String {
                        return "加入直播间失败"
                    }
                })
    }

    /** Going live: the create screen, with the user's live settings. */
    fun openLiveCreate() {
        AdApi.service().getLiveSettings()
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LiveSettings>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(settings: LiveSettings) {
                        // The fetched settings go to LiveCreateActivity under the "liveSettings"
                        // extra.
                        view?.activity?.let { it.startActivity(Intent(it, LiveCreateActivity::class.java).putExtra("liveSettings", settings)) }
                    }
                })
    }

    fun subscribeLiveSettings() {
        // Failures go to IgnoreErrorConsumer, so a failed check shows nothing.
        addDisposable(AdApi.service().getLiveSettings()
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(Consumer<LiveSettings> { settings: LiveSettings ->
                    val liveId = settings.liveId
                    // Nothing is shown without a live id. An APP live with a state below 2 offers
                    // a restore, and a WEB live offers to enter whatever its state. Other
                    // platforms show nothing. Example: an APP live with state 1 shows the restore
                    // dialog, while state 2 shows none.
                    if (!liveId.isNullOrEmpty()) {
                        if (settings.platform == Platform.APP.code) {
                            if (settings.state < 2) {
                                view?.showRestoreDialog(liveId)
                            }
                        } else if (settings.platform == Platform.WEB.code) {
                            view?.showEnterLiveDialog(liveId)
                        }
                    }
                }, IgnoreErrorConsumer))
    }

    fun handlePushBundle() {
        val frag = view
        if (frag?.arguments != null) {
            val mainBundle = frag.arguments?.getParcelable<MainBundle>("mb")
            if (mainBundle != null) {
                // The extra is JSON whose pushMsg field holds a second JSON string. If this outer
                // parse fails, the method logs and returns before clearing the arguments, so the
                // bundle stays for the next call.
                val json = try {
                    JSONObject(mainBundle.extra)
                } catch (e: JSONException) {
                    Timber.e(e.message)
                    return
                }
                val pushMsg = json.optString("pushMsg")
                if (!pushMsg.isNullOrEmpty()) {
                    // find the live id
                    val msgJson = try { JSONObject(pushMsg) } catch (e: JSONException) { Timber.e(e.message); null }
                    // Only a PUSH_TYPE_LIVE bundle with a non-empty liveId opens a room, tagged
                    // with the source "sys_msg". A pushMsg that does not parse is logged and
                    // skipped.
                    if (msgJson != null && mainBundle.pushType == MainBundle.PUSH_TYPE_LIVE) {
                        val liveId = msgJson.optString("liveId")
                        if (!liveId.isNullOrEmpty()) {
                            openLiveRoom(liveId, "sys_msg")
                        }
                    }
                }
                // Reached for every bundle whose extra parsed, whether or not a room was opened.
                view?.arguments?.clear()
            }
        }
    }

    fun setupView() {
        val frag: TabLiveIndexFragment? = view
        if (frag != null) {
            // load homepage config
            var tabCount = 3
            var recreationTitle = ""
            val pm: PreferenceUtils = PreferenceUtils
            if (pm.getPrefBoolean(view?.context, "recreation_show", false)) {
                tabCount = 4
                recreationTitle = pm.getPrefString(view?.context, "recreation_title", "娱乐")
            }
            val adapter = LivePagerAdapter(tabCount, recreationTitle, frag.childFragmentManager)
            view?.setUpView(adapter)
            // The live-settings check runs at every setupView call, so the restore or enter dialog
            // can appear each time the view is set up.
            subscribeLiveSettings()
        }
    }

    fun requestLiveInfo(liveId: String) {
        // Sends deleteLive for the given id; the JSON reply goes to IgnoreResultConsumer and is
        // not used.
        addDisposable(AdApi.service().deleteLive(liveId)
                .compose(JsonRx.ioJsonTransformer())
                .subscribe(IgnoreResultConsumer))
    }

    fun updateFollowInfo() {
        val liveList = followBriefList?.lives
        if (!liveList.isNullOrEmpty()) {
            val followers = followBriefList?.count ?: 0
            // A random owner avatar is picked on each call, so polling cycles the picture.
            // Example: four lives give an index from 0 to 3. A null entry or owner gives a null
            // avatar.
            val randomPosition = Random().nextInt(liveList.size)
            val avatar = liveList[randomPosition]?.owner?.avatar
            view?.showLikersInfo(followers, avatar)
        } else {
            view?.hideLikersLayout()
        }
    }

    fun startRefreshTimer() {
        // Disposing first keeps a second call from leaving two timers running.
        refreshTimer?.dispose()
        // The first tick fires at once, and later ticks follow every 120 seconds.
        refreshTimer = Observable.interval(0L, 2 * 60L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                // A request still pending from the previous tick is disposed, so only the newest
                // reply is stored.
                requestDisposable?.dispose()
                requestDisposable = AdApi.service().liveFollowRoomsBrief()
                    .compose(JsonRx.schedulerSingleTransformer())
                    .subscribe(Consumer<LiveFollowBriefList>{ result ->
                        followBriefList = result
                        updateFollowInfo()
                    })
            })
    }

    fun startPolling() {
        pollTimer?.dispose()
        // Fires at once and then every five seconds, drawing from followBriefList without a
        // network call.
        pollTimer = Observable.interval(0L, 5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    updateFollowInfo()
                })
    }

    fun cancelRequests() {
        // Polling keeps running; stopPolling has to be called to end it.
        refreshTimer?.dispose()
        requestDisposable?.dispose()
    }

    fun stopPolling() {
        pollTimer?.dispose()
    }

    /**
     * Receives the reply of requestLiveInfo and does nothing with it.
     */
    object IgnoreResultConsumer : Consumer<JSONObject> {
        override fun accept(result: JSONObject?) {}
    }

    /**
     * Receives errors from subscribeLiveSettings and does nothing with them.
     */
    object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {}
    }
}
