package app.lib.user.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.modules.user.userinfo.adapter.LabelListAdapter
import me.zennerel.common.widget.FlowLayout
import me.zennerel.core.model.userInfo.MainLabel
import me.zennerel.core.model.userInfo.SubLabel
import me.zennerel.lark.R

/** The label groups, each its name over its labels as chips; a tap on a chip hands the label on. */
class LabelsListAdapter(val context: Context, val onClick: (SubLabel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val groups = ArrayList<MainLabel>()

    fun addData(list: List<MainLabel>) {
        groups.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_label_group, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = groups[position]
        holder.itemView.findViewById<TextView>(R.id.tv_label_group).text = group.name
        val chips = holder.itemView.findViewById<FlowLayout>(R.id.fl_label_group)
        chips.removeAllViews()
        group.labels.forEach { label ->
            val chip = LayoutInflater.from(context).inflate(R.layout.user_item_main_label, chips, false) as TextView
            LabelListAdapter.bindChip(chip, label)
            chip.setOnClickListener { onClick(label) }
            chips.addView(chip)
        }
    }
}
