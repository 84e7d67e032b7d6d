package me.zennerel.call.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * The call screen's panel: it can be dragged down, and tells the drag listener how far (px) when let
 * go; reset puts it back. Fullscreen (expanded) it covers the screen, else it leaves a margin.
 */
class SmoothDragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnDragListener {
        fun onDrag(position: Int)
    }

    private var listener: OnDragListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false
    var isFullscreen = false
        private set

    fun setOnDragListener(listener: OnDragListener?) {
        this.listener = listener
    }

    fun setOnDragListener(listener: (Int) -> Unit) = setOnDragListener(object : OnDragListener {
        override fun onDrag(position: Int) = listener(position)
    })

    fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
        val margin = if (fullscreen) 0 else (16 * resources.displayMetrics.density).toInt()
        setPadding(margin, margin, margin, margin)
    }

    fun expand(fullscreen: Boolean) = setFullscreen(fullscreen)

    fun reset() {
        animate().translationY(0f).setDuration(200).start()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.rawY; dragging = false }
            MotionEvent.ACTION_MOVE -> if (ev.rawY - downY > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val dy = Math.max(0f, ev.rawY - downY)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> translationY = dy
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                listener?.onDrag(dy.toInt())
            }
        }
        return true
    }
}
