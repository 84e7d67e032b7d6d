/*
 * Lists live labels as text items. setData replaces the whole list, and tapping an item passes
 * that label's id and name to onLabelClick.
 */
package live.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.adapter.AdapterHelper
import me.zennerel.lark.R
import me.zennerel.core.model.live.LiveLabel

class LabelAdapter(private val context: Context, val onLabelClick: (labelId: Int, labelName: String)->Unit): RecyclerView.Adapter<LabelAdapter.LabelViewHolder>(), AdapterHelper{
    override fun getItemCount(): Int {
        return labels.size
    }

    /**
     * Owned by the adapter and filled only by setData; getItemCount reads its size.
     */
    private var labels: ArrayList<LiveLabel> = ArrayList()

    /**
     * The old labels are cleared before the empty check, so an empty input leaves an empty list.
     * The notify runs in every case.
     */
    fun setData(labels: List<LiveLabel>) {
        this.labels.clear()
        if(!labels.isEmpty()){
            this.labels.addAll(labels)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val label = labels[position]
        holder.bind(label)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.live_item_index_label, parent, false)
        return LabelViewHolder(itemView)
    }

    inner class LabelViewHolder(view: View): RecyclerView.ViewHolder(view){
        /**
         * The text view is looked up on each bind. The click listener is replaced on each bind
         * too, so a recycled row always reports the label it currently shows.
         */
        fun bind(label: LiveLabel) {
            val labelView = itemView.findViewById<TextView>(R.id.tv_label_name)
            labelView.text = label.name
            itemView.setOnClickListener {
                onLabelClick(label.labelId, label.name)
            }
        }

    }
}
