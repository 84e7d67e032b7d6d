/*
 * Binds one live category label to a list row. It shows the label name, uses the selected colour
 * when the label id matches selectedId and the normal colour otherwise, and reports taps with the
 * label id.
 */
package app.live.list

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import me.zennerel.lark.R
import me.zennerel.core.model.live.LiveLabel

class CategoryViewHolder(view: View, block: (Int) -> Unit) : RecyclerView.ViewHolder(view) {
    private val selectedColor = Color.parseColor("#8DBC85")

    private val normalColor = Color.parseColor("#A5A5A5")

    fun bindLabel(liveSubLabel: LiveLabel, selectedId: Int, block: (Int) -> Unit) {
        //视图绑定数据
        itemView.findViewById<TextView>(R.id.tv_live_category_title).apply {
            // A null name shows as empty text.
            text = liveSubLabel.name ?: ""
        }
        // The colour is set in both branches, so a recycled row never keeps the previous label's
        // highlight.
        if (liveSubLabel.labelId == selectedId)
            itemView.findViewById<TextView>(R.id.tv_live_category_title).setTextColor(selectedColor)
        else
            itemView.findViewById<TextView>(R.id.tv_live_category_title).setTextColor(normalColor)

        // The click listener is replaced on every bind, so a tap always reports the id of the
        // label currently shown.
        itemView.findViewById<TextView>(R.id.tv_live_category_title).setOnClickListener {
            block(liveSubLabel.labelId)
        }
    }
}
