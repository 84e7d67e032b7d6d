package me.zennerel.im.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import me.zennerel.im.StickerRepository
import me.zennerel.im.model.EmojiSticker

/** The chat's text field: emoji are typed as their code and shown as their image. */
class EmotionEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.support.v7.appcompat.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyle) {

    /** Puts the emoji's code in place of the selection. */
    fun setTextEmotion(emoji: EmojiSticker) {
        val start = Math.max(selectionStart, 0)
        val end = Math.max(selectionEnd, 0)
        val text = StringBuilder(text?.toString() ?: "").replace(Math.min(start, end), Math.max(start, end), emoji.name)
        setText(StickerRepository.emojiText(context, text, lineHeight))
        setSelection(Math.min(start, end) + emoji.name.length)
    }
}
