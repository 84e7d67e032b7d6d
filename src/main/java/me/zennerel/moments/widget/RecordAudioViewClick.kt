/*
 * A tap-to-toggle audio record button that shows a RecordDialog and reports to a
 * RecordAudioView.OnRecordListener. A tap calls startRecord while isRecording is false.
 * startRecord runs its permission and call-state checks, then opens the dialog. isRecording
 * becomes true only through markRecording, so the host must call it before the next tap can
 * finish. Finishing compares elapsed time with minDuration. A short recording goes to
 * handleShortPress, which cancels and closes the dialog after a delay. A longer one goes to
 * cancelRecord, which reports the length in whole seconds.
 */
package me.zennerel.moments.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.main.core.AppContext
import app.core.AppStateUtils
import app.core.live.LiveRole as CallInfo
import app.util.PermissionUtils
import me.zennerel.lark.R
import app.widget.CustomToast
import app.ui.widget.RecordDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.common.widget.RecordAudioView
import java.util.concurrent.TimeUnit

class RecordAudioViewClick : LinearLayout {
    private var tipTextView: TextView? = null
    private var isRecording = false

    private var recordListener: RecordAudioView.OnRecordListener? = null
    private var recordDialog: RecordDialog? = null
    private var timerDisposable: Disposable? = null

    private var startTime: Long = 0      //开始录音时间
    private var stopTime: Long = 0        //结束录音时间
    private var minDuration: Long = 1000  //最小录音时间
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun resetState() {
        isRecording = false
        startTime = 0L
        stopTime = 0L
    }

    fun cancelRecord() {
        // Reports the elapsed time truncated to seconds, so 3700 ms becomes 3.
        recordListener?.onRecordFinish(((stopTime - startTime) / 1000).toInt())
        dismissDialog()
        resetState()
    }

    fun handleShortPress() {
        //延时dismiss警告dialog 否则显示时间太短了
        recordDialog?.reset()
        // Disposing first keeps at most one pending delayed dismissal.
        timerDisposable?.dispose()
        // Errors from the timer are swallowed; on success the dialog is dismissed on the main
        // thread 500 ms later.
        timerDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dismissDialog() }, { })
        resetState()
        recordListener?.onRecordCancel()
    }

    private fun startRecord() {
        if (!checkPermissions()) {
            return
        }

        // Cancels any pending delayed dismissal from a short press so it cannot close the dialog
        // of this new recording.
        timerDisposable?.dispose()
        startTime = System.currentTimeMillis()
        tipTextView?.text = "点击结束"
        // Selection flips on both start and finish; resetView forces it back to false.
        isSelected = !isSelected
        recordListener?.onRecordStart()
        recordDialog?.startRecording()
        recordDialog?.setMessage(R.string.widget_recording_dialog_recording)
    }

    private fun finishRecord() {
        stopTime = System.currentTimeMillis()
        tipTextView?.text = "点击添加录音"
        isSelected = !isSelected
        // minDuration defaults to 1000 ms and can be changed through setValidDuration.
        if (stopTime - startTime < minDuration) {
            handleShortPress()    //短按处理
        } else {
            cancelRecord()
        }
    }

    /**
     * Dropping the timer and dialog on detach stops a delayed dismissal from running after the
     * view leaves the window.
     */
    override fun onDetachedFromWindow() {
        timerDisposable?.dispose()
        dismissDialog()
        super.onDetachedFromWindow()
    }

    fun setOnDialogTouchListener(listener: RecordDialog.OnDialogTouchListener) {
        recordDialog?.setOnDialogTouchListener(listener)
    }

    fun setOnRecordListener(onRecordListener: RecordAudioView.OnRecordListener) {
        this.recordListener = onRecordListener
    }
    fun setValidDuration(duration: Long) {
        this.minDuration = duration
    }

    private fun initViews(context: Context?) {
        // With a null context nothing is inflated and no click listener is set. tipTextView and
        // recordDialog stay null, so the safe calls elsewhere do nothing.
        if (context == null) return

        LayoutInflater.from(context).inflate(R.layout.layout_audio_record, this, true)
        tipTextView = findViewById(R.id.tv_record_label) as TextView?

        recordDialog = RecordDialog(context, R.style.Theme_RecordDialog) {}
        recordDialog?.initDialog()
        setOnClickListener {
                     if (isRecording) finishRecord()
                     else startRecord()
        }
    }

    fun markRecording() {
        isRecording = true
    }

    /**
     * Checks run in a fixed order and stop at the first failure: the audio permission, storage
     * permission, live role, an ongoing call, and finally the listener's canRecord.
     */
    private fun checkPermissions(): Boolean {
        val context = AppContext.get()
        // the listener is told which permission is missing
        if (!PermissionUtils.hasPermissions(context, arrayOf(Manifest.permission.RECORD_AUDIO))) {
            this.recordListener?.onPermissionDenied(2307)
            return false
        }
        if (!PermissionUtils.hasPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            this.recordListener?.onPermissionDenied(2305)
            return false
        }
        val callInfo = AppStateUtils.getCallInfo()
        if (callInfo == CallInfo.LIVE_OWNER || callInfo == CallInfo.LIVE_GUEST) {
            CustomToast.showRes(context, R.string.audio_record_is_live, 0)
            return false
        } else if (AppStateUtils.isInCall()) {
            CustomToast.showRes(context, R.string.audio_record_is_calling, 0)
            return false
        }

        // A missing listener makes this null, which is not true, so recording fails with a toast.
        if (this.recordListener?.canRecord() == true) {
            return true
        }
        CustomToast.showRes(context, R.string.audio_record_failed, 0)
        return false
    }

    private fun dismissDialog() {
        // When the context is an Activity that is already destroyed, the dialog is left alone
        // instead of dismissed.
        if (context is Activity) {
            val activity = context as Activity
            if (!activity.isDestroyed) {
                recordDialog?.dismiss()
            }
        } else {
            recordDialog?.dismiss()
        }
    }

    fun setIsSupportClickRecord(isSupportClickRecord: Boolean) {

    }
    /**
     * Only the flag, selection, label and dialog are reset; the start and stop times stay as they
     * were and the listener is not told.
     */
    fun resetView() {
        isRecording = false
        isSelected = false
        tipTextView?.text = "点击添加录音"
        dismissDialog()
    }
    fun setRecordButtonTip(recordButtonTip: String) {

    }
}
