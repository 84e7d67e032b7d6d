package app.modules.user.userinfo.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import me.zennerel.core.model.userInfo.SubLabel
import me.zennerel.lark.R

/** Labels as chips, a chosen one marked; a tap hands the label on. */
open class LabelListAdapter(val context: Context, val onClick: (SubLabel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val labels = ArrayList<SubLabel>()

    fun setData(list: List<SubLabel>?) {
        labels.clear()
        list?.let { labels.addAll(it) }
        notifyDataSetChanged()
    }

    fun clear() = setData(null)

    override fun getItemCount() = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_main_label, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val label = labels[position]
        bindChip(holder.itemView as TextView, label)
        holder.itemView.setOnClickListener { onClick(label) }
    }

    companion object {
        fun bindChip(chip: TextView, label: SubLabel) {
            chip.text = label.name
            chip.setBackgroundResource(if (label.isChosen) R.drawable.user_main_label_selected else R.drawable.user_main_label_default)
        }
    }
}
