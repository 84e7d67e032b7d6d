package app.im.common.message

import app.main.core.UserSession
import app.redtheme.data.EventHub
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.core.model.main.MainBundle
import me.zennerel.core.model.user.PWUserModel
import org.json.JSONObject

/** What the chat screens share about IM messages: their push fields, one-line summaries and the IM sign-in (with the user's IM profile). */
object MessageHelper {
    /** For IM calls whose outcome does not matter. */
    val NO_CALLBACK = object : TIMCallBack {
        override fun onError(code: Int, desc: String?) {}
        override fun onSuccess() {}
    }

    /**
     * Keeps a message's push fields (the sender's name, a one-line summary, the push type and the
     * sender's id) on it as JSON, where the receiver's conversation list reads them back.
     */
    @JvmStatic
    fun setFields(msg: TIMMessage, name: String?, content: String?, pushType: Int, uid: String?) {
        msg.customStr = JSONObject().put("name", name).put("content", content).put("pushType", pushType).put("uid", uid).toString()
    }

    /** A one-to-one chat message's push fields: my name and avatar, its summary, and the peer's name and avatar. */
    fun setChatFields(msg: TIMMessage, me: PWUserModel?, summary: String?, peerName: String?, peerAvatar: String?) {
        setFields(msg, me?.name, summary, MainBundle.PUSH_TYPE_CHAT, UserSession.userId.toString())
        putField(msg, "avatar", me?.avatar)
        putField(msg, "peerName", peerName)
        putField(msg, "peerAvatar", peerAvatar)
    }

    /** Adds fields to the message's push fields. */
    fun putField(msg: TIMMessage, key: String, value: Any?) {
        msg.customStr = fields(msg).put(key, value).toString()
    }

    fun fields(msg: TIMMessage): JSONObject = try { JSONObject(msg.customStr) } catch (e: Exception) { JSONObject() }

    /** The JSON of the message's first custom element that parses, or null. */
    fun customJson(msg: TIMMessage): JSONObject? {
        for (i in 0 until msg.elementCount) {
            val e = msg.getElement(i) as? TIMCustomElem ?: continue
            try { return JSONObject(String(e.data)) } catch (ignored: Exception) {}
        }
        return null
    }

    /** One line that stands for the message in a conversation list. */
    fun summary(msg: TIMMessage): String {
        fields(msg).optString("content").takeIf { it.isNotEmpty() }?.let { return it }
        return when (val e = msg.getElement(0)) {
            is TIMTextElem -> e.text
            is TIMImageElem -> "[图片]"
            is TIMSoundElem -> "[语音]"
            is TIMFaceElem -> "[表情]"
            is TIMCustomElem -> customJson(msg)?.let { json ->
                json.optString("content").takeIf { json.optInt("msgType") == 7 && it.isNotEmpty() }
                        ?: when (json.optInt("msgType")) { 5 -> "[红包]"; 8 -> "[链接]"; 36 -> "[直播红包]"; else -> "[消息]" }
            } ?: "[消息]"
            else -> ""
        }
    }

    /** Signs the current user in to IM unless they are already, then runs onReady. */
    fun login(onReady: () -> Unit, onError: (String?) -> Unit = {}) {
        val im = TIMManager.getInstance()
        val me = UserSession.userId.toString()
        if (im.loginUser == me) {
            onReady()
            return
        }
        im.login(me, UserSession.accessToken, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) = onError(desc)
            override fun onSuccess() = setSelfProfile(onReady)
        })
    }

    /** Gives IM the user's saved name and avatar, which group rows show for members without a group nickname; then runs onReady. */
    private fun setSelfProfile(onReady: () -> Unit) {
        EventHub.getUserModel().observeOn(AndroidSchedulers.mainThread()).doOnNext { user ->
            TIMFriendshipManager.getInstance().modifySelfProfile(hashMapOf<String, Any>(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK to (user.name ?: ""),
                    TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL to (user.avatar ?: "")), NO_CALLBACK)
        }.ignoreElements().onErrorComplete().subscribe { onReady() }
    }
}
