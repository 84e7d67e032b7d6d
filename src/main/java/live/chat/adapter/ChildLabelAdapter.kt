/*
 * Shows one label's children as clickable name cells and passes a clicked child's labelId to
 * onChildClick. setData replaces the whole list. maxVisibleCount caps how many rows are shown,
 * which lets the parent fold and unfold the grid. Setting the cap does not refresh the view by
 * itself, so the caller must then call notifyDataSetChanged.
 */
package live.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.zennerel.lark.R.layout as LayoutResources
import me.zennerel.lark.R.id as LiveIds
import me.zennerel.core.model.live.LiveLabel

/**
 * ChildLabelAdapter展示一级标签下，展开的子标签列表
 *
 * 此适配器关心以下的LiveLabel字段:
 *
 * name: 子标签名字
 * labelId: 子标签的id
 */
class ChildLabelAdapter(
                val context: Context,
                val onChildClick : (Int) -> Unit) : RecyclerView.Adapter<ChildLabelAdapter.ChildLabelHolder>() {

    // 子标签数据源
    var labels : ArrayList<LiveLabel> = ArrayList()
    // 一级标签下，子标签的可见个数，默认 8
    var maxVisibleCount = 8

    /**
     * 设置子标签新的数据源
     */
    fun setData(labels: List<LiveLabel>) {
        this.labels.clear()
        // The check only skips addAll: an empty list still clears the old rows and notifies.
        if (labels.isNotEmpty()) {
            this.labels.addAll(labels)
        }
        notifyDataSetChanged()
    }

    /**
     * With 12 labels and a cap of 8, 8 rows show; with 5 labels, 5 rows show.
     */
    override fun getItemCount(): Int {
        // 子标签的可见个数，也不能超过数据源个数
        return Math.min(maxVisibleCount, labels.size)
    }

    override fun onBindViewHolder(holder: ChildLabelHolder, position: Int) {
        holder.bindLabel(labels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildLabelHolder {
        val rootView = LayoutInflater.from(context).inflate(LayoutResources.live_item_all_label_child, parent, false)
        return ChildLabelHolder(rootView)
    }

    // 子标签 ViewHolder
    inner class ChildLabelHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindLabel(label : LiveLabel) {
            // 设置标签名称
            itemView.findViewById<TextView>(LiveIds.tv_label_name).text = label.name
            // 子标签项点击时，调用 onChildClick 告诉回调逻辑
            itemView.setOnClickListener {
                // The listener is set again on each bind, so a recycled holder reports the label
                // it shows now.
                onChildClick.invoke(label.labelId)
            }
        }
    }
}
