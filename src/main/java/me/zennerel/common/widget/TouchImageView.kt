package me.zennerel.common.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/** An image that pinches or double-taps to zoom (up to 4x) and, zoomed, drags to pan. */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {
    private var lastX = 0f
    private var lastY = 0f
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom(scaleX * detector.scaleFactor)
            return true
        }
    })
    private val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoom(if (scaleX > 1f) 1f else 2f)
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent) = performClick()
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        taps.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_MOVE && !scaler.isInProgress && event.pointerCount == 1 && scaleX > 1f) {
            pan(translationX + event.rawX - lastX, translationY + event.rawY - lastY)
        }
        lastX = event.rawX
        lastY = event.rawY
        parent?.requestDisallowInterceptTouchEvent(scaleX > 1f)
        return true
    }

    private fun zoom(scale: Float) {
        val s = scale.coerceIn(1f, 4f)
        scaleX = s
        scaleY = s
        pan(translationX, translationY)
    }

    private fun pan(x: Float, y: Float) {
        val maxX = width * (scaleX - 1) / 2
        val maxY = height * (scaleY - 1) / 2
        translationX = x.coerceIn(-maxX, maxX)
        translationY = y.coerceIn(-maxY, maxY)
    }
}
