package app.main.core.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.live.activity.LiveActivity

/**
 * Opens the live room (LiveActivity) for the LiveInfo set last, with where it was entered from
 * (source, list tab, list type and position), which the room reads from its intent.
 */
object LiveRoomManager {
    @JvmField var liveInfo: LiveInfo? = null
    @JvmField var source: String? = null
    var tabName: String? = null
    var type = 0
    var pos = -1

    fun setLiveInfo(info: LiveInfo?) { liveInfo = info }

    fun setSource(from: String?) { source = from }

    fun open(context: Context) = start(context)

    fun start(context: Context) {
        val info = liveInfo ?: return
        val intent = Intent(context, LiveActivity::class.java).putExtra("liveInfo", info).putExtra("source", source)
                .putExtra("tabName", tabName).putExtra("type", type).putExtra("pos", pos)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        source = null; tabName = null; type = 0; pos = -1
    }
}
