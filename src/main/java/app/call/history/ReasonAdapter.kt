/*
 * Lists report reasons with one row each, showing the reason's desc. Tapping a row passes that
 * reason's textId and isReport flag to item_click. The constructor's ArrayList is kept as given,
 * so changes to it appear only after the caller notifies the adapter.
 */
package app.call.history

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.zennerel.lark.R
import me.zennerel.core.model.setting.Reason

class ReasonAdapter(private val context: Context, private val reasons: ArrayList<Reason>,
                    val item_click: (Int, Boolean) -> Unit) : RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder>() {

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.bind(reasons[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.call_item_spam_reason, parent, false)
        return ReasonViewHolder(view)
    }

    inner class ReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The click listener is replaced on every bind, so a recycled row always reports the
         * reason it currently shows.
         */
        fun bind(reason: Reason) {
            itemView.findViewById<TextView>(R.id.tv_report_reason).text = reason.desc
            itemView.setOnClickListener {
                item_click(reason.textId, reason.isReport)
            }
        }
    }
}
