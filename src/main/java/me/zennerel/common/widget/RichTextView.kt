package me.zennerel.common.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Text whose links open on a tap: web addresses in the rich text report onUrlClick, and
 * ClickableSpans set by the caller run. Taps elsewhere reach the view's own click listener.
 */
class RichTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
        AppCompatTextView(context!!, attrs) {
    var richTextClickListener: OnRichTextClickListener? = null
        private set

    fun setOnRichTextClickListener(listener: OnRichTextClickListener?) {
        richTextClickListener = listener
    }

    fun setRichText(content: CharSequence?) {
        val text = SpannableString(content ?: "")
        URL.findAll(text).forEach { m ->
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    richTextClickListener?.onUrlClick(m.value)
                }
            }, m.range.first, m.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setText(text)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val text = text
        val layout = layout
        if (text is Spanned && layout != null) {
            val line = layout.getLineForVertical(event.y.toInt() - totalPaddingTop + scrollY)
            val x = event.x - totalPaddingLeft + scrollX
            if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
                val offset = layout.getOffsetForHorizontal(line, x)
                val span = text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
                if (span != null) {
                    if (event.action == MotionEvent.ACTION_UP) span.onClick(this)
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    interface OnRichTextClickListener {
        fun onTopicClick(topicId: Int, content: String)
        fun onUserClick(uid: Int, data: Any)
        fun onLiveClick(roomId: String)
        fun onLinkClick(link: String)
        fun onUrlClick(link: String)
    }

    private companion object {
        val URL = Regex("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+")
    }
}
