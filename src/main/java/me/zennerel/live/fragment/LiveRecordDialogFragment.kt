/*
 * Shows a bottom-anchored dialog where the user holds a button to record, and passes recording
 * start and finish to a LiveVideoRecordPresenter built lazily from the fragment arguments.
 * Pressing the button calls startRecord. Lifting the finger, or the 30-second progress animation
 * ending, calls finishRecord with the cancelled flag, which dragging the finger off the button
 * sets. The progress view slides from one screen width left of its place to zero, and its update
 * listener drives the elapsed-time label and a one-time change after three seconds. Lifecycle
 * methods stop the animation on pause, detach its listeners before cancelling it on destroy, then
 * release the presenter.
 */
package me.zennerel.live.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Toast
import app.client.common.base.LiveRecordView
import app.widget.CustomToast
import app.util.TimeUtils
import app.util.displayMetrics
import me.zennerel.lark.R
import app.client.live.presenter.LiveVideoRecordPresenter
import kotlinx.android.synthetic.main.live_dialog_record.*

class LiveRecordDialogFragment: DialogFragment(), LiveRecordView {

    // Skips the toast when the fragment is not attached to an activity.
    fun showToast(toast: String) {
        if(activity != null) {
            CustomToast.show3(activity, toast, Toast.LENGTH_SHORT)
        }
    }

    // The ?. makes this do nothing when no view exists yet or after it is gone.
    fun updateRecordButton(isRecording: Boolean) {
        if (!isRecording) {
            iv_record_button?.setImageResource(R.drawable.live_record_start)
        } else {
            iv_record_button?.setImageResource(R.drawable.live_record_stop)
        }
    }

    // Built on first use, without locking, so it must be first touched on one thread; a missing
    // liveId becomes an empty string and a missing isOwner becomes false, while name and avatar
    // may stay null.
    val presenter: LiveVideoRecordPresenter by lazy(LazyThreadSafetyMode.NONE) {
        LiveVideoRecordPresenter(this@LiveRecordDialogFragment,
                arguments?.getString("liveId") ?: "",
                arguments?.getBoolean("isOwner") ?: false,
                arguments?.getString("ownerName"),
                arguments?.getString("ownerAvatar"))
    }
    // Set in onViewCreated; stays 0 when no context is available, and the progress bar then never
    // moves.
    private var screenWidth: Float = 0f
    // Latched true the first time play time passes three seconds; nothing here resets it.
    private var thresholdReached = false
    // Passed to finishRecord; true while the finger is outside the button during a press.
    private var cancelled = false
    private var progressAnimator: ObjectAnimator? = null
    // Last text written to the timer label, so the label changes only when the whole-second value
    // does.
    var time: String = ""
    // Reused by isPointInsideView so move events do not allocate a new rectangle each time.
    private val touchBounds = RectF()

    // Lets the presenter handle activity results delivered to this fragment.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

    fun showCancelHint() {
        tv_record_tips.setText(R.string.cancel)
    }

    fun showRecordHint() {
        iv_hint.setImageResource(R.drawable.live_dialog_record_hint_2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_BottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Anchors the dialog at the bottom; width and cancel-on-outside-touch are set in onStart.
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        val v = inflater.inflate(R.layout.live_dialog_record, container, false)
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners go first so the cancel below does not fire onAnimationEnd and call
        // finishRecord on a presenter about to be released.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        presenter.release()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling fires onAnimationEnd, so a running recording is finished with the current
        // cancelled flag when the dialog pauses.
        if (progressAnimator?.isRunning == true) {
            progressAnimator?.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenWidth = context?.let { it.displayMetrics }?.widthPixels?.toFloat() ?: 0f
        // Starts the bar fully off-screen left; the animator moves it linearly to 0 over 30,000
        // ms, e.g. at 15 s on a 1080 px screen it sits at -540 px.
        v_record_progress.translationX = -screenWidth
        progressAnimator = ObjectAnimator.ofFloat(v_record_progress,
                View.TRANSLATION_X, -screenWidth, 0f)
        progressAnimator?.interpolator = LinearInterpolator()
        progressAnimator?.duration = 30 * 1000
        progressAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Runs on the natural end after 30 s and on cancel, so a full-length hold finishes
                // the recording without ACTION_UP.
                presenter.finishRecord(cancelled)
            }
        })
        progressAnimator?.addUpdateListener { animation ->
            // Once past three seconds, switch the progress background and hide the hint
            if (!thresholdReached) {
                if (animation.currentPlayTime > 3000L) {
                    thresholdReached = true
                    v_record_progress?.setBackgroundResource(R.drawable.shape_dialog_record_bg_2)
                    iv_hint.visibility = View.GONE
                }
            }
            // Whole seconds of play time: 2,999 ms gives 2, 3,000 ms gives 3.
            val fTime = TimeUtils.formatDuration((animation.currentPlayTime / 1000).toInt())
            if (fTime != time) {
                tv_record_time.text = fTime
                time = fTime
            }
        }
        // Places the threshold marker at 9.5% of screen width, e.g. 102.6 px on a 1080 px screen.
        v_record_threshold.translationX = (screenWidth * 0.095).toFloat()
        iv_record_button.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each new press clears any cancel state left from the previous one.
                    cancelled = false
                    iv_record_button.scaleX = 0.5f
                    iv_record_button.scaleY = 0.5f;
                    iv_record_button.animate().setInterpolator(BounceInterpolator())
                            .setDuration(1000).scaleX(1f).scaleY(1f).start()
                    // The progress sweep is not started here; startProgress does that.
                    presenter.startRecord()
                }
                // Raw coordinates are screen-relative, matching the getLocationOnScreen bounds in
                // isPointInsideView.
                MotionEvent.ACTION_MOVE -> {
                    // Moving the finger off the button marks the recording as cancelled
                    if (isPointInsideView(v, event.rawX, event.rawY)) {
                        cancelled = false
                        tv_record_tips.visibility = View.VISIBLE
                        tv_record_cancel.visibility = View.GONE
                    } else {
                        cancelled = true
                        tv_record_tips.visibility = View.GONE
                        tv_record_cancel.visibility = View.VISIBLE
                    }
                }
                MotionEvent.ACTION_UP -> {
                    presenter.finishRecord(cancelled)
                }
            }
            // Returning true consumes the gesture so the button keeps getting MOVE and UP events.
            true
        }
        tv_record_tips.setOnClickListener {
            dismiss()
        }
    }

    // ObjectAnimator.start runs again from the first value, -screenWidth.
    fun startProgress() {
        progressAnimator?.start()
    }

    fun resetProgress() {
        // The listeners stay for the next recording; the end this cancel reports finds no recording.
        progressAnimator?.cancel()
        // Moves the bar back off-screen, since cancel leaves it where it stopped.
        v_record_progress?.translationX = -screenWidth
    }

    // RectF.contains includes the left and top edges but excludes the right and bottom ones.
    private fun isPointInsideView(view: View, rawX: Float, rawY: Float): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        touchBounds.left = location[0].toFloat()
        touchBounds.top = location[1].toFloat()
        touchBounds.right = (location[0] + view.width).toFloat()
        touchBounds.bottom = (location[1] + view.height).toFloat()
        return touchBounds.contains(rawX, rawY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores the values under the keys the presenter initializer reads back; a null liveId is
         * read there as an empty string.
         */
        fun newInstance(liveId: String?, isOwner: Boolean, ownerName: String?, ownerAvatar: String?): LiveRecordDialogFragment {
            val fragment = LiveRecordDialogFragment()
            val args = Bundle()
            args.putString("liveId", liveId)
            args.putBoolean("isOwner", isOwner)
            args.putString("ownerName", ownerName)
            args.putString("ownerAvatar", ownerAvatar)
            fragment.arguments = args
            return fragment
        }
    }
}
