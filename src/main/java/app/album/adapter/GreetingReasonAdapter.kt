/*
 * Shows report reasons as text rows, reusing the same row layout as the other reason list, and
 * tints report-type reasons with a dedicated colour. A tap returns the reason's textId and whether
 * it counts as a report. Rows come only from setData.
 */
package app.album.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.support.v4.content.ContextCompat
import me.zennerel.lark.R.color as ResColor
import me.zennerel.lark.R.id as ResId
import me.zennerel.lark.R.layout as ResLayout
import me.zennerel.core.model.setting.Reason

/**
 * 举报的原因
 */
class GreetingReasonAdapter constructor(val context: Context,
                                        val onItemClick: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<GreetingReasonAdapter.GreetingReasonViewHolder>() {

    private var reasons = ArrayList<Reason>()

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GreetingReasonViewHolder {
        val itemView = LayoutInflater.from(context).inflate(ResLayout.common_item_diss_reason,parent,false)

        return GreetingReasonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GreetingReasonViewHolder, position: Int) {
        holder.bind(reasons[position])
    }

    inner class GreetingReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val defaultTextColors = view.findViewById<TextView>(ResId.tv_diss_reason).textColors

        fun bind(reason: Reason) {
            val text = itemView.findViewById<TextView>(ResId.tv_diss_reason)
            text.text = reason.desc

            // Comparing with true makes anything other than true, null included, count as not a
            // report. Other reasons get the row's original colour back.
            if (reason.isReport == true) {
                val color = ContextCompat.getColor(context, ResColor.diss_dialog_report_reason)
                text.setTextColor(color)
            } else {
                text.setTextColor(defaultTextColors)
            }

            itemView.setOnClickListener {
                // The flag passed back uses the same comparison, so the tint and the callback
                // agree.
                onItemClick(reason.textId, reason.isReport == true)
            }
        }
    }


    /**
     * Same rule as the other reason adapter: null or empty input keeps the old rows, and the
     * adapter is notified either way.
     */
    fun setData(list: ArrayList<Reason>?) {
        if (list?.size ?: 0 > 0) {
            this.reasons.clear()
            this.reasons.addAll(list!!)
        }

        this.notifyDataSetChanged()
    }
}
