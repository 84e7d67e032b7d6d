/*
 * Activity screen for writing a moment post with text of up to 240 characters, photos, a topic, a
 * location, an anonymous toggle and a recorded voice clip. It acts as the view for
 * MomentsPostPresenter: it forwards lifecycle, permission and activity results to the presenter,
 * and the presenter calls back into the public show/set methods to update widgets. onCreate
 * inflates the layout and wires every listener before calling presenter.initialize, so the
 * presenter can already drive the views. The publish button's enabled state is recomputed after
 * each text edit, after a voice clip is shown and once at the end of setup.
 */
package me.zennerel.moments.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.moments_activity_post.*

import me.zennerel.common.base.BaseActivity
import app.ui.widget.RecordDialog
import me.zennerel.common.decoration.SpaceItemDecoration
import me.zennerel.common.widget.RecordAudioView
import app.util.dip
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import app.moments.delivery.PhotoEditAdapter
import me.zennerel.moments.presenter.MomentsPostPresenter
import me.zennerel.moments.widget.RecordAudioViewClick

import java.util.concurrent.TimeUnit

/**
 * Registered with ARouter under this path so it can be opened by route rather than by class.
 */
@Route(path = "/moments/MomentsPostActivity")
class MomentsPostActivity : BaseActivity() {

    fun setTopic(topic: String?) {
        tv_moment_topic.text = topic
    }

    /**
     * Enabled only when the presenter accepts the current text and the text is at most 240
     * characters, so 241 characters disable publishing whatever canPublish returns.
     */
    fun updatePublishButton() {
        tv_publish.isEnabled = presenter.canPublish(et_moment_content.text.toString()) && et_moment_content.length() <= 240
    }

    /**
     * Built on first access without synchronization, so it must only be touched from the main
     * thread; the first access happens inside setupListeners, before initialize runs.
     */
    val presenter: MomentsPostPresenter by lazy(LazyThreadSafetyMode.NONE) { MomentsPostPresenter(this) }

    /**
     * Toolbar back and the system back button both go through the confirmation dialog instead of
     * closing at once.
     */
    override fun onNavigateBack() {
        showExitDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_post)
        setupListeners()
        presenter.initialize()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    override fun onPause() {
        super.onPause();
        presenter.pause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // super is not called; the presenter receives the activity and the literal tag
        // "express_feed" together with the results.
        presenter.onRequestPermissionsResult(this, "express_feed", requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveInstanceState(outState)
    }

    /**
     * Lays photos out in a horizontal list with 2dp, converted to pixels, on all four sides of
     * every item.
     */
    fun setUpPhoto(adapter: PhotoEditAdapter) {
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.HORIZONTAL)
        val space = dip(2)
        recycler_moment_photo.addItemDecoration(SpaceItemDecoration(space, space, space, space))
        recycler_moment_photo.layoutManager = manager
        recycler_moment_photo.adapter = adapter
        recycler_moment_photo.setHasFixedSize(true)
    }

    /**
     * A new dialog is built on each call. The negative button logs a "bounce" event with an empty
     * first argument and the current text, then finishes; the positive button has no listener and
     * only dismisses.
     */
    fun showExitDialog(): Unit {
        val exitDialog: AlertDialog = AlertDialog.Builder(this)
                .setMessage("退出此次编辑？")
                .setNegativeButton("退出") { _, _ ->
                    presenter.logEvent("", getContent(), "bounce");
                    finish()
                }
                .setPositiveButton("取消", null)
                .create()
        exitDialog.disableAssistAndAutoFill()
        exitDialog.show()
    }

    fun getContent(): String {
        return et_moment_content.text.toString()
    }

    fun setAnonymousDefault(): Unit {
        tv_moment_anonymous.setTextColor(ContextCompat.getColor(this, R.color.moments_post_anonymous_default))
        iv_moment_anonymous.setImageResource(R.drawable.moments_anonymous_default)
    }

    fun setAnonymousSelected(): Unit {
        tv_moment_anonymous.setTextColor(ContextCompat.getColor(this, R.color.moments_post_anonymous_selected))
        iv_moment_anonymous.setImageResource(R.drawable.moments_anonymous_selected)
    }

    fun startRecording(): Unit {
        // Does nothing if the view is null.
        v_record_audio?.markRecording()
    }

    /**
     * Swaps the recorder for the voice block and hides the transcript line when text is empty,
     * then re-evaluates the publish button.
     */
    fun showVoiceRecord(text: String, duration: String): Unit {
        v_record_audio.visibility = View.GONE
        tv_moment_voice_duration.text = duration
        if (text.isEmpty()) {
            tv_comment_voice_text.visibility = View.GONE
        } else {
            tv_comment_voice_text.visibility = View.VISIBLE
            tv_comment_voice_text.text = text
        }
        ll_moment_voice.visibility = View.VISIBLE
        updatePublishButton()
    }

    fun setVoiceDuration(duration: String) {
        tv_moment_voice_duration.text = duration
    }

    fun startVoiceAnimation(): Unit {
        // The resource is set first so the drawable is an AnimationDrawable before the cast; a
        // different resource type would make the cast throw ClassCastException.
        iv_play_moment_voice.setImageResource(R.drawable.audio_play_animation)
        (iv_play_moment_voice.drawable as AnimationDrawable).start()
    }

    /**
     * Stops the animation, then replaces it with a single static frame so the icon stays still.
     */
    fun stopVoiceAnimation(): Unit {
        iv_play_moment_voice.setImageResource(R.drawable.audio_play_animation)
        (iv_play_moment_voice.drawable as AnimationDrawable).stop()
        iv_play_moment_voice.setImageResource(R.drawable.audio_play_frame_2)
    }

    fun showLocation(location: String) {
        tv_moment_location.text = location
    }

    fun stopRecording(): Unit {
        v_record_audio?.resetView()
    }

    /**
     * showFetchLocation and showLocatingState toggle between the fetch prompt and the location
     * row.
     */
    fun showFetchLocation(): Unit {
        tv_fetch_location.text = "你在哪里？"
        ll_moment_location.visibility = View.GONE
        tv_fetch_location.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun setupListeners() {
        // Clears the activity title.
        title = null
        tv_cancel.setOnClickListener { showExitDialog() }
        tv_moment_topic.setOnClickListener { presenter.selectTopic() }
        et_moment_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(content: Editable) {
                // Over the limit the counter shows the negative remainder, e.g. 250 characters
                // give "-10/240" with only "-10" colored c5; the rest keeps the text color last
                // set in the else branch.
                if (content.length > 240) {
                    val length = (240 - content.length).toString();
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@MomentsPostActivity, R.color.zennerel_color_c5))
                    val spannableStringBuilder = SpannableStringBuilder();
                    spannableStringBuilder.append(length);
                    spannableStringBuilder.append("/240");
                    spannableStringBuilder.setSpan(colorSpan, 0, length.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_content_length.text = spannableStringBuilder
                } else {
                    // Within the limit the whole counter is reset to c9, e.g. "37/240".
                    tv_content_length.text = "${content.length}/240"
                    tv_content_length.setTextColor(ContextCompat.getColor(this@MomentsPostActivity, R.color.zennerel_color_c9))
                }
                updatePublishButton()
            }

            override fun beforeTextChanged(content: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(content: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        et_moment_content.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                //禁止父布局拦截事件
                et_moment_content.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })

        tv_fetch_location.setOnClickListener { presenter.fetchLocation() }
        iv_delete_location.setOnClickListener { presenter.deleteLocation() }

        ll_moment_anonymous.setOnClickListener { presenter.toggleAnonymous() }
        v_record_audio.setValidDuration(3000L)
        v_record_audio.setOnDialogTouchListener(object : RecordDialog.OnDialogTouchListener {
            // On release inside the recording dialog, the click is triggered only if the point
            // falls within the recorder's window bounds extended 40 px above and below. Left and
            // top are inclusive, right and bottom exclusive: a view at (100, 500) sized 200x80
            // accepts x 100–299 and y 460–619.
            override fun onDialogTouch(ev: MotionEvent) {
                if (ev.action == MotionEvent.ACTION_UP) {
                    val location = intArrayOf(0, 0)
                    v_record_audio.getLocationInWindow(location)
                    val areaLeft = location[0]
                    val areaRight = location[0] + v_record_audio.width
                    val areaTop = location[1] - 40
                    val areaBottom = location[1] + v_record_audio.height + 40
                    if (areaLeft <= ev.x.toInt() && areaRight > ev.x.toInt() && areaTop <= ev.y.toInt() && areaBottom > ev.y.toInt()) {
                        v_record_audio.performClick()
                    }

                }
            }
        })
        // Each record event is forwarded to the presenter, and canRecord lets the presenter refuse
        // a start.
        v_record_audio.setOnRecordListener(object : RecordAudioView.OnRecordListener {
            override fun onRecordStart() {
                presenter.startRecord()
            }

            override fun canRecord(): Boolean {
                return presenter.canRecord()
            }

            override fun onRecordCancel() {
                presenter.cancelRecord()
            }

            override fun onRecordStop() {
                presenter.stopRecord()
            }

            override fun onRecordFinish(duration: Int) {
                presenter.finishRecord(duration)
            }

        })
        // Tapping the icon, its frame or the whole voice row all toggle playback.
        iv_play_moment_voice.setOnClickListener { presenter.toggleVoicePlay() }
        fl_moment_voice.setOnClickListener { presenter.toggleVoicePlay() }
        ll_moment_voice.setOnClickListener { presenter.toggleVoicePlay() }
        // The recorder UI is restored before the presenter drops the voice clip.
        iv_delete_moment_voice.setOnClickListener {
            ll_moment_voice.visibility = View.GONE;
            tv_comment_voice_text.visibility = View.GONE;
            v_record_audio.visibility = View.VISIBLE;
            presenter.deleteVoice()
        }

        // throttleFirst passes the first tap in each one-second window and drops the rest; the
        // text is read at the moment of the tap, and the subscription is handed to the presenter
        // to dispose.
        presenter.addDisposable(RxView.clicks(tv_publish).throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { _ -> presenter.publish(et_moment_content.text.toString()) })
        // Sets the initial enabled state for the empty text box.
        updatePublishButton()
    }

    fun showLocatingState(): Unit {
        tv_moment_location.text = "正在定位..."
        tv_fetch_location.visibility = View.GONE
        ll_moment_location.visibility = View.VISIBLE
    }
}
