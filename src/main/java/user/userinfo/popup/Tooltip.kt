/*
 * Pops up a small copy bubble for an account number. Tapping its copy text puts the number on the
 * clipboard as plain text, shows a confirmation toast and closes the popup. The content view is
 * measured up front, so showAbove can place the bubble before it has been laid out. If no inflater
 * can be obtained from the context, the popup is left without any content.
 */
package user.userinfo.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.widget.CustomToast
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import app.res2.StringRes

class Tooltip(context: Context?,accountNumber: String):PopupWindow(){
    var context = context
        private set
    init {
        val mLayoutInflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        if (mLayoutInflater != null) {
            val menuView = mLayoutInflater.inflate(LayoutRes.user_pop_copy_account, null)
            // measure(0, 0) uses unspecified specs, so the view takes its natural size; showAbove
            // reads that size through measuredWidth and measuredHeight.
            menuView.measure(0, 0)
            contentView = menuView
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isOutsideTouchable = true
            menuView.findViewById<TextView>(IdRes.tv_copy_account)?.setOnClickListener {
                var manager: ClipboardManager? = this.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                var clipData = ClipData.newPlainText("text",accountNumber)
                manager?.primaryClip = clipData
                CustomToast.show3(this.context, this.context?.getString(StringRes.mine_copy_account_tips), 0)
                dismiss()
            }
            update()
        }
    }

    fun showAbove(view: View){
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val screenX = location[0] + view.width
        // The bubble is centred horizontally on the anchor's right edge, and its bottom sits at
        // the anchor's top. For an anchor at x=100 and y=400 with width 50, and a 60x30 bubble,
        // screenX is 150, so the popup goes to (120, 370).
        val popupX = screenX - contentView.measuredWidth / 2
        val popupY = location[1] - contentView.measuredHeight
        showAtLocation(view, Gravity.NO_GRAVITY, popupX, popupY)
    }

}
