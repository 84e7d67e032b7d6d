package me.zennerel.common.widget

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import app.util.FileManager
import me.zennerel.lark.R
import java.io.File

/**
 * Records a voice by taps: the first starts, the second stops, and maxSeconds stop it too. The
 * listener hears the start, each second, the stop and the kept file (recordFilePath, duration).
 */
class GreetAudioRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    interface OnAudioRecordListener {
        fun onRecordStart()
        fun onRecordProgress(progress: Int)
        fun onRecordCompleted(recordPath: String?, fileSize: Int)
        fun onRecordStop(isMaxTime: Boolean)
    }

    private var listener: OnAudioRecordListener? = null
    private var recorder: MediaRecorder? = null
    private var startedAt = 0L
    private val handler = Handler(Looper.getMainLooper())
    var maxSeconds = 60
    var recordFilePath: String? = null
        private set
    /** The words of the voice, where known. */
    var audioContent: String? = null
    var duration = 0
        private set
    private val tick = object : Runnable {
        override fun run() {
            val seconds = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
            text = "$seconds\""
            listener?.onRecordProgress(seconds)
            if (seconds >= maxSeconds) stop(true) else handler.postDelayed(this, 1000)
        }
    }

    init {
        gravity = Gravity.CENTER
        setText(R.string.greet_record_start)
        setOnClickListener { if (recorder != null) stop(false) else if (recordFilePath == null) start() }
    }

    fun setOnAudioRecordListener(listener: OnAudioRecordListener?) {
        this.listener = listener
    }

    private fun start() {
        val file = File(FileManager.getAudioDir(), "greet_${System.currentTimeMillis()}.aac")
        var r: MediaRecorder? = null
        try {
            file.createNewFile()
            r = MediaRecorder()
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(file.path)
            r.prepare()
            r.start()
            recorder = r
        } catch (e: Exception) {
            r?.release()
            file.delete()
            setText(R.string.audio_record_failed)
            return
        }
        recordFilePath = file.path
        startedAt = SystemClock.elapsedRealtime()
        text = "0\""
        listener?.onRecordStart()
        handler.postDelayed(tick, 1000)
    }

    private fun stop(isMaxTime: Boolean) {
        handler.removeCallbacks(tick)
        recorder?.let { try { it.stop() } catch (e: RuntimeException) { }; it.release() }
        recorder = null
        duration = Math.min(maxSeconds, ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt())
        val path = recordFilePath
        listener?.onRecordStop(isMaxTime)
        if (duration < 1) {
            restart()
            return
        }
        setText(R.string.greet_record_done)
        listener?.onRecordCompleted(path, File(path ?: "").length().toInt())
    }

    /** Drops the recording so a new one can be made. */
    fun restart() {
        release()
        recordFilePath?.let { File(it).delete() }
        recordFilePath = null
        duration = 0
        setText(R.string.greet_record_start)
    }

    fun release() {
        handler.removeCallbacks(tick)
        recorder?.let { try { it.stop() } catch (e: RuntimeException) { }; it.release() }
        recorder = null
    }
}
