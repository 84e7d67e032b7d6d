/*
 * Runs the chat screen as a thin view layer: lifecycle events, clicks, recording, stickers, and
 * activity and permission results are forwarded to a lazily built ChatPresenter, which calls back
 * public methods such as setupRecyclerView, setUnreadCount and setSignTime to update widgets.
 * onCreate sets the content view and attaches the presenter before initViews wires listeners and
 * builds the InputHelper that links keyboard, emoji panel, record view and bottom bar. inputHelper
 * stays null until initViews runs, so each use goes through a safe call. Touches in the message
 * list and several buttons hide the keyboard and emotion panel before the presenter acts.
 */
package me.zennerel.im.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.im_activity_chat.*

import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig
import me.zennerel.im.InputCallback
import me.zennerel.im.InputHelper
import me.zennerel.lark.R
import me.zennerel.im.StickerActionListener
import me.zennerel.im.StickerRepository

import app.im.chatroom.create.ChatPresenter
import im.chat.adapter.ChatMessageAdapter

import me.zennerel.core.model.im.RedEnvelopeDetail
import me.zennerel.im.fragment.RedEnvelopeDetailDialogFragment
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.widget.ChatAudioRecordView

import org.json.JSONArray
import app.util.isKeyboardShown

/**
 * ARouter maps this path to the activity so other modules can open the chat by route string
 * instead of a class reference.
 */
@Route(path = "/im/ChatActivity")
class ChatActivity : BaseActivity(), StickerActionListener,
        InputCallback, ChatAudioRecordView.OnRecordListener, View.OnClickListener,
        RedEnvelopeDetailDialogFragment.OnResultListener {
    /**
     * NONE skips locking; every shown access comes from activity callbacks and listeners on the
     * main thread.
     */
    private val presenter: ChatPresenter by lazy(LazyThreadSafetyMode.NONE) {
        ChatPresenter(this@ChatActivity)
    }

    /**
     * Set at the end of initViews; before that every inputHelper?. call does nothing.
     */
    private var inputHelper: InputHelper? = null
    /**
     * Found only when the agreement check in initViews passes; otherwise this and
     * ivModeRedEnvelope stay null and those buttons get no click listener from this class.
     */
    private var ivModeImage : ImageView? = null
    private var ivModeRedEnvelope : ImageView? = null

    /**
     * A tap that starts inside the message list hides the keyboard and emoji panel when
     * isKeyboardShown allows it. The event is always passed on to super, so the list still
     * scrolls and handles clicks.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        // Masking drops the pointer index bits, so only the first finger going down triggers the
        // check, not later pointers or moves.
        if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_DOWN) {
            // visibleRect is a reused field, so no Rect is allocated per touch; it is filled with
            // the list's visible bounds each time.
            recycler_messages.getGlobalVisibleRect(visibleRect)
            if (visibleRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                if (isKeyboardShown(this@ChatActivity)) {
                    inputHelper?.hideKeyboard()
                    inputHelper?.hideEmotionPanel()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun refreshChatState() {
        presenter.refreshState()
    }

    /**
     * Clearing the record listener after finish keeps the record view from calling back into this
     * closing activity.
     */
    override fun finish() {
        super.finish()
        v_audio_record?.setOnRecordListener(null)
    }

    /**
     * Shared first step of the image and red-envelope flows: closes the keyboard and emoji panel
     * and clears the selected state of the text/sound toggle.
     */
    fun resetAudioMode() {
        inputHelper?.hideKeyboard()
        inputHelper?.hideEmotionPanel()
        iv_mode_text_sound.isSelected = false
    }

    override fun cancelRecording() {
        presenter.stopRecording()
    }

    override fun deleteLastChar() {
        // A synthetic KEYCODE_DEL down event goes straight to the field's onKeyDown, so the field
        // applies its own backspace handling at the cursor instead of this code editing the text.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        et_text_input.onKeyDown(KeyEvent.KEYCODE_DEL, event)
    }

    fun insertEmoji(emotion: EmojiSticker) {
        et_text_input.setTextEmotion(emotion)
    }

    override fun isInputLocked(): Boolean {
        return presenter.isInputLocked()
    }

    fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label; assigning primaryClip replaces whatever the clipboard held.
        val clip = ClipData.newPlainText(null, text)
        clipboard.primaryClip = clip
    }

    fun clearInput() {
        // Null text empties the field, which fires afterTextChanged and switches the bar back to
        // the multi button.
        et_text_input.setText(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // The presenter receives its own permissionHelper together with the request code and grant
        // results.
        val helper = presenter.permissionHelper
        presenter.handlePermissionResult(this, helper, requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // Back goes straight to finish, so the record listener is detached as on other exits.
        finish()
    }

    /**
     * A null view gives a null id that matches no branch, so the click is ignored; call and
     * settings close the input panels before the presenter acts.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_navigation -> onBackPressed()
            R.id.iv_settings -> {
                inputHelper?.hideEmotionPanel()
                inputHelper?.hideKeyboard()
                presenter.openSettings()
            }
            R.id.iv_mode_image -> onImageModeClick()
            R.id.iv_mode_red_envelope -> onRedEnvelopeModeClick()
            R.id.iv_mode_call -> {
                inputHelper?.hideKeyboard()
                inputHelper?.hideEmotionPanel()
                presenter.startCall()
            }
            R.id.et_text_input -> {
                // The presenter is told the list is at the bottom before the keyboard is shown for
                // the text field.
                presenter.setAtBottom(true)
                presenter.showKeyboard()
            }
            R.id.tv_send_text -> {
                presenter.sendText(et_text_input.text.toString())
            }
        }
    }

    fun onImageModeClick() {
        resetAudioMode()
        presenter.selectImage()
    }

    fun onRedEnvelopeModeClick() {
        resetAudioMode()
        presenter.selectRedEnvelope()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because the synthetic view properties used
        // there look up ids in it.
        setContentView(R.layout.im_activity_chat)
        presenter.attachView()
        initViews()

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super runs first so the view hierarchy state is saved, then the presenter adds its own
        // state to the same bundle.
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onPause() {
        super.onPause()
        // Closing the keyboard and emoji panel here keeps them from staying open while the screen
        // is paused.
        inputHelper?.hideKeyboard()
        inputHelper?.hideEmotionPanel()
        presenter.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    fun setSignTime(time: String?) {
        // Null or empty hides the subtitle line; any other string is shown unchanged.
        if (time.isNullOrEmpty()) {
            toolbar_sub_title.visibility = View.GONE
        } else {
            toolbar_sub_title.visibility = View.VISIBLE
            toolbar_sub_title.text = time
        }
    }

    fun updateSettingsVisibility() {
        if (presenter.isSettingsHidden) {
            iv_settings.visibility = View.GONE
        } else {
            iv_settings.visibility = View.VISIBLE
        }
    }

    /**
     * Called with the presenter's adapter, which may be null; pull-to-refresh asks the presenter
     * for older history, and stopRefresh ends the spinner afterwards.
     */
    fun setupRecyclerView(adapter: ChatMessageAdapter?) {
        swipe_table_layout.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3,
                R.color.schemeColor4)
        swipe_table_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.loadHistory()
            }
        })
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Not reversed, so adapter position 0 sits at the top and new items appear lower down.
        layoutManager.reverseLayout = false
        recycler_messages.setHasFixedSize(true)
        (recycler_messages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_messages.layoutManager = layoutManager
        recycler_messages.adapter = adapter
        recycler_messages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked only once scrolling settles: canScrollVertically(1) false means the list
                // cannot move further down, so at-bottom is reported as true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.setAtBottom(!recyclerView.canScrollVertically(1))
                }
            }
        })
    }

    fun scrollToPosition(pos: Int) {
        recycler_messages.scrollToPosition(pos)
    }

    fun stopRefresh() {
        swipe_table_layout.isRefreshing = false
    }

    fun disableRefresh() {
        swipe_table_layout.isEnabled = false
    }

    override fun onRecordStart() {
        presenter.startRecord()
    }

    fun cancelAudioRecord() {
        v_audio_record?.reset()
    }

    override fun onVoiceRecordFinished(duration: Int) {
        presenter.sendMedia(duration, "voice_message")
    }


    override fun onStickerSelected(sticker: BaseSticker) {
        presenter.sendSticker(sticker)
    }

    override fun sendInputText() {
        presenter.sendText(et_text_input.text.toString())
    }

    /**
     * Example: 0 or a negative count hides the badge, 42 shows "42", 150 shows "99+".
     */
    fun setUnreadCount(size: Long) {
        val MAX_COUNT = 99L
        if (size <= 0) {
            tv_unread_message.visibility = View.GONE
        } else if (size <= MAX_COUNT) {
            tv_unread_message.visibility = View.VISIBLE
            tv_unread_message.text = size.toString()
        } else if (size > MAX_COUNT) {
            tv_unread_message.visibility = View.VISIBLE
            tv_unread_message.text = "99+"
        }
    }

    fun showRedEnvelopeDetail(redEnvelope: RedEnvelopeDetail, messageId: Int) {
        // The dialog reports back through onResult on this activity, which forwards to the
        // presenter.
        val fragment = RedEnvelopeDetailDialogFragment.newInstance(0, null, redEnvelope, messageId)
        fragment.setOnRedEnvelopeResultListener(this@ChatActivity)
        showDialogFragment(fragment)
    }

    override fun onResult(what: Int, result: Int, data: JSONArray?, messageId: Int) {
        // Only what, result and messageId reach the presenter; the JSONArray is not passed on.
        presenter.handleResult(what, result, messageId)
    }

    /**
     * Swipe-back is off for this screen, so leaving goes through back or the navigation area.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    private fun initViews() {
        // Registers this activity with the sticker registry before any views are wired.
        StickerRepository.StickerRegistry.register(this@ChatActivity)
        // The image and red-envelope buttons are wired only after
        // AppConfig.AgreementChecker.isAgreed() returns true.
        if(AppConfig.AgreementChecker.isAgreed()){
            ivModeImage = findViewById(R.id.iv_mode_image)
            ivModeImage?.setOnClickListener(this@ChatActivity)
            ivModeRedEnvelope = findViewById(R.id.iv_mode_red_envelope)
            ivModeRedEnvelope?.setOnClickListener(this@ChatActivity)
        }
        ll_navigation.setOnClickListener(this@ChatActivity)
        iv_settings.setOnClickListener(this@ChatActivity)
        chat_bottom_view.setStickerActionListener(this@ChatActivity)
        chat_bottom_view.setMultiContentActionListener(this@ChatActivity)
        v_audio_record.setOnRecordListener(this@ChatActivity)
        iv_mode_call.setOnClickListener(this@ChatActivity)
        tv_send_text.setOnClickListener(this@ChatActivity)
        et_text_input.setOnClickListener(this@ChatActivity)
        // Any text at all hides the multi button and shows Send with send mode; clearing the text
        // reverses both and restores multi mode.
        et_text_input.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()){
                    iv_mode_multi?.visibility = View.GONE
                    tv_send_text?.visibility = View.VISIBLE
                    chat_bottom_view?.showSendMode()
                }else{
                    iv_mode_multi?.visibility = View.VISIBLE
                    tv_send_text?.visibility = View.GONE
                    chat_bottom_view?.showMultiMode()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // All input widgets are bound before attach() and start(), and the helper is stored before
        // start() so the field is set when start runs.
        val helper = InputHelper.create(this)
        helper.bindRefreshLayout(swipe_table_layout)
        helper.bindBottomView(chat_bottom_view)
        helper.bindTextSoundButton(iv_mode_text_sound)
        helper.bindAudioRecordView(v_audio_record)
        helper.bindInputText(et_text_input)
        helper.bindStickerButton(iv_mode_sticker)
        helper.bindMultiButton(iv_mode_multi)
        helper.attach()
        inputHelper = helper
        inputHelper?.start()
    }

    /**
     * Declared last but set at construction, before any touch event can reach dispatchTouchEvent.
     */
    private val visibleRect = Rect()

}
