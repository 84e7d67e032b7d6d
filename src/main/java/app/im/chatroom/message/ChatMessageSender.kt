package app.im.chatroom.message

import app.im.common.message.MessageHelper
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.core.model.main.MainBundle
import org.json.JSONObject

/** Sends the group chat's notices. */
object ChatMessageSender {

    object GreetDissStore {
        /**
         * Sends a notice (a tips message, msgType 7) to the room: its text, its style (0 a new
         * room, 3 members invited, 4 a red envelope taken), the member count and the room, so
         * that the room shows up in each member's conversations.
         */
        fun sendGreeting(roomId: String?, name: String?, icon: String?, userId: Int, text: String, type: Int, count: Int,
                         callback: TIMValueCallBack<TIMMessage>? = null) {
            val id = roomId ?: return
            val json = JSONObject().put("msgType", 7).put("content", text).put("style", type).put("count", count)
                    .put("room", JSONObject().put("roomId", id).put("name", name).put("icon", icon))
                    .put("user", JSONObject().put("userId", userId))
            val msg = TIMMessage()
            msg.addElement(TIMCustomElem().apply { data = json.toString().toByteArray(Charsets.UTF_8) })
            MessageHelper.setFields(msg, name, text, MainBundle.PUSH_TYPE_CHATROOM, userId.toString())
            MessageHelper.login({
                TIMManager.getInstance().getConversation(TIMConversationType.Group, id).sendMessage(msg, callback ?: object : TIMValueCallBack<TIMMessage> {
                    override fun onError(code: Int, desc: String?) = timber.log.Timber.w("notice to $id failed: $desc")
                    override fun onSuccess(t: TIMMessage?) {}
                })
            })
        }
    }
}
