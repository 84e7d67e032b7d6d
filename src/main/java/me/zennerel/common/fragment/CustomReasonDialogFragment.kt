package me.zennerel.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.common_dialog_custom_reason.*
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.lark.R

/**
 * Asks for a reason in the user's own words (reason id 1, "other"), given when dismissing a
 * moment or declining a greeting of report type "type"; the text given as "content" is filled in.
 */
class CustomReasonDialogFragment : BaseDialogFragment() {
    private var onReason: ((String) -> Unit)? = null
    private var onDiss: ((type: Int, customReason: String, reason: Int, otherReason: String?) -> Unit)? = null

    fun setOnDissTypeChangedListener(listener: (reason: String) -> Unit) {
        onReason = listener
    }

    fun setOnDissClickListener(listener: (type: Int, customReason: String, reason: Int, otherReason: String?) -> Unit) {
        onDiss = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.common_dialog_custom_reason, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) et_custom_reason.setText(arguments?.getString("content"))
        tv_custom_reason_cancel.setOnClickListener { dismissDialog() }
        tv_custom_reason_confirm.setOnClickListener {
            val reason = et_custom_reason.text.toString().trim()
            onReason?.invoke(reason)
            onDiss?.invoke(arguments?.getInt("type") ?: 0, reason, CUSTOM_REASON_ID, reason)
            dismissDialog()
        }
    }

    companion object {
        const val CUSTOM_REASON_ID = 1

        @JvmStatic
        @JvmOverloads
        fun newInstance(type: Int = 0, content: String? = null) = CustomReasonDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putString("content", content)
            }
        }
    }
}
