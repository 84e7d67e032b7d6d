package app.im.chatroom.create

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.base.BasePresenter
import app.im.common.message.ChatSession
import app.im.common.message.MessageHelper
import app.json.rx.JsonRx
import app.main.core.room.LiveRoomManager
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.util.PermissionUtils
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import im.chat.adapter.ChatMessageAdapter
import io.reactivex.disposables.Disposable
import me.zennerel.call.activity.CallOutActivity
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.RedEnvelopeDetail
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.im.RedEnvelopeStatus
import me.zennerel.im.activity.ChatActivity
import me.zennerel.im.activity.ChatRedEnvelopeActivity
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.ChatMessage
import me.zennerel.im.model.EmojiSticker
import me.zennerel.lark.R
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.json.JSONObject

/**
 * The one-to-one chat with the user of the extras "userId" (their IM id), "name" and "avatar":
 * its messages through a ChatSession, sending text, stickers, voice, images and red envelopes,
 * and the actions on its rows.
 */
class ChatPresenter(activity: ChatActivity) : BasePresenter<ChatActivity>(activity) {
    private val peerId: String = activity.intent.getStringExtra("userId") ?: ""
    private var peerName: String? = activity.intent.getStringExtra("name")
    private var peerAvatar: String? = activity.intent.getStringExtra("avatar")
    private var me: PWUserModel? = null
    private var adapter: ChatMessageAdapter? = null
    private val session = ChatSession<ChatMessage>(TIMConversationType.C2C, peerId, { ChatMessage(it) }, { it.timMessage },
            { m, prev -> m.setHasTime(prev) }, { m, s -> m.playStatus = s })
    /** The tag of this screen's permission requests. */
    val permissionHelper = "voice_message"
    /** Only chats with a user have settings; service accounts have none. */
    val isSettingsHidden get() = peerId.toIntOrNull() == null

    fun attachView() {
        val activity = view ?: return
        activity.title = peerName ?: peerId
        activity.updateSettingsVisibility()
        session.onScroll = { view?.scrollToPosition(it) }
        session.onOthersUnread = { view?.setUnreadCount(it) }
        session.onIncoming = { row -> peerInfo(row.timMessage) }
        loadCurrentUser { user ->
            me = user
            val a = ChatMessageAdapter(activity, session.messages, user.avatar, this)
            adapter = a
            session.adapter = a
            view?.setupRecyclerView(a)
            refreshState()
        }
    }

    /** Takes the peer's name and avatar from a message they sent, when the extras lacked them. */
    private fun peerInfo(msg: TIMMessage) {
        val fields = MessageHelper.fields(msg)
        if (msg.isSelf || fields.optString("uid") != peerId) return
        if (peerName.isNullOrEmpty()) peerName = fields.optString("name").ifEmpty { null }?.also { view?.title = it }
        if (peerAvatar.isNullOrEmpty()) peerAvatar = fields.optString("avatar").ifEmpty { null }?.also { adapter?.notifyDataSetChanged() }
    }

    /** (Re)connects the chat when it is not connected yet. */
    fun refreshState() {
        if (session.conversation != null || me == null) return
        session.start {
            session.messages.lastOrNull { !it.isSelf }?.let { peerInfo(it.timMessage) }
            if (!session.hasMore) view?.disableRefresh()
        }
    }

    fun isInputLocked() = session.conversation == null

    fun resume() = session.updateOthersUnread()

    fun pause() {
        session.stopPlaying()
        if (session.isRecording) {
            session.cancelRecord()
            view?.cancelAudioRecord()
        }
    }

    fun release() {
        session.stop()
        destroy()
    }

    fun loadHistory() = session.loadOlder {
        view?.stopRefresh()
        if (!session.hasMore) view?.disableRefresh()
    }

    fun setAtBottom(atBottom: Boolean) {
        session.atBottom = atBottom
    }

    fun showKeyboard() {
        val input = view?.findViewById<EditText>(R.id.et_text_input) ?: return
        input.requestFocus()
        (input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, 0)
        view?.scrollToPosition(session.messages.size - 1)
    }

    /** A new message with its push fields: my name and avatar, and the peer's for my own list. */
    private fun message(summary: String, vararg elems: com.tencent.imsdk.TIMElem): TIMMessage {
        val msg = TIMMessage()
        elems.forEach { msg.addElement(it) }
        MessageHelper.setChatFields(msg, me, summary, peerName, peerAvatar)
        return msg
    }

    fun sendText(text: String) {
        if (text.isBlank() || isInputLocked()) return
        session.send(message(text, TIMTextElem().apply { this.text = text }))
        view?.clearInput()
    }

    fun sendSticker(sticker: BaseSticker) {
        if (sticker is EmojiSticker) return view?.insertEmoji(sticker) ?: Unit
        session.send(message("[表情]", TIMFaceElem().apply { index = sticker.index; data = JSONObject().put("name", sticker.name).toString().toByteArray() }))
    }

    fun startRecord() {
        val activity = view ?: return
        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            activity.cancelAudioRecord()
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD)
        } else if (!session.startRecord(activity)) {
            activity.cancelAudioRecord()
            activity.showToast(R.string.im_record_failed)
        }
    }

    fun stopRecording() = session.cancelRecord()

    /** Sends the voice clip just recorded; a clip under a second is dropped. */
    fun sendMedia(duration: Int, tag: String) {
        val file = session.stopRecord()
        if (duration <= 0 || file == null) {
            file?.delete()
            if (duration <= 0) view?.showToast(R.string.im_record_too_short)
            return
        }
        session.send(message("[语音]", TIMSoundElem().apply { path = file.absolutePath; this.duration = duration.toLong() }))
    }

    fun handlePermissionResult(activity: Activity, tag: String?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
            onRequestPermissionsResult(activity, tag, requestCode, permissions, grantResults)

    override fun onPermissionGranted(requestCode: Int) {
        view?.showToast(R.string.im_record_hold)
    }

    override fun onPermissionRefused(requestCode: Int) {
        view?.showToast(R.string.im_record_permission)
    }

    fun selectImage() {
        view?.startActivityForResult(Intent(view, AlbumCompatActivity::class.java).putExtra("choose", 1), REQUEST_IMAGE)
    }

    fun selectRedEnvelope() {
        val id = peerId.toIntOrNull() ?: return
        view?.startActivityForResult(Intent(view, ChatRedEnvelopeActivity::class.java).putExtra("receiverId", id), REQUEST_RED_ENVELOPE)
    }

    fun startCall() {
        val id = peerId.toIntOrNull() ?: return
        view?.startActivity(Intent(view, CallOutActivity::class.java).putExtra("userId", id).putExtra("name", peerName))
    }

    fun openSettings() {
        val activity = view ?: return
        AlertDialog.Builder(activity).setItems(arrayOf<CharSequence>("查看资料", "清空聊天记录")) { _, which ->
            if (which == 0) onAvatarClick() else session.messages.toList().forEach { session.remove(it) }
        }.show()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_IMAGE -> data.getStringArrayListExtra("album_result")?.forEach {
                session.send(message("[图片]", TIMImageElem().apply { path = it }))
            }
            REQUEST_RED_ENVELOPE -> {
                val packet = JSONObject().put("rpId", data.getIntExtra("rpId", 0)).put("content", data.getStringExtra("content"))
                        .put("total", data.getIntExtra("total", 0))
                val json = JSONObject().put("msgType", 5).put("packet", packet)
                session.send(message("[红包]", TIMCustomElem().apply { this.data = json.toString().toByteArray(Charsets.UTF_8) }))
            }
        }
    }

    /** The open dialog's result for the red envelope row at position: its new status, and a notice once taken. */
    fun handleResult(amount: Int, status: Int, position: Int) {
        val row = session.messages.getOrNull(position) ?: return
        row.timMessage.customInt = status
        session.changed(row.timMessage)
        if (status == RedEnvelopeStatus.OPENED.value) {
            val text = "${me?.name} 领取了 ${peerName ?: peerId} 的红包"
            val json = JSONObject().put("msgType", 7).put("content", text).put("style", 4)
            session.send(message(text, TIMCustomElem().apply { data = json.toString().toByteArray(Charsets.UTF_8) }))
        }
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean("atBottom", session.atBottom)
    }

    fun restoreState(state: Bundle) {
        session.atBottom = state.getBoolean("atBottom", true)
    }

    // ---- the rows' actions ----

    fun onResend(message: ChatMessage) = session.resend(message)

    fun playAudio(audio: TIMSoundElem, message: ChatMessage, position: Int) = session.play(message, audio.path)

    fun playAudioUrl(url: String?, message: ChatMessage, position: Int) = session.play(message, url)

    /** The avatar shown on the peer's rows (own rows show the one given to the adapter). */
    fun selfAvatarUrl() = peerAvatar

    fun onAvatarClick() {
        val id = peerId.toIntOrNull() ?: return
        view?.startActivity(Intent(view, UserInfoActivity::class.java).putExtra("tuid", id))
    }

    /** Fetches the red envelope's state for me, then shows it (my own, untaken one only tells that it waits). */
    fun onRedEnvelopeClick(rpId: Int, position: Int, message: TIMMessage, isSelf: Boolean) {
        ApiClient.service().getRedEnvelope(rpId, "").compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<RedEnvelopeDetail>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(detail: RedEnvelopeDetail) {
                        if (message.customInt != detail.status) {
                            message.customInt = detail.status
                            session.changed(message)
                        }
                        if (isSelf && detail.status == RedEnvelopeStatus.DEFAULT.value) view?.showToast(R.string.red_envelope_waiting)
                        else view?.showRedEnvelopeDetail(detail, position)
                    }

                    override fun onError(error: PwError) {}
                })
    }

    fun onLinkCardClick(url: String?) {
        if (!url.isNullOrEmpty()) view?.startActivity(Intent(view, WebViewActivity::class.java).putExtra("url", url))
    }

    fun onLiveShareClick(liveId: String?) {
        val activity = view ?: return
        if (liveId.isNullOrEmpty()) return
        LiveRoomManager.setLiveInfo(LiveInfo().apply { this.liveId = liveId })
        LiveRoomManager.setSource("chat")
        LiveRoomManager.start(activity)
    }

    fun onImageClick(url: String?, position: Int) {
        if (!url.isNullOrEmpty()) view?.startActivity(Intent(view, ImagePagerActivity::class.java).putStringArrayListExtra("urls", arrayListOf(url)))
    }

    fun onTextLongClick(text: String?, message: ChatMessage, position: Int) = menu(message, text)

    fun onImageLongClick(url: String?, message: ChatMessage, position: Int) = menu(message, null)

    fun onAudioLongClick(message: ChatMessage, position: Int) = menu(message, null)

    fun onLongClick(message: ChatMessage, position: Int) = menu(message, null)

    /** Copy (for text) and delete. */
    private fun menu(message: ChatMessage, text: String?) {
        val activity = view ?: return
        val items = if (text != null) arrayOf<CharSequence>("复制", "删除") else arrayOf<CharSequence>("删除")
        AlertDialog.Builder(activity).setItems(items) { _, which ->
            if (text != null && which == 0) view?.copyToClipboard(text) else session.remove(message)
        }.show()
    }

    companion object {
        const val REQUEST_IMAGE = 301
        const val REQUEST_RED_ENVELOPE = 302
        const val REQUEST_RECORD = 303

        /** Opens the chat with a user. */
        fun start(context: Context, userId: String, name: String?, avatar: String?) {
            context.startActivity(Intent(context, ChatActivity::class.java).putExtra("userId", userId).putExtra("name", name).putExtra("avatar", avatar))
        }
    }
}
