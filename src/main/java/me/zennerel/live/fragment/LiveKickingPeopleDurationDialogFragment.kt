package me.zennerel.live.fragment

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import app.util.disableAssistAndAutoFill
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveActivity

/** How long a guest is kept out of the room: the owner or a manager picks, the server does the kicking. */
class LiveKickingPeopleDurationDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val name = arguments?.getString("guestName") ?: ""
        val guestId = arguments?.getInt("guestId") ?: 0
        return AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.live_kick_title, name))
                .setItems(resources.getStringArray(R.array.live_kick_durations)) { _, which ->
                    (activity as? LiveActivity)?.presenter?.kickGuest(guestId, name, DURATIONS[which])
                }
                .setNegativeButton(R.string.cancel, null)
                .create().disableAssistAndAutoFill()
    }

    companion object {
        /** Minutes for each choice of live_kick_durations. */
        val DURATIONS = intArrayOf(10, 60, 24 * 60)

        fun newInstance(liveId: String?, guestName: String, guestId: Int = 0) = LiveKickingPeopleDurationDialogFragment().apply {
            arguments = Bundle().apply {
                putString("liveId", liveId)
                putString("guestName", guestName)
                putInt("guestId", guestId)
            }
        }
    }
}
