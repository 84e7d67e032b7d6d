/*
 * Turns a JSON share payload passed in the intent into IM custom messages and sends one to each
 * chosen friend and chat room. parseIntent must run first. It parses the payload, sets msgType to
 * 36 and asks for the current user's name and gender, and it finishes the activity if the extra is
 * missing or is not valid JSON. sendShare then builds one message per target, using one-to-one
 * conversations for friends and group conversations for rooms. It finishes the activity straight
 * after queuing the sends, and the callbacks only log each outcome.
 */
package app.im.chatroom.create

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import app.base.BasePresenter
import app.main.core.UserSession
import app.common.type.Gender
import app.im.common.message.MessageHelper
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.main.MainBundle
import me.zennerel.im.activity.RedEnvelopShareActivity
import org.json.JSONException
import org.json.JSONObject

class RedEnvelopSharePresenter : BasePresenter<RedEnvelopShareActivity> {

    constructor(activity: RedEnvelopShareActivity) : super(activity)


    /**
     * Empty and male until the loadCurrentUser callback sets them. Messages built before then
     * carry an empty sender name in both the preview and the user object.
     */
    private var userName = ""
    private var userGender = Gender.MALE.value
    /**
     * One object is shared by every message built here. buildRoomMessage writes into it, so keys
     * it adds remain for later builds.
     */
    private var payload: JSONObject? = null


    fun parseIntent() {
        val shareContent = view?.intent?.getStringExtra("shareContent")
        if (shareContent.isNullOrEmpty()) {
            view?.finish()
            return
        }
        try {
            payload = JSONObject(shareContent!!)
            // Overwrites any msgType already present in the shared content.
            payload?.put("msgType", 36)
        } catch (e: JSONException) {
            view?.finish()
            return
        }

        loadCurrentUser { user ->
            userName = user.name
            userGender = user.gender
        }

    }

    fun buildMessage(): TIMMessage {
        val data = TIMCustomElem()
        val dataStr = payload.toString()

        // Preview text stored with the message: the sender name, a colon and the bracketed tag.
        val content = userName + " : [红包]"

        data.setData(dataStr.toByteArray(Charsets.UTF_8))
        val msg = TIMMessage()
        msg.addElement(data)
        // Marked with the one-to-one chat push type and the current user's id, unlike the room
        // variant.
        MessageHelper.setFields(msg, userName, content, MainBundle.PUSH_TYPE_CHAT, UserSession.userId.toString())
        return msg

    }

    fun buildRoomMessage(icon: String?, name: String?): TIMMessage {
        val room = JSONObject()
        room.put("icon", icon)
        room.put("name", name)
        // Adds or replaces the room and user objects on the shared payload, so each room message
        // carries its own room. sendShare sends to friends first, which means friend messages are
        // built before these keys exist.
        payload?.put("room", room)

        val user = JSONObject()
        user.put("gender", userGender)
        user.put("nickname", userName)
        payload?.put("user", user)

        val data = TIMCustomElem()
        val dataStr = payload.toString()

        val content = userName + " : [红包]"

        data.setData(dataStr.toByteArray(Charsets.UTF_8))
        val msg = TIMMessage()
        msg.addElement(data)
        MessageHelper.setFields(msg, userName, content, MainBundle.PUSH_TYPE_CHATROOM, UserSession.userId.toString())
        return msg

    }

    fun sendShare(friendIds: ArrayList<Int>?, roomList: ArrayList<ChatRoomInfo>?) {
        if (!friendIds.isNullOrEmpty()) {
            friendIds!!.forEach {
                val identifier: String = it.toString()
                val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identifier)
                // A new message is built for each friend, and each send gets its own callback
                // holding that friend's id.
                conversation.sendMessage(buildMessage(), FriendSendCallback(it))
            }
        }

        if (!roomList.isNullOrEmpty()) {
            roomList!!.forEach {
                val groupId: String = it.roomId
                val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                conversation.sendMessage(buildRoomMessage(it.icon, it.name), RoomSendCallback(it))
            }
        }
        // Sends are asynchronous, so finishing here does not wait for the callbacks. A failed send
        // is only logged and never shown to the user.
        view?.finish()
    }

    internal class FriendSendCallback : TIMValueCallBack<TIMMessage> {
        private val friendId: Int

        constructor(friendId: Int) {
            this.friendId = friendId
        }

        override fun onSuccess(message: TIMMessage) {
            timber.log.Timber.d("tim send red envelop share message to $friendId success")
        }

        override fun onError(code: Int, desc: String) {
            timber.log.Timber.d("tim send red envelop share message to $friendId error: $desc")
        }
    }

    internal class RoomSendCallback : TIMValueCallBack<TIMMessage> {
        private val room: ChatRoomInfo

        constructor(room: ChatRoomInfo) {
            this.room = room
        }

        override fun onSuccess(message: TIMMessage) {
            timber.log.Timber.d("tim send red envelop share message to ${room.roomId} success")
        }

        override fun onError(code: Int, desc: String) {
            timber.log.Timber.d("tim send red envelop share message to ${room.roomId} error: $desc")
        }
    }

}
