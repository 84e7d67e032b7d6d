package app.call.base

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import app.core.AppStateUtils
import app.core.live.LiveRole
import app.im.common.message.MessageHelper
import app.main.core.AppConfig
import app.main.core.AppContext
import app.main.core.UserSession
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import me.zennerel.call.activity.CallInActivity
import me.zennerel.core.model.user.PWUserModel
import org.json.JSONObject

/**
 * The one voice call in progress, which outlives its screen: the peer, the voice channel (the call
 * engine), mute and speaker, and whether the caller is anonymous. The two sides signal each other by
 * IM online messages to the peer (kept in no conversation), one custom element {"type":"call",
 * "action":"invite"|"answer"|"hangup","channel":…,"anonymous":…}; it listens from the app's start
 * (LarkApp): an invite while no call is in progress opens CallInActivity, and the screen in front
 * hears the peer's answer and hang-up through listener.
 */
object CallSession : IRtcEngineEventHandler(), TIMMessageListener {
    interface Listener {
        fun onJoined()
        fun onPeerAnswered()
        fun onPeerHungUp()
    }

    var peerId = 0
        private set
    var channel = ""
    var incoming = false
        private set
    var anonymous = false
        private set
    /** When the call was connected (elapsed realtime), 0 before. */
    var connectedAt = 0L
    var joined = false
        private set
    var muted = false
        private set
    var speaker = true
        private set
    var listener: Listener? = null
    private var engine: RtcEngine? = null

    val active get() = peerId != 0
    val connected get() = connectedAt > 0

    fun start(peer: Int, channel: String, incoming: Boolean, anonymous: Boolean = false) {
        end()
        peerId = peer
        this.channel = channel
        this.incoming = incoming
        this.anonymous = anonymous
        muted = false
        speaker = true
        AppStateUtils.setCallInfo(LiveRole.CALLING)
    }

    /** Joins the voice channel; onJoined follows. */
    fun join(context: Context) {
        val e = engine ?: RtcEngine.create(context.applicationContext, AppConfig.rtcAppId, this).also { engine = it }
        e.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)
        e.joinChannel(null, channel, null, UserSession.userId)
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        joined = true
        listener?.onJoined()
    }

    fun markConnected() {
        if (connectedAt == 0L) connectedAt = SystemClock.elapsedRealtime()
    }

    /** Seconds since connected. */
    fun seconds() = if (connected) ((SystemClock.elapsedRealtime() - connectedAt) / 1000).toInt() else 0

    fun setMute(mute: Boolean) {
        muted = mute
        engine?.muteLocalAudioStream(mute)
    }

    fun setSpeaker(context: Context, on: Boolean) {
        speaker = on
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn = on
    }

    fun signal(action: String) {
        val elem = TIMCustomElem()
        elem.data = JSONObject().put("type", "call").put("action", action).put("channel", channel).put("anonymous", anonymous).toString().toByteArray()
        send(elem, true)
    }

    /** A text message to the peer (a reply to a refused call), with my name and avatar and the peer's, as chat messages carry them. */
    fun sendText(text: String, me: PWUserModel?, peer: PWUserModel?) = send(TIMTextElem().apply { this.text = text }, false) { MessageHelper.setChatFields(it, me, text, peer?.name, peer?.avatar) }

    private fun send(elem: TIMElem, online: Boolean, fields: (TIMMessage) -> Unit = {}) {
        if (peerId == 0) return
        val msg = TIMMessage()
        msg.addElement(elem)
        fields(msg)
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId.toString())
        val callback = object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess(t: TIMMessage) {}
        }
        if (online) conversation.sendOnlineMessage(msg, callback) else conversation.sendMessage(msg, callback)
    }

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        for (m in msgs) {
            if (m.isSelf) continue
            val data = (m.getElement(0) as? TIMCustomElem)?.data ?: continue
            val o = try { JSONObject(String(data)) } catch (e: Exception) { continue }
            val invite = o.optString("action") == "invite" && !active
            if (o.optString("type") != "call" || !invite && (m.sender != peerId.toString() || o.optString("channel") != channel)) continue
            when (o.optString("action")) {
                "invite" -> if (invite) AppContext.get().startActivity(Intent(AppContext.get(), CallInActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("userId", m.sender.toIntOrNull() ?: 0).putExtra("channel", o.optString("channel")).putExtra("anonymous", o.optBoolean("anonymous")))
                "answer" -> { markConnected(); listener?.onPeerAnswered() }
                "hangup" -> listener?.onPeerHungUp()
            }
            return true
        }
        return false
    }

    /** Leaves the channel and forgets the call. */
    fun end() {
        engine?.leaveChannel()
        if (engine != null) RtcEngine.destroy()
        engine = null
        peerId = 0
        channel = ""
        connectedAt = 0
        joined = false
        listener = null
        if (AppStateUtils.getCallInfo() == LiveRole.CALLING) AppStateUtils.setCallInfo(LiveRole.NONE)
    }
}
