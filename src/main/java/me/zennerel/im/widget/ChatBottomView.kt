package me.zennerel.im.widget

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import me.zennerel.im.InputCallback
import me.zennerel.im.StickerActionListener
import me.zennerel.im.StickerRepository
import me.zennerel.im.fragment.StickerGridFragment
import me.zennerel.lark.R

/**
 * The panel under the chat input: either the sticker pages (emoji, gif, big stickers, with delete
 * and send keys) or the tools that the layout puts inside it (image, red envelope, call).
 */
class ChatBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var stickerListener: StickerActionListener? = null
    private var inputListener: InputCallback? = null
    private val stickerPanel: View = LayoutInflater.from(context).inflate(R.layout.im_layout_sticker_panel, this, false)
    private val sendKey: TextView = stickerPanel.findViewById(R.id.tv_sticker_send)
    private var page = 1
    var showingStickers = false
        private set

    init {
        orientation = VERTICAL
        addView(stickerPanel)
        stickerPanel.visibility = View.GONE
        listOf(R.id.tv_sticker_emoji, R.id.tv_sticker_gif, R.id.tv_sticker_big).forEachIndexed { i, id ->
            stickerPanel.findViewById<View>(id).setOnClickListener { showPage(i + 1) }
        }
        stickerPanel.findViewById<View>(R.id.tv_sticker_delete).setOnClickListener { inputListener?.deleteLastChar() }
        sendKey.setOnClickListener { inputListener?.sendInputText() }
        showMultiMode()
    }

    fun setStickerActionListener(listener: StickerActionListener?) {
        stickerListener = listener
    }

    fun setMultiContentActionListener(listener: InputCallback?) {
        inputListener = listener
    }

    fun showSendMode() {
        sendKey.visibility = View.VISIBLE
    }

    fun showMultiMode() {
        sendKey.visibility = View.GONE
    }

    fun onInputNotEmpty() = showSendMode()

    fun onInputEmpty() = showMultiMode()

    /** Shows the sticker pages, at the page last shown. */
    fun showStickers() {
        for (i in 0 until childCount) getChildAt(i).visibility = if (getChildAt(i) === stickerPanel) View.VISIBLE else View.GONE
        showingStickers = true
        visibility = View.VISIBLE
        showPage(page)
    }

    /** Shows the tools that the layout holds. */
    fun showTools() {
        for (i in 0 until childCount) getChildAt(i).visibility = if (getChildAt(i) === stickerPanel) View.GONE else View.VISIBLE
        showingStickers = false
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun showPage(type: Int) {
        page = type
        val manager = (context as? FragmentActivity)?.supportFragmentManager ?: return
        val fragment = StickerGridFragment.newInstance(type)
        fragment.stickerActionListener = stickerListener ?: StickerRepository.StickerRegistry.listener()
        manager.beginTransaction().replace(R.id.fl_sticker_page, fragment).commitAllowingStateLoss()
    }
}
