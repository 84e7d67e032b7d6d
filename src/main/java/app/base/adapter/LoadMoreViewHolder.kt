package app.base.adapter

import android.view.View
import android.widget.TextView
import app.widget.BaseViewHolder
import me.zennerel.lark.R

/** A list's footer: a spinner while more is loading, "no more" once a list longer than a page has ended. */
class LoadMoreViewHolder(view: View) : BaseViewHolder(view) {
    fun bind(loading: Boolean, size: Int, pageSize: Int) {
        itemView.findViewById<View>(R.id.pb_load_more)?.visibility = if (loading) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.tv_load_more)?.setText(if (loading) R.string.load_more_loading else R.string.load_more_none)
        itemView.visibility = if (loading || size >= pageSize) View.VISIBLE else View.INVISIBLE
    }
}
