/*
 * Binds one label row: it shows the name at data[position] and fills the row with colour c1 when
 * its labelId matches the selected label. Otherwise it resets the row to transparent, and a click
 * on the row runs the given block through LabelClickListener.
 */
package app.live.list

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import app.widget.BaseViewHolder
import me.zennerel.lark.R
import me.zennerel.core.model.live.LiveLabel

class LabelHolder2(itemView: View) : BaseViewHolder(itemView) {
    val labelText: TextView = itemView.findViewById(R.id.tv_label)

    /**
     * Writes to the passed holder's views but resolves the colour with this holder's context;
     * position must be a valid index into data, or the lookup throws.
     */
    fun bindLabel(holder: LabelHolder2, position: Int, data: List<LiveLabel>, label: LiveLabel?, block: () -> Unit) {
        holder.labelText.text = data[position].name
        val selectLabel = data[position].labelId
        //当前选择的列表
        //如果他是选择的列表就设置底色
        if (label != null && selectLabel == label.labelId) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c1))
        } else {
            holder.itemView.setBackgroundColor(0)
        }
        holder.itemView.setOnClickListener(LabelClickListener(block))
    }

    class LabelClickListener(
            private val block: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            block.invoke()
        }
    }
}
