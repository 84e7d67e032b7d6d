/*
 * Inflates a layout and wraps it in a PopupWindow with a transparent background and a fixed size.
 * It exposes the view and the window, plus thin delegates for showing, dismissing and
 * outside-touch handling; subclasses may override dismiss.
 */
package app.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

open class BasePopup (var context: Context, var layoutRes: Int,var width:Int,var height:Int){
    /**
     * Inflated with no parent, so the XML root's layout params are not applied; the popup size
     * comes from width and height instead.
     */
    private val view: View = LayoutInflater.from(context).inflate(layoutRes, null)
    private val popupWindow=PopupWindow(view)

    init {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // width and height are read only here, so changing those properties later does not resize
        // the popup.
        popupWindow.width = width
        popupWindow.height = height
    }

    fun setOutsideTouchable(outsideTouchable:Boolean){
        popupWindow.isOutsideTouchable = outsideTouchable
    }

    fun getView():View{
        return view
    }

    fun getPopupWindow():PopupWindow{
        return popupWindow
    }

    fun isShowing():Boolean{
        return popupWindow.isShowing
    }

    fun showAtLocation(parent: View, gravity: Int = Gravity.BOTTOM, x: Int = 0, y: Int = 0){
        popupWindow.showAtLocation(parent,gravity,x,y)
    }

    fun setOnDismissListener(onDismissListener:()-> Unit){
        popupWindow.setOnDismissListener(DismissHandler(onDismissListener))
    }

    open fun dismiss(){
        popupWindow.dismiss()
    }
}
