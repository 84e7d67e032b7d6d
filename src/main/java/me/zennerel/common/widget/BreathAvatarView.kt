package me.zennerel.common.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import de.hdodenhof.circleimageview.CircleImageView

/** A round avatar over a coloured circle that pulses ("breathes") while its user speaks. */
class BreathAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val circle = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.GRAY) }
    private val halo = View(context).apply { background = circle }
    var circleImageView: CircleImageView? = CircleImageView(context)
        private set
    private var breath: ObjectAnimator? = null

    init {
        addView(halo, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val inset = (4 * resources.displayMetrics.density).toInt()
        addView(circleImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER).apply { setMargins(inset, inset, inset, inset) })
    }

    fun setCircleBaseColor(color: Int) = circle.setColor(color)

    fun setAvatarBorderColor(color: Int) {
        circleImageView?.borderColor = color
    }

    fun isBreathing() = breath?.isRunning == true

    fun startBreathing() {
        if (isBreathing()) return
        breath = ObjectAnimator.ofFloat(halo, View.ALPHA, 1f, 0.3f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 3
            start()
        }
    }

    fun stopBreathing() {
        breath?.cancel()
        breath = null
        halo.alpha = 1f
    }

    override fun onDetachedFromWindow() {
        stopBreathing()
        super.onDetachedFromWindow()
    }
}
