package app.adapter

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/** Plays a row of drawables as its background, one frame every FRAME_MILLIS, then tells its listener. */
class FrameAnimImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var listener: AnimationListener? = null
    var isAnimating = false
        private set

    fun setAnimationListener(listener: AnimationListener?) {
        this.listener = listener
    }

    /** The dice roll runs its frames twice; the other games once. */
    fun play(frames: IntArray, msgType: Int) {
        if (frames.isEmpty()) return
        isAnimating = true
        listener?.onAnimationStart()
        val total = if (msgType == 30 || msgType == 31) frames.size * 2 else frames.size
        for (i in 0 until total) postDelayed({ setBackgroundResource(frames[i % frames.size]) }, i * FRAME_MILLIS)
        postDelayed({
            isAnimating = false
            listener?.onAnimationEnd()
        }, total * FRAME_MILLIS)
    }

    companion object {
        const val FRAME_MILLIS = 80L
    }
}
