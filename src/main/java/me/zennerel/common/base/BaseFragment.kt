package me.zennerel.common.base

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Toast
import app.base.adapter.AdapterHelper

/** The app's fragments: toasts, dialog fragments and image options, as its screens have them. */
abstract class BaseFragment : Fragment(), AdapterHelper {
    fun showToast(text: CharSequence?) {
        val ctx = context ?: return
        if (!text.isNullOrEmpty()) Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(resId: Int) = showToast(context?.getString(resId))

    @JvmOverloads
    fun showDialogFragment(fragment: DialogFragment, tag: String? = null) {
        if (!isAdded || fragment.isAdded) return
        childFragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
    }

    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")
}
