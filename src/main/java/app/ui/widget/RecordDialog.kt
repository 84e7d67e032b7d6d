package app.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.widget.TextView
import app.util.dip

/**
 * The dialog shown while a voice is recorded: its message and the seconds recorded. Touches on it go
 * to the touch listener; at maxSeconds it calls onTimeout.
 */
class RecordDialog(context: Context, style: Int, private val onTimeout: () -> Unit) : Dialog(context, style) {
    private val message = TextView(context)
    private val seconds = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var elapsed = 0
    private var touchListener: OnDialogTouchListener? = null
    var maxSeconds = 60
    private val tick = object : Runnable {
        override fun run() {
            seconds.text = "${++elapsed}\""
            if (elapsed >= maxSeconds) onTimeout() else handler.postDelayed(this, 1000)
        }
    }

    fun initDialog() {
        val box = android.widget.LinearLayout(context)
        box.orientation = android.widget.LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        val pad = context.dip(24)
        box.setPadding(pad, pad, pad, pad)
        box.setBackgroundColor(0xCC000000.toInt())
        for (v in listOf(seconds, message)) {
            v.setTextColor(0xFFFFFFFF.toInt())
            v.gravity = Gravity.CENTER
            box.addView(v)
        }
        setContentView(box)
        setCanceledOnTouchOutside(false)
    }

    /** Shows the dialog and counts the seconds from 0. */
    fun startRecording() {
        handler.removeCallbacks(tick)
        elapsed = 0
        seconds.text = "0\""
        show()
        handler.postDelayed(tick, 1000)
    }

    fun setMessage(resId: Int) = message.setText(resId)

    /** Stops the count and warns that the recording was too short. */
    fun reset() {
        handler.removeCallbacks(tick)
        message.text = "Too short"
    }

    override fun dismiss() {
        handler.removeCallbacks(tick)
        if (isShowing) super.dismiss()
    }

    fun setOnDialogTouchListener(listener: OnDialogTouchListener?) {
        touchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchListener?.onDialogTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    interface OnDialogTouchListener {
        fun onDialogTouch(ev: MotionEvent)
    }
}
