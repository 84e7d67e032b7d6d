package me.zennerel.discovery.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/** A text drawn in a left-to-right gradient of two colours. */
class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var startColor = currentTextColor
    private var endColor = currentTextColor

    fun setColor(start: Int, end: Int) {
        startColor = start
        endColor = end
        setTextColor(start)
        applyGradient()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyGradient()
    }

    private fun applyGradient() {
        paint.shader = if (width > 0) LinearGradient(0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP) else null
    }
}
