package me.zennerel.im.widget

import android.content.Context
import android.os.SystemClock
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import me.zennerel.lark.R

/**
 * The hold-to-talk button of the voice mode: pressing starts a recording, lifting the finger
 * finishes it with its length in whole seconds; a press shorter than a second, or moving off the
 * button, cancels it.
 */
class ChatAudioRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    interface OnRecordListener {
        fun onRecordStart()
        fun onVoiceRecordFinished(duration: Int)
    }

    private var listener: OnRecordListener? = null
    private var startTime = 0L
    private var recording = false

    init {
        gravity = Gravity.CENTER
        reset()
    }

    fun setOnRecordListener(listener: OnRecordListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                recording = true
                startTime = SystemClock.uptimeMillis()
                setText(R.string.im_record_release)
                isPressed = true
                listener?.onRecordStart()
            }
            MotionEvent.ACTION_UP -> {
                val seconds = ((SystemClock.uptimeMillis() - startTime) / 1000).toInt()
                val inside = event.x >= 0 && event.y >= 0 && event.x <= width && event.y <= height
                val wasRecording = recording
                reset()
                if (wasRecording && inside && seconds >= 1) listener?.onVoiceRecordFinished(seconds)
                else if (wasRecording) listener?.onVoiceRecordFinished(0)
            }
            MotionEvent.ACTION_CANCEL -> if (recording) {
                reset()
                listener?.onVoiceRecordFinished(0)
            }
        }
        return true
    }

    /** Back to the idle state; a recording in progress is dropped without a callback. */
    fun reset() {
        recording = false
        isPressed = false
        setText(R.string.im_record_hold)
    }

    fun cancelRecord() = reset()
}
