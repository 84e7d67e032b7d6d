package app.base.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.main.core.AppContext
import me.zennerel.lark.R

/** A list of search results: the keyword searched for is coloured where it first occurs in a row's text. */
abstract class HighlightingAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var keyword: String? = null

    /** The text after prefix, with its first match of key (any case) coloured. */
    fun highlightText(key: String?, text: String?, prefix: String = ""): CharSequence {
        val s = SpannableStringBuilder(prefix).append(text ?: "")
        val at = if (key.isNullOrEmpty()) -1 else (text ?: "").indexOf(key, ignoreCase = true)
        if (at >= 0) s.setSpan(ForegroundColorSpan(ContextCompat.getColor(AppContext.get(), R.color.user_search_foreground_color)),
                prefix.length + at, prefix.length + at + key!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }
}
