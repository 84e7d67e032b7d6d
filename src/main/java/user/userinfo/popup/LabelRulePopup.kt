/*
 * Shows the label rules panel as a full-width dropdown under an anchor view. It reports its
 * visibility through the callback: true just before showing, and false on every dismiss, including
 * a dismiss caused by an outside touch.
 */
package user.userinfo.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import me.zennerel.lark.R.layout as LayoutRes

class LabelRulePopup(private val context: Context?,val callback: (Boolean) -> Unit) : PopupWindow() {

    init {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        layoutInflater?.let {
            val view = it.inflate(LayoutRes.user_pop_label_rule, null)
            contentView = view
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A background drawable must be set so that outside touches can dismiss the popup on
            // older platform versions.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isFocusable = true
            isOutsideTouchable = true
            setTouchable(true)
            update()
        }
    }

    fun showAt(view: View){
        callback(true)
        showAsDropDown(view)
    }

    override fun dismiss() {
        callback(false)
        super.dismiss()
    }
}
