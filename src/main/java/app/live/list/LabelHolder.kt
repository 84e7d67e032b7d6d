/*
 * Binds one tab of a live label strip, styling it as selected when its labelId matches the
 * currently chosen label and as plain otherwise, and forwards taps to a callback.
 */
package app.live.list

import android.support.v4.content.ContextCompat
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import me.zennerel.lark.R
import app.widget.BaseViewHolder
import me.zennerel.core.model.live.LiveLabel

class LabelHolder( itemView: View) : BaseViewHolder(itemView) {
    val indicator: View = itemView.findViewById(R.id.v_indicator)
    val label: TextView = itemView.findViewById(R.id.tv_label)
     fun bindLabel(holder : LabelHolder, position : Int, data : List<LiveLabel> , label : LiveLabel? , block : () -> Unit){
        // A null chosen label leaves every row unselected; both branches reset the indicator,
        // background, text color and weight, so recycled rows never keep the highlight.
        if (label != null && label.labelId ==data[position].labelId ){
            holder.indicator.visibility = View.VISIBLE
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            holder.label.setTextColor(ContextCompat.getColor(itemView.context,R.color.zennerel_color_c6))
            holder.label.setTypeface(null, Typeface.BOLD);
        }else{
            holder.indicator.visibility = View.GONE
            holder.itemView.setBackgroundColor(ContextCompat.getColor(itemView.context,R.color.zennerel_color_c12))
            holder.label.setTextColor(ContextCompat.getColor(itemView.context,R.color.zennerel_color_c7))
            holder.label.setTypeface(null, Typeface.NORMAL);
        }
        holder.label.text = data[position].name
        // The callback receives no arguments, so any row identity has to be captured in the lambda
        // passed in.
        holder.itemView.setOnClickListener(LabelClickListener(block))
    }

    class LabelClickListener(val block : () -> Unit) : View.OnClickListener{
        override fun onClick(v: View) {
            block()
        }

    }
}
