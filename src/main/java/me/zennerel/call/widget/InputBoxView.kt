package me.zennerel.call.widget

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.EditText
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.lark.R

/** Asks for a short text (a free reply to a refused call); confirm hands it to the listener. */
class InputBoxView : BaseDialogFragment() {
    interface OnInputConfirmListener {
        fun onConfirm(input: String)
    }

    private var listener: OnInputConfirmListener? = null

    fun setOnInputConfirmListener(listener: OnInputConfirmListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.setHint(R.string.call_reject_input_hint)
        return AlertDialog.Builder(requireContext()).setView(input)
                .setPositiveButton(R.string.call_reject_send) { _, _ ->
                    val text = input.text.toString().trim()
                    if (text.isNotEmpty()) listener?.onConfirm(text)
                }
                .setNegativeButton(android.R.string.cancel, null).create()
    }

    companion object {
        fun newInstance() = InputBoxView()
    }
}
