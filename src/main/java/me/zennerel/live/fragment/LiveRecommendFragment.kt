package me.zennerel.live.fragment

import android.os.Bundle

/** The live tab's recommended rooms: the room grid fed by the live index (type 0). */
class LiveRecommendFragment : LiveFreshFragment() {
    companion object {
        fun newInstance() = LiveRecommendFragment().apply { arguments = Bundle().apply { putInt("type", 0) } }
    }
}
