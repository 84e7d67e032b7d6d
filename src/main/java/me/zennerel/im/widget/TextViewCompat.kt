package me.zennerel.im.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import me.zennerel.im.StickerRepository

/** A chat bubble's text: emoji codes shown as their images, no wider than the given width. */
class TextViewCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyle) {

    fun setTextCompat(text: String?, maxWidth: Int) {
        if (maxWidth > 0) this.maxWidth = maxWidth
        setText(StickerRepository.emojiText(context, text ?: "", lineHeight))
    }
}
