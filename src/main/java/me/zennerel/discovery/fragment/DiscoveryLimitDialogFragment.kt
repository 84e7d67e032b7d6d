package me.zennerel.discovery.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.main.core.AppContext
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.lark.R

/** Tells that no more likes are left for now (the server's reason); closing it calls the close listener. */
class DiscoveryLimitDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(reason: String?) = DiscoveryLimitDialogFragment().apply {
            arguments = Bundle().apply { putString("reason", reason) }
        }
    }

    private var onClose: (() -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.discovery_dialog_limit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_limit_reason).text = arguments?.getString("reason") ?: getString(R.string.discover_limit_default)
        view.findViewById<View>(R.id.tv_limit_close).setOnClickListener {
            dismissDialog()
            onClose?.invoke()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AppContext.isDialogShowing = false
    }
}
