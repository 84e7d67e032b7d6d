/*
 * Options popup that dims its activity's window to half opacity when shown through showAt and
 * restores full opacity when dismissed. Its dynamics and live actions are set through the
 * chainable onDynamicsClick and onLiveClick, normally before showing it. Each action row runs its
 * callback if one is set and then closes the popup, and the cancel row only closes it.
 */
package app.popup

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import app.widget.BasePopup
import me.zennerel.lark.R

/**
 * 弹出时调暗所在窗口的选项弹窗
 */
class DimPopupWindow(val activity: Activity,
                     layoutId: Int = 0x7f0c011b,
                     width: Int = RelativeLayout.LayoutParams.MATCH_PARENT,
                     height: Int = RelativeLayout.LayoutParams.WRAP_CONTENT): BasePopup(activity, layoutId, width, height) {

    private var dynamicsClick: (() -> Unit)? = null
    private var liveClick: (() -> Unit)? = null

    init {
        getPopupWindow().isTouchable = true
        getPopupWindow().setSplitTouchEnabled(false)
        // Being focusable lets the popup take key input while it is open.
        getPopupWindow().isFocusable = true
        setOutsideTouchable(true)

        getView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        getView().findViewById<RelativeLayout>(R.id.rl_dynamics).setOnClickListener {
            // If no callback was set, the row only closes the popup.
            dynamicsClick?.invoke()
            dismiss()
        }
        getView().findViewById<RelativeLayout>(R.id.rl_live).setOnClickListener {
            liveClick?.invoke()
            dismiss()
        }

        // Full opacity is restored however the popup closes, which undoes the 0.5 set in showAt.
        setOnDismissListener {
            val params: WindowManager.LayoutParams = activity.getWindow().getAttributes()
            params.alpha = 1.0f
            activity.getWindow().setAttributes(params)
        }
    }

    fun onLiveClick(click: () -> Unit): DimPopupWindow {
        liveClick = click
        return this
    }

    /**
     * The window is dimmed before the popup appears, so showAt is the only way to show it dimmed.
     */
    fun showAt(view: View) {
        val params: WindowManager.LayoutParams = activity.window.attributes
        params.alpha = 0.5f
        activity.window.attributes = params
        showAtLocation(view)
    }

    fun onDynamicsClick(click: () -> Unit): DimPopupWindow {
        dynamicsClick = click
        return this
    }

    companion object {
        /**
         * Uses the default layout, full width and content height.
         */
        fun create(activity: Activity): DimPopupWindow {
            return DimPopupWindow(activity)
        }
    }
}
