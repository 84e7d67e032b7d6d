package me.zennerel.im.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import app.base.BasePresenter
import app.im.chatroom.MemberType
import app.im.common.message.ChatSession
import app.im.common.message.MessageHelper
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.main.core.UserSession
import app.main.core.room.LiveRoomManager
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.util.PermissionUtils
import com.google.gson.JsonObject
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.event.im.GroupEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomMember
import me.zennerel.core.model.im.ChatRoomMemberList
import me.zennerel.core.model.im.RedEnvelopeDetail
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.main.MainBundle
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.im.RedEnvelopeStatus
import me.zennerel.im.activity.ChatRedEnvelopeActivity
import me.zennerel.im.activity.ChatRoomActivity
import me.zennerel.im.activity.ChatRoomCreateActivity
import me.zennerel.im.activity.ChatRoomMemberListActivity
import me.zennerel.im.activity.ChatSettingModifyActivity
import im.chat.adapter.ChatMessageAdapter2
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.ChatRoomMessage
import me.zennerel.im.model.EmojiSticker
import me.zennerel.lark.R
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The group chat of the extra "roomModel": its messages through a ChatSession, the room's state on
 * the server (membership, name, my nickname in it), sending, red envelopes, settings and the
 * actions on its rows (the room adapter's presenter too).
 */
class ChatRoomPresenter(activity: ChatRoomActivity) : BasePresenter<ChatRoomActivity>(activity) {
    private val room: ChatRoomInfo = activity.intent.getParcelableExtra("roomModel") ?: ChatRoomInfo()
    private val roomId: String = room.roomId ?: ""
    private var me: PWUserModel? = null
    private var nickname = ""
    private var alien = false
    private var adapter: ChatMessageAdapter2? = null
    private val session = ChatSession<ChatRoomMessage>(TIMConversationType.Group, roomId, { ChatRoomMessage(it) }, { it.timMessage },
            { m, prev -> m.setHasTime(prev) }, { m, s -> m.playStatus = s })

    fun init() {
        val activity = view ?: return
        if (roomId.isEmpty()) return activity.finish()
        activity.title = room.name
        session.onScroll = { view?.scrollTo(it) }
        session.onOthersUnread = { view?.updateUnreadCount(it) }
        addDisposable(RxBus.get().toObservable(GroupEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            room.memberTotal = it.memberSize
        })
        loadCurrentUser { user ->
            me = user
            val a = ChatMessageAdapter2(activity, session.messages, false, this)
            a.setSelfInfo(user.avatar, user.name, null, user.gender)
            adapter = a
            session.adapter = a
            view?.setUpRecyclerView(a)
            session.start { if (!session.hasMore) view?.disableRefresh() }
            loadRoom()
        }
    }

    /** The room as the server has it now; a room that I am no longer in closes the screen. */
    private fun loadRoom() {
        ApiClient.service().getChatRoomInfo(roomId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<ChatRoomInfo>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(info: ChatRoomInfo) {
                        room.name = info.name
                        room.icon = info.icon
                        room.memberType = info.memberType
                        room.memberTotal = info.memberTotal
                        room.ownerId = info.ownerId
                        view?.title = info.name
                    }

                    override fun errorMessage() = ""
                    override fun onError(error: PwError) {
                        if (error.code == NOT_A_MEMBER || error.code == NO_SUCH_ROOM) {
                            alien = true
                            view?.showAlienDialog()
                        }
                    }
                })
        ApiClient.service().getChatRoomMe(roomId).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun errorMessage() = ""
                    override fun onSuccess(t: JSONObject) {
                        nickname = t.optString("nickname")
                        adapter?.setShowNickname(nickname.isNotEmpty(), nickname)
                    }

                    override fun onError(error: PwError) {}
                })
    }

    fun isInputBlocked() = alien || session.conversation == null

    fun onPanelHide() {
        if (session.atBottom) view?.scrollTo(lastMessagePosition())
    }

    fun onScrollRequest(position: Int) {
        view?.scrollToAndLoad(if (position < 0) lastMessagePosition() else position)
    }

    fun lastMessagePosition() = Math.max(session.messages.size - 1, 0)

    fun setAtBottom(atBottom: Boolean) {
        session.atBottom = atBottom
    }

    fun pause() {
        session.stopPlaying()
        if (session.isRecording) {
            session.cancelRecord()
            view?.cancelAudioRecord()
        }
    }

    override fun destroy() {
        session.stop()
        super.destroy()
    }

    fun loadMoreMessages() = session.loadOlder {
        view?.stopRefresh()
        if (!session.hasMore) view?.disableRefresh()
    }

    /** Who sent it and where, as the room's rows read them. */
    private fun senderJson() = JSONObject().put("userId", me?.userId).put("nickname", nickname.ifEmpty { me?.name })
            .put("gender", me?.gender).put("avatar", me?.avatar)

    private fun roomJson() = JSONObject().put("roomId", roomId).put("name", room.name).put("icon", room.icon)

    private fun custom(json: JSONObject) = TIMCustomElem().apply { data = json.toString().toByteArray(Charsets.UTF_8) }

    /** A new message: its element, then (for a plain element) the sender and room, and its push fields. */
    private fun message(summary: String, elem: TIMElem): TIMMessage {
        val msg = TIMMessage()
        if (elem is TIMCustomElem) {
            msg.addElement(custom(JSONObject(String(elem.data)).put("user", senderJson()).put("room", roomJson())))
        } else {
            msg.addElement(elem)
            msg.addElement(custom(JSONObject().put("user", senderJson()).put("room", roomJson())))
        }
        MessageHelper.setFields(msg, me?.name, "${me?.name}: $summary", MainBundle.PUSH_TYPE_CHATROOM, UserSession.userId.toString())
        return msg
    }

    fun sendText(text: String) {
        if (text.isBlank() || isInputBlocked()) return
        session.send(message(text, TIMTextElem().apply { this.text = text }))
        view?.clearInput()
    }

    fun sendSticker(sticker: BaseSticker) {
        if (sticker is EmojiSticker) return view?.insertEmotion(sticker) ?: Unit
        if (!isInputBlocked()) session.send(message("[表情]", TIMFaceElem().apply { index = sticker.index; data = JSONObject().put("name", sticker.name).toString().toByteArray() }))
    }

    /** Typing "@" offers the room's members, whose name is then put after it. */
    fun onTextInput(text: String) {
        if (text != "@" || isInputBlocked()) return
        loadMembers { members ->
            val others = members.filter { it.userId != me?.userId }
            val activity = view ?: return@loadMembers
            if (others.isEmpty()) return@loadMembers
            AlertDialog.Builder(activity).setItems(others.map { it.name as CharSequence }.toTypedArray()) { _, which ->
                view?.insertText(others[which].name)
            }.show()
        }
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

    /** Sends the voice clip just recorded; a clip under a second is dropped. */
    fun sendVoice(duration: Int) {
        val file = session.stopRecord()
        if (duration <= 0 || file == null) {
            file?.delete()
            if (duration <= 0) view?.showToast(R.string.im_record_too_short)
            return
        }
        session.send(message("[语音]", TIMSoundElem().apply { path = file.absolutePath; this.duration = duration.toLong() }))
    }

    override fun onPermissionGranted(requestCode: Int) {
        view?.showToast(R.string.im_record_hold)
    }

    override fun onPermissionRefused(requestCode: Int) {
        view?.showToast(R.string.im_record_permission)
    }

    fun openImagePicker() {
        if (!isInputBlocked()) view?.startActivityForResult(Intent(view, AlbumCompatActivity::class.java).putExtra("choose", 1), REQUEST_IMAGE)
    }

    fun onImageClick() = openImagePicker()

    fun openRedEnvelope() {
        if (!isInputBlocked()) view?.startActivityForResult(Intent(view, ChatRedEnvelopeActivity::class.java).putExtra("roomId", roomId), REQUEST_RED_ENVELOPE)
    }

    fun onRedEnvelopeRequest() = openRedEnvelope()

    /** Members, invite, the room's name (its admin edits it), my nickname in it, and leaving it. */
    fun openSettings() {
        val activity = view ?: return
        if (alien) return activity.showAlienDialog()
        val admin = room.memberType == MemberType.ADMIN.value
        AlertDialog.Builder(activity).setTitle(room.name)
                .setItems(arrayOf<CharSequence>("群成员(${room.memberTotal})", "邀请成员", "群名称", "我的群昵称", "退出群组")) { _, which ->
                    when (which) {
                        0 -> activity.startActivity(Intent(activity, ChatRoomMemberListActivity::class.java).putExtra("roomModel", room))
                        1 -> loadMembers { members ->
                            view?.startActivityForResult(Intent(view, ChatRoomCreateActivity::class.java).putExtra("action", 2)
                                    .putExtra("roomModel", room).putParcelableArrayListExtra("roomMemberList", ArrayList(members)), REQUEST_INVITE)
                        }
                        2 -> activity.startActivityForResult(Intent(activity, ChatSettingModifyActivity::class.java).putExtra("title", "群名称")
                                .putExtra("content", room.name).putExtra("editable", admin).putExtra("showEditMenu", admin), REQUEST_NAME)
                        3 -> activity.startActivityForResult(Intent(activity, ChatSettingModifyActivity::class.java).putExtra("title", "我的群昵称")
                                .putExtra("content", nickname), REQUEST_NICKNAME)
                        4 -> leave()
                    }
                }.show()
    }

    private fun loadMembers(block: (List<ChatRoomMember>) -> Unit) {
        ApiClient.service().getChatRoomMembers(roomId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<ChatRoomMemberList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: ChatRoomMemberList) = block(t.members)
                    override fun onError(error: PwError) {}
                })
    }

    private fun leave() {
        ApiClient.service().clearChatRoomMembers(roomId).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JSONObject) {
                        TIMManager.getInstance().deleteConversation(TIMConversationType.Group, roomId)
                        view?.finish()
                    }

                    override fun onError(error: PwError) {}
                })
    }

    private fun update(call: io.reactivex.Observable<JsonObject>, done: () -> Unit) {
        call.compose(JsonRx.asyncJsonTransformer()).subscribe(object : ApiObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JSONObject) = done()
            override fun onError(error: PwError) {}
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_IMAGE -> data?.getStringArrayListExtra("album_result")?.forEach { session.send(message("[图片]", TIMImageElem().apply { path = it })) }
            REQUEST_RED_ENVELOPE -> if (data != null) {
                val packet = JSONObject().put("rpId", data.getIntExtra("rpId", 0)).put("content", data.getStringExtra("content"))
                        .put("total", data.getIntExtra("total", 0))
                session.send(message("[红包]", custom(JSONObject().put("msgType", 5).put("packet", packet))))
            }
            REQUEST_NAME -> data?.getStringExtra("content")?.takeIf { it.isNotEmpty() }?.let { name ->
                update(ApiClient.service().updateChatRoom(roomId, RequestParams.create().put("name", name).toRequestBody())) {
                    room.name = name
                    view?.title = name
                    notice("${me?.name} 修改群名称为 $name", 5)
                }
            }
            REQUEST_NICKNAME -> data?.getStringExtra("content")?.let { nick ->
                update(ApiClient.service().updateChatRoomMe(roomId, RequestParams.create().put("nickname", nick).toRequestBody())) {
                    nickname = nick
                    adapter?.setShowNickname(nick.isNotEmpty(), nick)
                }
            }
        }
    }

    /** A notice (a tips message) to the room, shown here at once. */
    private fun notice(text: String, style: Int) {
        session.send(message(text, custom(JSONObject().put("msgType", 7).put("content", text).put("style", style))))
    }

    /** The open dialog's result for the red envelope row at position: its new status, and a notice once taken. */
    fun onRedEnvelopeResult(status: Int, uids: JSONArray?, position: Int) {
        val row = session.messages.getOrNull(position) ?: return
        row.timMessage.customInt = status
        session.changed(row.timMessage)
        if (status == RedEnvelopeStatus.OPENED.value) {
            val sender = MessageHelper.customJson(row.timMessage)?.optJSONObject("user")?.optString("nickname")
            notice("${nickname.ifEmpty { me?.name }} 领取了 ${if (row.isSelf) "自己" else sender} 的红包", 4)
        }
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putBoolean("atBottom", session.atBottom)
    }

    fun restoreInstanceState(state: Bundle) {
        session.atBottom = state.getBoolean("atBottom", true)
    }

    // ---- the rows' actions ----

    fun onResendClick(message: ChatRoomMessage, position: Int) = session.resend(message)

    fun onNicknameLongClick(name: String?) {
        if (!name.isNullOrEmpty()) view?.insertText("@$name")
    }

    fun onAvatarClick(userId: Int) {
        if (userId > 0) view?.startActivity(Intent(view, UserInfoActivity::class.java).putExtra("tuid", userId))
    }

    fun onAudioClick(audio: TIMSoundElem, message: ChatRoomMessage, position: Int) = session.play(message, audio.path)

    fun onRedEnvelopeClick(rpId: Int, position: Int, message: TIMMessage, isSelf: Boolean) {
        ApiClient.service().getRedEnvelope(rpId, roomId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<RedEnvelopeDetail>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(detail: RedEnvelopeDetail) {
                        if (message.customInt != detail.status) {
                            message.customInt = detail.status
                            session.changed(message)
                        }
                        view?.showRedEnvelopeDetail(roomId, detail, position)
                    }

                    override fun onError(error: PwError) {}
                })
    }

    fun onLinkClick(url: String?) {
        if (!url.isNullOrEmpty()) view?.startActivity(Intent(view, WebViewActivity::class.java).putExtra("url", url))
    }

    fun onLiveShareClick(liveId: String?) {
        val activity = view ?: return
        if (liveId.isNullOrEmpty()) return
        LiveRoomManager.setLiveInfo(LiveInfo().apply { this.liveId = liveId })
        LiveRoomManager.setSource("chatroom")
        LiveRoomManager.start(activity)
    }

    fun onImageClick(url: String?, position: Int) {
        if (!url.isNullOrEmpty()) view?.startActivity(Intent(view, ImagePagerActivity::class.java).putStringArrayListExtra("urls", arrayListOf(url)))
    }

    fun onImageLongClick(message: ChatRoomMessage, position: Int) = menu(message, null)

    fun onTextLongClick(text: String?, message: ChatRoomMessage, position: Int) = menu(message, text)

    fun onItemLongClick(message: ChatRoomMessage, position: Int) = menu(message, null)

    private fun menu(message: ChatRoomMessage, text: String?) {
        val activity = view ?: return
        val items = if (text != null) arrayOf<CharSequence>("复制", "删除") else arrayOf<CharSequence>("删除")
        AlertDialog.Builder(activity).setItems(items) { _, which ->
            if (text != null && which == 0) app.util.PhoneUtils.setClipboardText(text) else session.remove(message)
        }.show()
    }

    companion object {
        const val NO_SUCH_ROOM = 40404
        const val NOT_A_MEMBER = 40310
        const val REQUEST_IMAGE = 311
        const val REQUEST_RED_ENVELOPE = 312
        const val REQUEST_RECORD = 313
        const val REQUEST_INVITE = 314
        const val REQUEST_NAME = 315
        const val REQUEST_NICKNAME = 316
    }
}
