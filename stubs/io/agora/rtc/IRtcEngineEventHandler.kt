/* Stand-in for Agora RTC's event handler (see RtcEngine): the events the stand-in engine reports. */
package io.agora.rtc

abstract class IRtcEngineEventHandler {
    class AudioVolumeInfo(var uid: Int = 0, var volume: Int = 0)

    class RtcStats(var totalDuration: Int = 0)

    open fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {}
    open fun onLeaveChannel(stats: RtcStats?) {}
    open fun onClientRoleChanged(oldRole: Int, newRole: Int) {}
    open fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {}
}
