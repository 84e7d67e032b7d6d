/*
 * Shows a small popup whose single button copies a given string to the clipboard and then closes
 * the popup. The content is measured in the constructor so that showAbove can place the popup
 * using its size.
 */
package app.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import me.zennerel.lark.R
import app.util.PhoneUtils

class CopyPopup(context: Context?, content: String) : PopupWindow() {
    init {
        // With a null context nothing is inflated or configured.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        if (inflater != null) {
            val rootView = inflater.inflate(R.layout.widget_copy, null)
            // Measuring with unspecified specs fills measuredWidth and measuredHeight before
            // display, which showAbove relies on.
            rootView.measure(0, 0)
            contentView = rootView
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isOutsideTouchable = true
            val tvCopyMoments = rootView.findViewById<TextView>(R.id.tv_copy_moments)
            tvCopyMoments?.setOnClickListener(View.OnClickListener {
                PhoneUtils.setClipboardText(content)
                dismiss()
            })
            update()
        }
    }

    fun showAbove(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // x is the anchor's screen left plus half the popup width, and y is the anchor's top minus
        // the popup height, so the popup's bottom meets the anchor's top; e.g. an anchor at (100,
        // 500) with a 200×80 popup shows at (200, 420).
        this.showAtLocation(view,Gravity.NO_GRAVITY,location[0]+contentView.measuredWidth/2,location[1]-contentView.measuredHeight)
    }
}
