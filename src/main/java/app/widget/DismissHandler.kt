/*
 * Adapts a Kotlin lambda to PopupWindow.OnDismissListener, invoking it on every dismiss.
 */
package app.widget

import android.widget.PopupWindow

class DismissHandler(private val action:()-> Unit):PopupWindow.OnDismissListener{
    override fun onDismiss() {
        action()
    }
}
