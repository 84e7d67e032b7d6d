package me.zennerel.live.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

/** A pulsing ring that points at what a first-time guide asks the user to tap. */
class GuideClickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var pulse: ObjectAnimator? = null

    init {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke((3 * resources.displayMetrics.density).toInt(), Color.WHITE)
        }
    }

    fun startGuideAnimation() {
        pulse?.cancel()
        pulse = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.3f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.3f)).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopGuideAnimation() {
        pulse?.cancel()
        pulse = null
    }
}
