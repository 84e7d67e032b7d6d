package user.userinfo.page

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.main.core.room.LiveRoomManager
import app.module.core.audio.AudioPlayer
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.user.list.adapter.UserMomentsAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.model.Audio
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.moments.Moment
import me.zennerel.core.model.moments.MomentsActionModel
import me.zennerel.core.model.moments.MomentsModel
import me.zennerel.core.model.userInfo.DelFriendInfo
import me.zennerel.moments.activity.MomentDetailActivity
import me.zennerel.moments.activity.MomentsLikeListActivity
import me.zennerel.moments.activity.MomentsLocationFilterActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity
import me.zennerel.user.userinfo.fragment.MomentsUserFragment
import org.json.JSONObject

/** One user's moments on their profile: pages of them, likes, voice, delete one's own, diss others'. */
class MomentsPresenter(fragment: MomentsUserFragment, private val userId: Int) : BasePresenter<MomentsUserFragment>(fragment) {
    private var adapter: UserMomentsAdapter? = null
    private var start = 0
    private var events: Disposable? = null

    /** Shows the list, loads it, and reloads it when a moment is posted. */
    fun register() {
        val v = view ?: return
        val a = UserMomentsAdapter(v.requireContext(), this)
        adapter = a
        v.setupView(a)
        v.showRefreshing()
        loadMoments(true)
        listen()
    }

    fun unregister() {
        events?.dispose()
    }

    /** Hears posted moments again after unregister. */
    fun resume() {
        if (events?.isDisposed == true) listen()
    }

    private fun listen() {
        events = RxBus.get().toObservable(Moment::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { loadMoments(true) }
    }

    fun isPaused() = !AudioPlayer.instance().isPlaying()

    fun pause() = AudioPlayer.instance().stop()

    fun detach() {
        unregister()
        destroy()
    }

    fun loadMoments(refresh: Boolean) {
        val a = adapter ?: return
        if (!refresh && !a.hasMore) return
        ApiClient.getInstance().getUserMoments(userId, mapOf("start" to if (refresh) 0 else start, "limit" to a.pageSize))
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<MomentsModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: MomentsModel) {
                        start = t.end
                        a.hasMore = t.hasMore
                        if (refresh) a.setData(t.moments) else a.addData(t.moments)
                        view?.hideRefreshing()
                        showState()
                        if (refresh) view?.scrollToTop()
                    }

                    override fun onError(error: me.zennerel.core.model.PwError) {
                        view?.hideRefreshing()
                    }
                })
    }

    private fun showState() {
        if (adapter?.isEmpty() != false) view?.showEmptyState(view?.isSelf == true) else view?.showTimeline()
    }

    /** Why a moment is dissed; 1 asks for the user's own words. */
    fun getReasons() = arrayListOf(reason(2, "Not interested"), reason(3, "Offensive"), reason(4, "Advertising"), reason(1, "Other reason"))

    private fun reason(id: Int, name: String) = DelFriendInfo().apply { reason_id = id; reason_name = name }

    fun deleteMoment(momentId: String, position: Int) {
        ApiClient.getInstance().deleteMoment(momentId).compose(JsonRx.asyncJsonTransformer()).subscribe(object : ApiObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JSONObject) = removeMoment(momentId)
        })
    }

    private fun removeMoment(momentId: String) {
        val a = adapter ?: return
        val at = a.items.indexOfFirst { it.momentId == momentId }
        if (at >= 0) a.removeAt(at)
        showState()
    }

    /** A confirmed diss hides the moment; reason is the user's own words for type 1. */
    fun dissMoment(momentId: String, moment: Moment, type: Int, confirm: Boolean, reason: String?) {
        if (!confirm) return
        ApiClient.getInstance().dissMoment(momentId, RequestParams.create().put("type", type).put("reason", reason).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<MomentsActionModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: MomentsActionModel) = removeMoment(momentId)
                })
    }

    fun likeAttitude() = 1

    fun noAttitude() = 0

    fun onLike(momentId: String, moment: Moment) = act(ApiClient.getInstance().likeMoment(momentId), moment)

    fun onUnlike(momentId: String) = act(ApiClient.getInstance().unlikeMoment(momentId), adapter?.items?.firstOrNull { it.momentId == momentId })

    private fun act(call: io.reactivex.Observable<MomentsActionModel>, moment: Moment?) {
        call.compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<MomentsActionModel>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: MomentsActionModel) {
                moment?.attitude = t.attitude
                moment?.likersTotal = t.likersTotal
            }
        })
    }

    fun playVoice(ivDownload: ImageView, ivPlay: ImageView, tvDuration: TextView, audio: Audio, momentId: String) {
        val player = AudioPlayer.instance()
        if (player.isPlaying()) {
            player.stop()
            return
        }
        val url = view?.formatText(audio.url, view?.context) ?: return
        player.play(url, false)
        SensorsDataAPI.sharedInstance(view?.context).track("playMomentVoice", JSONObject().put("momentId", momentId))
    }

    fun onTopicClick(topicId: Int, content: String) {
        SensorsDataAPI.sharedInstance(view?.context).track("clickTopic", JSONObject().put("topicId", topicId).put("topic", content))
    }

    fun onUserClick(type: Int, isOwner: Boolean, isAnonymous: Boolean, uid: Int) {
        if (isAnonymous || uid == userId) return
        start { Intent(it, UserInfoActivity::class.java).putExtra("tuid", uid) }
    }

    fun onLiveClick(roomId: String, name: String) {
        val ctx = view?.context ?: return
        LiveRoomManager.setLiveInfo(LiveInfo().apply { liveId = roomId; this.name = name })
        LiveRoomManager.start(ctx)
    }

    fun openLink(link: String) = openUrl(link)

    fun openUrl(link: String) = start { Intent(it, WebViewActivity::class.java).putExtra("url", link) }

    fun onLocationClick(momentId: String, location: String) =
            start { Intent(it, MomentsLocationFilterActivity::class.java).putExtra("momentId", momentId).putExtra("location", location) }

    fun onImageClick(images: List<String>, position: Int) {
        val ctx = view?.context ?: return
        ctx.startActivity(Intent(ctx, ImagePagerActivity::class.java).putStringArrayListExtra("urls", ArrayList(images.map { view!!.formatText(it, ctx) })).putExtra("position", position))
    }

    fun onItemClick(moment: Moment, position: Int) =
            start { Intent(it, MomentDetailActivity::class.java).putExtra("momentId", moment.momentId).putExtra("source", "user") }

    fun onLikersClick(moment: Moment) = start { Intent(it, MomentsLikeListActivity::class.java).putExtra("momentId", moment.momentId) }

    fun onMoreClick(moment: Moment, position: Int) {
        view?.showMomentActions(moment, position)
    }

    private fun start(intent: (android.content.Context) -> Intent) {
        view?.context?.let { it.startActivity(intent(it)) }
    }
}
