/*
 * A bottom-sheet dialog for recording a voice clip and submitting it as a post. A lazily built
 * DiscoveryFeedGuidePresenter drives it: it takes recording progress, sends the clip, and calls
 * back showSubmitting, showSubmitReady and setShareText. The restart and send buttons start out
 * disabled, are disabled again when a recording starts, and are enabled when a recording completes
 * or stops. Each dismissal clears AppContext.isDialogShowing so DiscoveryActivity can open another
 * dialog, and a dismissal without submission is reported as a "bounce".
 */
package me.zennerel.discovery.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.main.core.AppContext
import discovery.explore.DiscoveryFeedGuidePresenter
import me.zennerel.lark.R
import app.main.ui.base.IView
import kotlinx.android.synthetic.main.discovery_dialog_guide_moments.*
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.common.widget.GreetAudioRecordView
import me.zennerel.discovery.widget.GradientTextView

/**
 * 录制并发布语音动态的底部引导弹窗
 */
class DiscoveryFeedGuideDialogFragment : BaseDialogFragment(), IView {
    companion object {
        /**
         * The tips list goes into the arguments under "guide_tips"; a null list is stored as-is.
         */
        fun newInstance(list: java.util.ArrayList<String>?): DiscoveryFeedGuideDialogFragment {
            val fragment = DiscoveryFeedGuideDialogFragment()
            val args = Bundle()
            args.putStringArrayList("guide_tips", list)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built on first access without locking, so it must only be used from one thread;
     * onViewCreated is the first to touch it.
     */
    val presenter: DiscoveryFeedGuidePresenter by lazy(LazyThreadSafetyMode.NONE) { DiscoveryFeedGuidePresenter(this) }
    var onFeedCompleteListener: OnFeedCompleteListener? = null //feed动态完成监听
    /**
     * If this is still false when the dialog is dismissed, the dismissal is tracked as a bounce.
     */
    var submitted = false //是否提交过

    interface OnFeedCompleteListener {
        fun onFeedComplete()
    }

    fun initListeners() {
        online_audio_record.setOnAudioRecordListener(object : GreetAudioRecordView.OnAudioRecordListener {
            override fun onRecordStart() {
                // Blocks restart and send while recording, so a half-finished clip cannot be
                // submitted.
                disableSendButtons()
            }

            override fun onRecordProgress(progress: Int) {
                presenter.setRecordProgress(progress)
            }

            override fun onRecordCompleted(recordPath: String?, fileSize: Int) {
                enableSendButtons()
            }

            override fun onRecordStop(isMaxTime: Boolean) {
                enableSendButtons()
            }
        })

        iv_online_audio_close.setOnClickListener {
            dismiss()
        }

        // Sends the record view's file path, audio content and duration together to the presenter.
        tv_online_audio_commit.setOnClickListener {
            // 发送动态
            presenter.sendAudio(online_audio_record.recordFilePath, online_audio_record.audioContent,
                    online_audio_record.duration)
        }

        tv_audio_restart.setOnClickListener {
            online_audio_record.restart()
        }

        //禁用发布与重录
        disableSendButtons()
    }

    /**
     * The ?. calls on the synthetic views make this do nothing once the view is gone; an alpha of
     * 0.4 dims the restart and send row.
     */
    fun disableSendButtons() {
        ll_audio_restart_and_send?.alpha = 0.4f
        ll_audio_restart_and_send?.isEnabled = false
        tv_audio_restart?.isEnabled = false
        tv_online_audio_commit?.isEnabled = false
    }

    fun enableSendButtons() {
        ll_audio_restart_and_send?.alpha = 1.0f
        ll_audio_restart_and_send?.isEnabled = true
        tv_audio_restart?.isEnabled = true
        tv_online_audio_commit?.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomDialog_Dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.discovery_dialog_guide_moments, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the presenter first, then frees the recorder held by the record view.
        presenter.destroy()
        online_audio_record.release() //释放资源
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // The empty strings and 0 stand for "no clip" in the tracked dismissal.
        if (!submitted) {
            presenter.trackDismiss("", "", 0, "bounce")
        }
        // Runs on every dismissal, whether or not anything was submitted.
        AppContext.isDialogShowing = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result with the host activity and the tag "explore".
        presenter.handlePermissionsResult(activity, "explore", requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; it makes the sheet full width,
        // content height and pinned to the bottom.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        // The listeners, including the initial button disabling, are in place before the presenter
        // starts.
        presenter.start()
    }

    /**
     * Returns null when the fragment has no context, such as when it is detached.
     */
    fun createShareTextView(): TextView? {
        val context = context
        if (context != null) {
            val textView = GradientTextView(context)
            // Both gradient ends use the same grey, so the text looks a single flat colour.
            textView.setColor(Color.parseColor("#A5A5A5"), Color.parseColor("#A5A5A5"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END
            val miniParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            miniParams.gravity = Gravity.CENTER
            textView.layoutParams = miniParams
            return textView
        }
        return null
    }

    fun setupShareSwitcher() {
        // The switcher calls this factory for each child view it needs to animate text changes.
        tv_online_audio_share.setFactory {
            createShareTextView()
        }
    }

    fun setShareText(text: String?) {
        tv_online_audio_share.setText(text)
    }

    /**
     * 显示提交中
     */
    fun showSubmitting() {
        // Disables the commit button so the same clip cannot be sent twice while a send is in
        // progress.
        tv_online_audio_commit.text = "提交中..."
        tv_online_audio_commit.isEnabled = false
    }

    /**
     * 显示可提交
     */
    fun showSubmitReady() {
        tv_online_audio_commit.text = "提交"
        tv_online_audio_commit.isEnabled = true
    }
}
