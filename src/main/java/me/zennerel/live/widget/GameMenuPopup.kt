package me.zennerel.live.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import me.zennerel.lark.R

/** The room's games menu above the input bar: lantern, dice, three dice, finger guessing. */
open class GameMenuPopup protected constructor(val activity: Activity) : PopupWindow(activity) {
    protected val menu = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.parseColor("#E6222222"))
    }

    init {
        contentView = menu
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    protected fun item(text: Int, onClick: () -> Unit) = apply {
        menu.addView(TextView(activity).apply {
            setText(text)
            setTextColor(Color.WHITE)
            textSize = 15f
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad)
            setOnClickListener { onClick() }
        })
    }

    fun setLanternClick(onClick: () -> Unit) = item(R.string.live_game_lantern, onClick)

    fun setDiceClick(onClick: () -> Unit) = item(R.string.live_game_dice, onClick)

    fun setDiceThreeClick(onClick: () -> Unit) = item(R.string.live_game_dice_three, onClick)

    fun setFingerGuessingClick(onClick: () -> Unit) = item(R.string.live_game_finger, onClick)

    /** Shows the menu just above anchor, at its left edge. */
    fun showAt(anchor: View) {
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - menu.measuredHeight)
    }

    companion object {
        fun create(activity: Activity) = GameMenuPopup(activity)
    }
}
