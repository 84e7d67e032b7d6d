package me.zennerel.live.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.live.handler.KeyboardHeightListener
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveActivity

/** The room's chat input over the keyboard; sending hands the text to the room, closing brings the input bar back. */
class LiveInputDialogFragment : BaseDialogFragment() {
    private var inputHeight = 0

    fun getInputHeight() = inputHeight

    fun setInputHeight(height: Int) {
        inputHeight = height
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.live_dialog_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.et_input)
        val send = {
            val text = input.text.toString()
            if (text.isNotBlank()) {
                (activity as? LiveActivity)?.sendChat(text)
                input.setText("")
            }
        }
        view.findViewById<TextView>(R.id.tv_send).setOnClickListener { send() }
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) send()
            actionId == EditorInfo.IME_ACTION_SEND
        }
        val container = view.findViewById<View>(R.id.ll_input_container)
        container.viewTreeObserver.addOnGlobalLayoutListener(KeyboardHeightListener(container, this, 0, resources.displayMetrics.heightPixels))
        input.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    fun onKeyboardHidden() {
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? LiveActivity)?.apply {
            showInputLayout()
            restoreGiftsPanelIfNeeded()
        }
    }

    companion object {
        fun newInstance() = LiveInputDialogFragment()
    }
}
