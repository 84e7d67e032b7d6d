package me.zennerel.live.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A gift's static effect: who sent it (and to whom) pops up where the gift row is and fades away. */
class StaticGiftEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val label = TextView(context).apply {
        setTextColor(Color.parseColor("#FFD54F"))
        textSize = 16f
        setShadowLayer(4f, 0f, 0f, Color.BLACK)
        alpha = 0f
    }

    init {
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    fun play(pos: FloatArray, sender: String) = show(pos, sender)

    fun playWithSender(pos: FloatArray, sender: String, receiver: String) = show(pos, "$sender → $receiver")

    private fun show(pos: FloatArray, text: String) {
        label.text = text
        label.x = pos.getOrElse(0) { 0f }
        label.y = pos.getOrElse(1) { 0f }
        label.animate().cancel()
        label.alpha = 1f
        label.scaleX = 1.5f
        label.scaleY = 1.5f
        label.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(300).withEndAction {
            label.animate().alpha(0f).setStartDelay(1500).setDuration(500).start()
        }.start()
    }
}
