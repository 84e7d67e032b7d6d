package me.zennerel.im

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import me.zennerel.im.widget.ChatAudioRecordView
import me.zennerel.im.widget.ChatBottomView

/**
 * Keeps the chat input's state for a chat screen: text or voice mode (the voice button is selected
 * in voice mode), the sticker and tool panel, and the keyboard. Its screen is its InputCallback:
 * while the screen reports the input locked, the mode buttons only ask it to refresh its state.
 * The two chat screens bind the same views under two sets of names.
 */
class InputHelper private constructor(private val activity: Activity) {
    private var content: View? = null
    private var bottomView: ChatBottomView? = null
    private var voiceButton: ImageView? = null
    private var recordView: ChatAudioRecordView? = null
    private var editText: EditText? = null
    private var stickerButton: ImageView? = null
    private var multiButton: View? = null
    private val callback get() = activity as? InputCallback

    companion object {
        fun create(activity: Activity) = InputHelper(activity)
        fun from(activity: Activity) = InputHelper(activity)
    }

    fun bindRefreshLayout(view: View) = apply { content = view }
    fun bindContentView(view: View) = bindRefreshLayout(view)
    fun bindBottomView(view: ChatBottomView) = apply { bottomView = view }
    fun bindTextSoundButton(view: ImageView) = apply { voiceButton = view }
    fun bindVoiceModeView(view: ImageView) = bindTextSoundButton(view)
    fun bindAudioRecordView(view: ChatAudioRecordView) = apply { recordView = view }
    fun bindInputText(view: EditText) = apply { editText = view }
    fun bindEditText(view: EditText) = bindInputText(view)
    fun bindStickerButton(view: ImageView) = apply { stickerButton = view }
    fun bindStickerModeView(view: ImageView) = bindStickerButton(view)
    fun bindMultiButton(view: View) = apply { multiButton = view }
    fun bindMultiModeView(view: View) = bindMultiButton(view)

    /** Wires the bound views. */
    fun attach() = apply {
        voiceButton?.setOnClickListener { if (unlocked()) setVoiceMode(voiceButton?.isSelected != true) }
        stickerButton?.setOnClickListener {
            if (!unlocked()) return@setOnClickListener
            if (bottomView?.visibility == View.VISIBLE && bottomView?.showingStickers == true) {
                hidePanel()
                showKeyboard()
            } else openPanel(true)
        }
        multiButton?.setOnClickListener {
            if (!unlocked()) return@setOnClickListener
            if (bottomView?.visibility == View.VISIBLE && bottomView?.showingStickers == false) hidePanel() else openPanel(false)
        }
        editText?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                hidePanel()
                callback?.onScrollRequest(-1)
            }
            false
        }
        content?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) hidePanel()
            false
        }
    }

    fun build() = attach()

    /** The starting state: text mode, no panel. */
    fun start() {
        setVoiceMode(false)
        bottomView?.hide()
    }

    fun initialize() = start()

    private fun unlocked(): Boolean {
        if (callback?.isInputLocked() == true) {
            callback?.refreshChatState()
            return false
        }
        return true
    }

    private fun setVoiceMode(voice: Boolean) {
        if (voiceButton?.isSelected == true && !voice) callback?.cancelRecording()
        voiceButton?.isSelected = voice
        recordView?.visibility = if (voice) View.VISIBLE else View.GONE
        editText?.visibility = if (voice) View.GONE else View.VISIBLE
        if (voice) {
            hideKeyboard()
            hidePanel()
        }
    }

    private fun openPanel(stickers: Boolean) {
        hideKeyboard()
        setVoiceMode(false)
        if (stickers) bottomView?.showStickers() else bottomView?.showTools()
        callback?.onScrollRequest(-1)
    }

    fun hidePanel() {
        if (bottomView?.visibility == View.VISIBLE) {
            bottomView?.hide()
            callback?.onPanelHide()
        }
    }

    fun hideEmotionPanel() = hidePanel()

    fun showKeyboard() {
        val view = editText ?: return
        view.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }

    fun hideKeyboard() {
        val token = (editText ?: activity.currentFocus)?.windowToken ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }
}
