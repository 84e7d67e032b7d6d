package me.zennerel.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import de.hdodenhof.circleimageview.CircleImageView

/** A round avatar with a border; while diffusing, rings spread out from it (the user is live). */
class CircleDiffuseImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        CircleImageView(context, attrs) {
    private val ring = (5 * resources.displayMetrics.density).toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1200
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { invalidate() }
    }
    private var diffusing = false

    init {
        borderWidth = (1.5f * resources.displayMetrics.density).toInt()
    }

    fun startDiffuse() {
        if (diffusing) return
        diffusing = true
        setPadding(ring, ring, ring, ring)
        if (isAttachedToWindow) animator.start()
    }

    fun stopDiffuse() {
        if (!diffusing) return
        diffusing = false
        animator.cancel()
        setPadding(0, 0, 0, 0)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (diffusing) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!diffusing) return
        val f = animator.animatedValue as Float
        paint.color = borderColor
        paint.alpha = (255 * (1 - f)).toInt()
        val inner = minOf(width, height) / 2f - ring
        canvas.drawCircle(width / 2f, height / 2f, inner + ring * f, paint)
    }
}
