package me.zennerel.common.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import me.zennerel.lark.R

/** Rich text cut to a few lines, with a toggle below that shows it whole or cuts it again. */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {
    val richTextView = RichTextView(context)
    private val toggle = TextView(context)
    private var expanded = false

    init {
        orientation = VERTICAL
        richTextView.ellipsize = TextUtils.TruncateAt.END
        addView(richTextView)
        toggle.setTextColor(0xFF3F8FD8.toInt())
        toggle.visibility = View.GONE
        toggle.setOnClickListener { show(!expanded) }
        addView(toggle)
    }

    fun setRichText(content: CharSequence?) {
        richTextView.setRichText(content)
        richTextView.maxLines = Int.MAX_VALUE
        toggle.visibility = View.GONE
        richTextView.post {
            if (richTextView.lineCount > COLLAPSED_LINES) {
                show(false)
                toggle.visibility = View.VISIBLE
            }
        }
    }

    private fun show(whole: Boolean) {
        expanded = whole
        richTextView.maxLines = if (whole) Int.MAX_VALUE else COLLAPSED_LINES
        toggle.setText(if (whole) R.string.expandable_collapse else R.string.expandable_expand)
    }

    private companion object {
        const val COLLAPSED_LINES = 6
    }
}
