package app.core

import android.content.Intent
import app.core.live.LiveRole

/** Whether the user is in a live room or a call, and the incoming call waiting for its screen. */
object AppStateUtils {
    private var callInfo = LiveRole.NONE
    private var pendingCall: Intent? = null

    @JvmStatic fun getCallInfo() = callInfo
    @JvmStatic fun setCallInfo(info: LiveRole) { callInfo = info }
    @JvmStatic fun isInCall() = callInfo != LiveRole.NONE
    @JvmStatic fun setPendingCall(call: Intent?) { pendingCall = call }
}
