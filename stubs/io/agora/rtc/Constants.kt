/* Stand-in for Agora RTC's constants (see RtcEngine). */
package io.agora.rtc

object Constants {
    const val CHANNEL_PROFILE_COMMUNICATION = 0
    const val CHANNEL_PROFILE_LIVE_BROADCASTING = 1
    const val CLIENT_ROLE_BROADCASTER = 1
    const val CLIENT_ROLE_AUDIENCE = 2
    const val ERR_JOIN_CHANNEL_REJECTED = -17
}
