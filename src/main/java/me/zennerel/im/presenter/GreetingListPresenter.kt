package me.zennerel.im.presenter

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BasePresenter
import app.im.chatroom.create.ChatPresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import im.chat.adapter.GreetAdapter
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.Audio
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.GreetingMessage
import me.zennerel.core.model.im.GreetsModel
import me.zennerel.core.model.setting.Reason
import me.zennerel.im.activity.GreetListActivity
import me.zennerel.im.fragment.ImGreetDissDialogFragment
import me.zennerel.lark.R
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.json.JSONObject

/**
 * The greeting box: the greetings sent to me, page by page, read when opened, their voice played,
 * liked back (then answered in a chat) or declined with a reason, which may report the sender.
 */
class GreetingListPresenter(activity: GreetListActivity) : BasePresenter<GreetListActivity>(activity) {
    private val adapter = GreetAdapter(activity, this)
    private var start = 0
    private var loading = false
    private var player: MediaPlayer? = null
    private var playingView: ImageView? = null

    fun start() {
        view?.setUpView(adapter)
        view?.startRefreshing()
        loadList(true)
    }

    /** Back on screen: tells of greetings that came in meanwhile. */
    fun resume() {
        if (adapter.isEmpty() || loading) return
        ApiClient.service().getGreetings(mapOf("start" to 0, "limit" to PAGE)).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<GreetingMessage>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun errorMessage() = ""
                    override fun onSuccess(t: GreetingMessage) {
                        val known = adapter.items.map { it.greetId }.toSet()
                        view?.showNewMessageCount(t.greets.count { it.greetId !in known })
                        view?.showLikeCount(t.likeCount)
                    }

                    override fun onError(error: PwError) {}
                })
    }

    fun loadList(refresh: Boolean) {
        if (loading || (!refresh && !adapter.hasMore)) return view?.stopRefreshing() ?: Unit
        loading = true
        ApiClient.service().getGreetings(mapOf("start" to (if (refresh) 0 else start), "limit" to PAGE))
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<GreetingMessage>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: GreetingMessage) {
                        loading = false
                        start = t.end
                        adapter.hasMore = t.hasMore
                        if (refresh) adapter.setData(t.greets) else adapter.addData(t.greets)
                        view?.stopRefreshing()
                        view?.showLikeCount(t.likeCount)
                        if (refresh) view?.showNewMessageCount(0)
                        if (adapter.isEmpty()) view?.showEmptyView() else view?.hideEmptyView()
                    }

                    override fun onError(error: PwError) {
                        loading = false
                        view?.stopRefreshing()
                        if (adapter.isEmpty()) view?.showEmptyView()
                    }
                })
    }

    private fun post(body: JSONObject, done: () -> Unit = {}) {
        val params = RequestParams.create()
        body.keys().forEach { params.put(it, body.get(it)) }
        ApiClient.service().markGreetingsRead(params.toRequestBody()).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JSONObject) = done()
                    override fun onError(error: PwError) {}
                })
    }

    fun readGreet(greetId: Int, count: Int) = post(JSONObject().put("greetId", greetId))

    fun onSelectChanged(selected: Boolean) {
        if (!selected) stopAudio()
    }

    /** Likes the sender back; the row then offers a reply. */
    fun likeGreet(model: GreetsModel, position: Int) {
        ApiClient.service().likeUser(model.user.userId).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JSONObject) {
                        post(JSONObject().put("greetId", model.greetId).put("reply", 1))
                        model.isReply = true
                        adapter.notifyItemChanged(position)
                    }

                    override fun onError(error: PwError) {}
                })
    }

    fun dissGreet(userId: String, source: String?) {
        val reasons = arrayListOf(reason(2, "不感兴趣", false), reason(3, "骚扰、广告", true), reason(1, "其他", true))
        view?.showDialogFragment(ImGreetDissDialogFragment.newInstance(userId.toIntOrNull() ?: 0, reasons, source), "diss")
    }

    private fun reason(id: Int, desc: String, report: Boolean) = Reason().apply { textId = id; this.desc = desc; isReport = report }

    /** Declines the greeting of user reportType for the reason; it leaves the box. */
    fun sendReason(reportType: Int, reason: Int, isReport: Boolean, otherReason: String?) {
        val greet = adapter.items.firstOrNull { it.user.userId == reportType } ?: return
        post(JSONObject().put("greetId", greet.greetId).put("diss", reason)) {
            adapter.removeGreetByUid(reportType.toString())
            if (adapter.isEmpty()) view?.showEmptyView()
        }
    }

    /** Reports the user reportType for the reason, with the reason in my own words if given. */
    fun saveCustomReason(reportType: Int, customReason: String, reason: Int) {
        ApiClient.service().reportSpam(RequestParams.create().put("userId", reportType).put("reasonId", reason)
                .put("desc", customReason).put("source", "greet").toRequestBody())
                .compose(JsonRx.asyncJsonTransformer()).subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JSONObject) {
                        view?.showToast(R.string.im_greet_reported)
                    }

                    override fun onError(error: PwError) {}
                })
    }

    fun sendMessage(model: GreetsModel, position: Int) {
        val activity = view ?: return
        ChatPresenter.start(activity, model.user.userId.toString(), model.user.name, model.user.avatar)
    }

    fun onAvatarClick(userId: Int) {
        view?.startActivity(Intent(view, UserInfoActivity::class.java).putExtra("tuid", userId))
    }

    /** Plays the greeting's voice from the server, or stops it when it is playing. */
    fun playAudio(icon: ImageView, play: ImageView, duration: TextView, audio: Audio) {
        val again = playingView === play
        stopAudio()
        if (again || audio.url.isNullOrEmpty()) return
        icon.visibility = View.VISIBLE
        icon.setImageResource(R.drawable.audio_downloading)
        val url = if (audio.url.startsWith("http")) audio.url else ApiClient.baseUrl + audio.url
        try {
            player = MediaPlayer().also { player = it }.apply {
                setDataSource(url)
                setOnPreparedListener {
                    icon.visibility = View.GONE
                    play.setImageResource(R.drawable.audio_play_animation)
                    (play.drawable as? AnimationDrawable)?.start()
                    playingView = play
                    it.start()
                }
                setOnCompletionListener { stopAudio() }
                setOnErrorListener { _, _, _ ->
                    icon.setImageResource(R.drawable.audio_download_failed)
                    stopAudio()
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            stopAudio()
            icon.setImageResource(R.drawable.audio_download_failed)
        }
    }

    private fun stopAudio() {
        player?.release()
        player = null
        (playingView?.drawable as? AnimationDrawable)?.stop()
        playingView = null
    }

    /** Leaving the box stops its voice. */
    fun exit(resultCode: Int, source: Int) = stopAudio()

    /** Back from a chat or a profile opened here: the box may have changed. */
    fun handleActivityResult(requestCode: Int, resultCode: Int) = loadList(true)

    override fun destroy() {
        stopAudio()
        super.destroy()
    }

    companion object {
        const val PAGE = 20
    }
}
