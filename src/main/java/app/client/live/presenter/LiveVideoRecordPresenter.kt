package app.client.live.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import android.os.SystemClock
import app.base.BasePresenter
import app.util.FileManager
import app.util.PermissionUtils
import me.zennerel.live.activity.LiveVideoShareActivity
import me.zennerel.live.fragment.LiveRecordDialogFragment
import java.io.File

/**
 * Records a clip of the room's sound while the button is held (up to 30 s), then opens the clip's
 * share screen; a clip under 3 s, or one dragged off the button, is dropped.
 */
class LiveVideoRecordPresenter(fragment: LiveRecordDialogFragment, val liveId: String, val isOwner: Boolean,
                               val ownerName: String?, val ownerAvatar: String?) : BasePresenter<LiveRecordDialogFragment>(fragment) {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    fun startRecord() {
        val fragment = view ?: return
        if (recorder != null) return
        if (!PermissionUtils.hasPermissions(fragment.context, Manifest.permission.RECORD_AUDIO)) {
            fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_AUDIO)
            return
        }
        val out = File(FileManager.getAudioDir(), "live_clip_${System.currentTimeMillis()}.mp4")
        var rec: MediaRecorder? = null
        try {
            recorder = MediaRecorder().apply {
                rec = this
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(out.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            rec?.release()
            recorder = null
            fragment.showToast("无法录制")
            return
        }
        file = out
        startedAt = SystemClock.elapsedRealtime()
        fragment.updateRecordButton(true)
        fragment.showRecordHint()
        fragment.startProgress()
    }

    fun finishRecord(cancelled: Boolean) {
        val rec = recorder ?: return
        recorder = null
        try {
            rec.stop()
        } catch (e: Exception) {
            timber.log.Timber.w(e, "clip not recorded")
        }
        rec.release()
        val fragment = view ?: return
        fragment.resetProgress()
        fragment.updateRecordButton(false)
        val clip = file ?: return
        val tooShort = SystemClock.elapsedRealtime() - startedAt < MIN_MILLIS
        if (cancelled || tooShort) {
            clip.delete()
            if (tooShort && !cancelled) fragment.showToast("录制时间太短")
            return
        }
        fragment.startActivityForResult(Intent(fragment.context, LiveVideoShareActivity::class.java)
                .putExtra("liveId", liveId).putExtra("isOwner", isOwner).putExtra("ownerName", ownerName)
                .putExtra("ownerAvatar", ownerAvatar).putExtra("videoPath", clip.absolutePath).putExtra("mp4Path", clip.absolutePath), REQUEST_SHARE)
    }

    /** Back from the share screen: the recording dialog closes. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SHARE) view?.dismissAllowingStateLoss()
    }

    fun release() {
        recorder?.release()
        recorder = null
        destroy()
    }

    companion object {
        const val REQUEST_AUDIO = 2309
        const val REQUEST_SHARE = 2310
        const val MIN_MILLIS = 3000L
    }
}
