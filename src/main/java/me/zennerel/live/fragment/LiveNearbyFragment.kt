package me.zennerel.live.fragment

import android.os.Bundle

/** The live tab's rooms nearby: the room grid fed by the nearby list (type 2). */
class LiveNearbyFragment : LiveFreshFragment() {
    init {
        type = 2
    }

    companion object {
        fun newInstance() = LiveNearbyFragment().apply { arguments = Bundle().apply { putInt("type", 2) } }
    }
}
