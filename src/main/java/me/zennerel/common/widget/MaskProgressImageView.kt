package me.zennerel.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

/** Fills a level card from the left with a mask image up to a progress (0 to 1), animated. */
class MaskProgressImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var mask: Drawable? = null
    private var shown = 0f
    private var animator: ValueAnimator? = null
    val isStarted get() = animator?.isRunning == true

    fun setMaskBitmap(resId: Int) {
        mask = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    fun start(progress: Float, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, progress.coerceIn(0f, 1f)).apply {
            this.duration = Math.max(duration, 1L)
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val m = mask ?: return
        canvas.save()
        canvas.clipRect(0f, 0f, width * shown, height.toFloat())
        m.setBounds(0, 0, width, height)
        m.draw(canvas)
        canvas.restore()
    }
}
