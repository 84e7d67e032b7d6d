/*
 * Stand-in for the Agora RTC voice engine (a device and media service, not served by a registry and
 * native): no audio goes anywhere, but every call succeeds and the engine reports, on the main
 * thread, what the app does: its joins and leaves, role changes, and the local speaker's volume
 * (uid 0, heard while it is a broadcaster with its microphone on) every indication interval.
 */
package io.agora.rtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import kotlin.random.Random

class RtcEngine private constructor(private val handler: IRtcEngineEventHandler?) {
    private val main = Handler(Looper.getMainLooper())
    private var channel: String? = null
    private var joinedAt = 0L
    private var profile = Constants.CHANNEL_PROFILE_COMMUNICATION
    private var role = Constants.CLIENT_ROLE_AUDIENCE
    private var localMuted = false
    private var volumeInterval = 0
    private val volumeTick = object : Runnable {
        override fun run() {
            val speaking = !localMuted && (profile == Constants.CHANNEL_PROFILE_COMMUNICATION || role == Constants.CLIENT_ROLE_BROADCASTER)
            val volume = if (speaking) SPEAKING_VOLUME else 0
            val speakers = if (volume > 0) arrayOf(IRtcEngineEventHandler.AudioVolumeInfo(0, volume)) else emptyArray()
            handler?.onAudioVolumeIndication(speakers, volume)
            main.postDelayed(this, volumeInterval.toLong())
        }
    }

    fun setChannelProfile(profile: Int): Int {
        this.profile = profile
        return 0
    }

    fun setClientRole(role: Int): Int {
        val old = this.role
        this.role = role
        if (channel != null && old != role) main.post { handler?.onClientRoleChanged(old, role) }
        return 0
    }

    fun enableAudioVolumeIndication(interval: Int, smooth: Int): Int {
        volumeInterval = interval
        restartVolumeTicks()
        return 0
    }

    fun joinChannel(token: String?, channelName: String, optionalInfo: String?, optionalUid: Int): Int {
        if (channel != null) return Constants.ERR_JOIN_CHANNEL_REJECTED
        val uid = if (optionalUid != 0) optionalUid else Random.nextInt(1, Int.MAX_VALUE)
        channel = channelName
        joinedAt = SystemClock.elapsedRealtime()
        main.post { handler?.onJoinChannelSuccess(channelName, uid, 0) }
        restartVolumeTicks()
        return 0
    }

    fun leaveChannel(): Int {
        if (channel == null) return 0
        channel = null
        main.removeCallbacks(volumeTick)
        val stats = IRtcEngineEventHandler.RtcStats(((SystemClock.elapsedRealtime() - joinedAt) / 1000).toInt())
        main.post { handler?.onLeaveChannel(stats) }
        return 0
    }

    fun muteLocalAudioStream(muted: Boolean): Int {
        localMuted = muted
        return 0
    }

    private fun restartVolumeTicks() {
        main.removeCallbacks(volumeTick)
        if (channel != null && volumeInterval > 0) main.postDelayed(volumeTick, volumeInterval.toLong())
    }

    companion object {
        /** The level reported for an open microphone: the stand-in hears no sound of its own. */
        const val SPEAKING_VOLUME = 128
        private var engine: RtcEngine? = null

        @JvmStatic
        fun create(context: Context?, appId: String?, handler: IRtcEngineEventHandler?): RtcEngine {
            engine?.leaveChannel()
            return RtcEngine(handler).also { engine = it }
        }

        @JvmStatic
        fun destroy() {
            engine?.leaveChannel()
            engine = null
        }
    }
}
