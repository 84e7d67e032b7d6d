package me.zennerel.common.base

import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.Toast
import app.base.adapter.AdapterHelper

/** The app's dialogs: closing, toasts and image options. */
abstract class BaseDialogFragment : DialogFragment(), AdapterHelper {
    open fun dismissDialog() = dismissAllowingStateLoss()

    fun showToast(text: CharSequence?) {
        val ctx = context ?: return
        if (!text.isNullOrEmpty()) Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(resId: Int) = showToast(context?.getString(resId))

    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")
}
