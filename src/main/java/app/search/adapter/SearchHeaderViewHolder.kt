/*
 * A view holder for a search section header that fills its single TextView from a string resource
 * id.
 */
package app.search.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import me.zennerel.lark.R

class SearchHeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun setTitle(titleId: Int) {
        view.findViewById<TextView>(R.id.tv_search_header).setText(titleId)
    }
}
