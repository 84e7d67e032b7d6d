package me.zennerel.live.fragment

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.EditText
import app.util.disableAssistAndAutoFill
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveActivity

/** The owner types a word that the room's chat may no longer carry. */
class LiveBanWordsInputDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(context).apply {
            id = R.id.et_blocked_keyword
            setHint(R.string.live_ban_words_hint)
            setSingleLine()
        }
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.live_setting_ban_words)
                .setView(input)
                .setPositiveButton(R.string.confirm) { _, _ -> (activity as? LiveActivity)?.presenter?.addBanWord(input.text.toString()) }
                .setNegativeButton(R.string.cancel, null)
                .create().disableAssistAndAutoFill()
    }

    companion object {
        fun newInstance() = LiveBanWordsInputDialog()
    }
}
