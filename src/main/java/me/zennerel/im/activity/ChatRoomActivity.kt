/*
 * Runs a chat room screen as a thin view that hands almost every user action and lifecycle event
 * to a ChatRoomPresenter. The presenter calls back into public methods such as setUpRecyclerView,
 * scrollTo, clearInput, updateUnreadCount and showRedEnvelopeDetail. onCreate inflates the layout,
 * starts the presenter, then runs initViews. initViews connects click, sticker, record and text
 * listeners to this activity and builds an InputHelper that owns keyboard and panel state. Touches
 * on the message list, the settings button, mode buttons and onPause all close the keyboard and
 * panel through that helper.
 */
package me.zennerel.im.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig.AgreementChecker as Agreement
import me.zennerel.core.model.im.RedEnvelopeDetail
import me.zennerel.im.ChatActionListener
import me.zennerel.im.InputHelper
import me.zennerel.lark.R
import me.zennerel.im.StickerActionListener
import me.zennerel.im.StickerRepository
import im.chat.adapter.ChatMessageAdapter2
import me.zennerel.im.fragment.RedEnvelopeDetailDialogFragment
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.presenter.ChatRoomPresenter
import me.zennerel.im.widget.ChatAudioRecordView
import me.zennerel.im.widget.ChatBottomView
import me.zennerel.im.widget.EmotionEditText
import org.json.JSONArray
import app.util.isKeyboardShown

/**
 * Registered under this path with ARouter, so other modules can open the screen by its path
 * instead of by class.
 */
@Route(path = "/im/ChatRoomActivity")
class ChatRoomActivity : BaseActivity(), StickerActionListener, ChatActionListener, ChatAudioRecordView.OnRecordListener, View.OnClickListener, RedEnvelopeDetailDialogFragment.OnResultListener {

    /**
     * Null until initViews builds it. Every use goes through ?., so a call before then, such as an
     * early touch, does nothing.
     */
    private var inputHelper: InputHelper? = null
    /**
     * Set only when Agreement.isAgreed() is true during initViews. Otherwise it stays null and the
     * image button gets no click listener.
     */
    private var modeImageView: ImageView? = null

    /**
     * Created on first access with no locking, so it must only be touched from the main thread.
     * Passing this gives the presenter its view to call back.
     */
    val presenter: ChatRoomPresenter by lazy(LazyThreadSafetyMode.NONE) { ChatRoomPresenter(this) }

    /**
     * Always answers false. Older messages are fetched instead through the swipe refresh set up in
     * setUpRecyclerView.
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    override fun isInputBlocked(): Boolean {
        return presenter.isInputBlocked()
    }

    override fun onPanelHide() {
        presenter.onPanelHide()
    }

    override fun onScrollRequest(position: Int) {
        presenter.onScrollRequest(position)
    }

    /**
     * One Rect reused on every ACTION_DOWN, so no object is allocated per touch.
     * getGlobalVisibleRect overwrites it each time before it is compared with the raw touch
     * position.
     */
    private val messagesBounds = Rect()

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Masking strips the pointer index bits. Only the first finger's ACTION_DOWN matches;
        // ACTION_POINTER_DOWN for extra fingers does not.
        val action = event.action.and(MotionEvent.ACTION_MASK)
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch on the message list closes the input panels
            this@ChatRoomActivity.findViewById<RecyclerView>(R.id.recycler_messages).getGlobalVisibleRect(messagesBounds)
            if (messagesBounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                // Closing happens only while the keyboard is reported shown. A tap with the
                // keyboard already hidden leaves any open panel as it is.
                if (isKeyboardShown(this@ChatRoomActivity)) {
                    inputHelper?.hidePanel()
                    inputHelper?.hideKeyboard()
                }
            }
        }
        // The event is always passed on, so the list still scrolls and its items still receive
        // clicks after the panels close.
        return super.dispatchTouchEvent(event)
    }

    override fun onStickerSelected(sticker: BaseSticker) {
        presenter.sendSticker(sticker)
    }
    /**
     * Builds a DEL key-down and feeds it to the field, so deleting from the sticker panel goes
     * through the field's own backspace handling instead of editing the text directly.
     */
    override fun onDeleteKey() {
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input).onKeyDown(KeyEvent.KEYCODE_DEL, event)
    }

    /**
     * Sends the whole field text, the same path as the send button in onClick.
     */
    override fun onSendText() {
        presenter.sendText(this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input).text.toString())
    }

    fun insertEmotion(emotion: EmojiSticker) {
        this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input).setTextEmotion(emotion)
    }

    @SuppressLint("SetTextI18n")
    fun insertText(name: String) {
        this@ChatRoomActivity.findViewById<EditText>(R.id.et_text_input)?.setText("${this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input)?.text}${name} ")
        this@ChatRoomActivity.findViewById<EditText>(R.id.et_text_input)?.setSelection(this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input)?.text?.length ?: 0)
    }

    override fun goBack() {
        onBackPressed()
    }

    override fun onRedEnvelopeRequest() {
        presenter.onRedEnvelopeRequest()
    }

    /**
     * Closes the panel and keyboard and deselects the voice-mode toggle, so the image picker or
     * red envelope screen opens over a plain input bar.
     */
    fun resetModes() {
        inputHelper?.hidePanel()
        inputHelper?.hideKeyboard()
        this@ChatRoomActivity.findViewById<ImageView>(R.id.iv_mode_text_sound).isSelected = false
    }

    companion object

    /**
     * Empties the field, which triggers afterTextChanged with empty text: the send button hides
     * and the multi-mode space shows again.
     */
    fun clearInput() {
        this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input).setText(null)
    }

    /**
     * Called by the presenter with its adapter. A pull-to-refresh asks the presenter for older
     * messages; stopRefresh and disableRefresh are the calls that end the spinner or turn the
     * gesture off.
     */
    fun setUpRecyclerView(adapter: ChatMessageAdapter2?) {
        this@ChatRoomActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
        this@ChatRoomActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.loadMoreMessages()
            }
        })
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        manager.setReverseLayout(false)
        // Tells the list that item changes do not change its own size, so it can skip a full
        // relayout.
        this@ChatRoomActivity.findViewById<RecyclerView>(R.id.recycler_messages).setHasFixedSize(true)
        (this@ChatRoomActivity.findViewById<RecyclerView>(R.id.recycler_messages).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The layout manager is set before the adapter, so the list can lay out rows as soon as
        // the adapter is attached.
        this@ChatRoomActivity.findViewById<RecyclerView>(R.id.recycler_messages).layoutManager = manager
        this@ChatRoomActivity.findViewById<RecyclerView>(R.id.recycler_messages).adapter = adapter
        this@ChatRoomActivity.findViewById<RecyclerView>(R.id.recycler_messages).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

            // Checks only when scrolling stops. canScrollVertically(1) is false when nothing
            // remains below, so resting at the last message reports true to setAtBottom, and
            // resting higher reports false.
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.setAtBottom(!recyclerView.canScrollVertically(1))
                }
            }
        })
    }

    /**
     * Uses a safe call, so nothing happens if the record view is not in the layout.
     */
    fun cancelAudioRecord() {
        this@ChatRoomActivity.findViewById<ChatAudioRecordView>(R.id.v_audio_record)?.cancelRecord()
    }

    /**
     * Registers with the sticker registry first, then wires listeners, and builds the InputHelper
     * last so that every view it binds already has its listeners.
     */
    fun initViews() = with(this@ChatRoomActivity) {
        StickerRepository.StickerRegistry.register(this@ChatRoomActivity)
        if (Agreement.isAgreed()) {
            modeImageView = this@ChatRoomActivity.findViewById<ImageView>(R.id.iv_mode_image)
            modeImageView?.setOnClickListener(this@ChatRoomActivity)
            redEnvelopeModeView = this@ChatRoomActivity.findViewById<ImageView>(R.id.iv_mode_red_envelope)
            redEnvelopeModeView?.setOnClickListener(this@ChatRoomActivity)
        }
        this@ChatRoomActivity.findViewById<LinearLayout>(R.id.ll_navigation).setOnClickListener(this@ChatRoomActivity)
        this@ChatRoomActivity.findViewById<ImageView>(R.id.iv_settings).setOnClickListener(this@ChatRoomActivity)
        this@ChatRoomActivity.findViewById<ChatBottomView>(R.id.chat_bottom_view).setStickerActionListener(this@ChatRoomActivity)
        this@ChatRoomActivity.findViewById<ChatBottomView>(R.id.chat_bottom_view).setMultiContentActionListener(this@ChatRoomActivity)
        this@ChatRoomActivity.findViewById<ChatAudioRecordView>(R.id.v_audio_record).setOnRecordListener(this@ChatRoomActivity)
        this@ChatRoomActivity.findViewById<TextView>(R.id.tv_send_text).setOnClickListener(this@ChatRoomActivity)
        this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input).setOnClickListener(this@ChatRoomActivity)
        // Reports every input to the presenter and leaves it unchanged
        this@ChatRoomActivity.findViewById<EditText>(R.id.et_text_input).filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            presenter.onTextInput(source.toString())
            // Returning null accepts the change exactly as typed. Because filters is given a new
            // array, any filters declared on the field in the layout no longer apply.
            null
        })
        this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        // Typing the first character swaps the multi-mode space for the send
                        // button. Deleting the last character swaps them back, and the bottom view
                        // is told which state it is in.
                        if (s.isNotEmpty()) {
                            this@ChatRoomActivity.findViewById<Space>(R.id.iv_mode_multi)?.visibility = View.GONE
                            this@ChatRoomActivity.findViewById<TextView>(R.id.tv_send_text)?.visibility = View.VISIBLE
                            this@ChatRoomActivity.findViewById<ChatBottomView>(R.id.chat_bottom_view)?.onInputNotEmpty()
                        } else {
                            this@ChatRoomActivity.findViewById<Space>(R.id.iv_mode_multi)?.visibility = View.VISIBLE
                            this@ChatRoomActivity.findViewById<TextView>(R.id.tv_send_text)?.visibility = View.GONE
                            this@ChatRoomActivity.findViewById<ChatBottomView>(R.id.chat_bottom_view)?.onInputEmpty()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                }
        )
        // All views are bound before build(), and initialize() runs only after build() has
        // returned the helper.
        this@ChatRoomActivity.inputHelper = InputHelper.from(this@ChatRoomActivity).apply {
            bindContentView(this@ChatRoomActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout))
            bindBottomView(this@ChatRoomActivity.findViewById<ChatBottomView>(R.id.chat_bottom_view))
            bindVoiceModeView(this@ChatRoomActivity.findViewById<ImageView>(R.id.iv_mode_text_sound))
            bindAudioRecordView(this@ChatRoomActivity.findViewById<ChatAudioRecordView>(R.id.v_audio_record))
            bindEditText(this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input))
            bindStickerModeView(this@ChatRoomActivity.findViewById<ImageView>(R.id.iv_mode_sticker))
            bindMultiModeView(this@ChatRoomActivity.findViewById<Space>(R.id.iv_mode_multi))
            build()
        }
        this@ChatRoomActivity.inputHelper?.initialize()

    }

    /**
     * Closes the input panels before the presenter opens the image picker.
     */
    fun showImageMode() {
        resetModes()
        presenter.openImagePicker()
    }

    /**
     * Closes the input panels before the presenter opens the red envelope screen.
     */
    fun showRedEnvelopeMode() {
        resetModes()
        presenter.openRedEnvelope()
    }

    fun stopRefresh() {
        this@ChatRoomActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).isRefreshing = false
    }

    fun disableRefresh() {
        this@ChatRoomActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).isEnabled = false
    }

    /**
     * Cannot be dismissed by back or an outside tap. Its only button ends the activity.
     */
    fun showAlienDialog() {
        AlertDialog.Builder(this@ChatRoomActivity)
                .setMessage(R.string.chatroom_alien)
                .setPositiveButton(R.string.confirm) { _, _ -> finish() }
                .setCancelable(false)
                .create()
                .show()
    }

    private var redEnvelopeModeView: ImageView? = null

    override fun onRecordStart() {
        presenter.startRecord()
    }

    override fun onVoiceRecordFinished(duration: Int) {
        presenter.sendVoice(duration)
    }

    /**
     * Forwards an image tap from the bottom view to the presenter.
     */
    override fun onImageClick() {
        presenter.onImageClick()
    }

    /**
     * A tap on the text field scrolls to the last message and marks the list as at the bottom.
     * Settings closes the keyboard and panel before the presenter opens its screen.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_navigation -> onBackPressed()
            R.id.iv_settings -> {
                inputHelper?.hideKeyboard()
                inputHelper?.hidePanel()
                presenter.openSettings()
            }
            R.id.et_text_input -> scrollToAndLoad(presenter.lastMessagePosition())
            R.id.tv_send_text -> presenter.sendText(this@ChatRoomActivity.findViewById<EmotionEditText>(R.id.et_text_input).text.toString())
            R.id.iv_mode_image -> showImageMode()
            R.id.iv_mode_red_envelope -> showRedEnvelopeMode()
        }

    }

    fun scrollTo(position: Int) {
        this@ChatRoomActivity.findViewById<RecyclerView>(R.id.recycler_messages).scrollToPosition(position)
    }

    /**
     * Unlike scrollTo, this sets the at-bottom flag right away instead of waiting for the scroll
     * to settle.
     */
    fun scrollToAndLoad(position: Int) {
        this@ChatRoomActivity.findViewById<RecyclerView>(R.id.recycler_messages).scrollToPosition(position)
        presenter.setAtBottom(true)
    }

    /**
     * The index argument is dropped; only position, array and num reach the presenter.
     */
    override fun onResult(index: Int, position: Int, array: JSONArray?, num: Int) {
        presenter.onRedEnvelopeResult(position, array, num)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The layout must be inflated before presenter.init and initViews, because both end up looking
     * views up by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chatroom)
        presenter.init()
        initViews()
    }

    /**
     * Forwards the result to the presenter together with the "voice_message" key and this
     * activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        presenter.onRequestPermissionsResult(this@ChatRoomActivity, "voice_message", requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreInstanceState(savedInstanceState)
    }

    /**
     * Closes the panel and keyboard whenever the screen leaves the foreground, before the
     * presenter pauses.
     */
    override fun onPause() {
        super.onPause()
        inputHelper?.hidePanel()
        inputHelper?.hideKeyboard()
        presenter.pause()
    }

    /**
     * Zero or negative hides the badge, 1 to 99 shows the number, and anything higher shows "99+".
     * For example, 150 shows "99+" and 42 shows "42".
     */
    fun updateUnreadCount(count: Long) {
        when {
            count <= 0 -> this@ChatRoomActivity.findViewById<TextView>(R.id.tv_unread_message).visibility = View.GONE
            count <= 99 -> {
                this@ChatRoomActivity.findViewById<TextView>(R.id.tv_unread_message).visibility = View.VISIBLE
                this@ChatRoomActivity.findViewById<TextView>(R.id.tv_unread_message).text = count.toString()
            }
            count > 99 -> {
                this@ChatRoomActivity.findViewById<TextView>(R.id.tv_unread_message).visibility = View.VISIBLE
                this@ChatRoomActivity.findViewById<TextView>(R.id.tv_unread_message).text = "99+"
            }
        }
    }

    /**
     * Registers this activity as the dialog's result listener before showing it, so the dialog's
     * choice comes back through onResult to the presenter.
     */
    fun showRedEnvelopeDetail(uid: String?, detail: RedEnvelopeDetail, index: Int) {
        RedEnvelopeDetailDialogFragment.newInstance(1, uid, detail, index).apply {
            setOnRedEnvelopeResultListener(this@ChatRoomActivity)
            this@ChatRoomActivity.showDialogFragment(this)
        }
    }

    /**
     * The presenter is destroyed before the activity's own teardown runs.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Clears the record listener once finishing starts, so later record callbacks no longer reach
     * this activity.
     */
    override fun finish() {
        super.finish()
        this@ChatRoomActivity.findViewById<ChatAudioRecordView>(R.id.v_audio_record)?.setOnRecordListener(null)
    }

    /**
     * Back goes straight to finish, so the record listener is also cleared on back presses and
     * through goBack.
     */
    override fun onBackPressed() = finish()
}
