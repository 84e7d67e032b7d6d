package app.main.live.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.live.list.CategoryViewHolder
import me.zennerel.core.model.live.LiveLabel
import me.zennerel.lark.R

/** The strip of sub labels over a label's rooms; the current one is highlighted, a tap picks one. */
class LiveCategoryAdapter(val context: Context, val onSelect: (Int) -> Unit) : RecyclerView.Adapter<CategoryViewHolder>() {
    var dataList: List<LiveLabel> = ArrayList()
        set(value) { field = ArrayList(value); notifyDataSetChanged() }
    var currentId = 0
        set(value) { field = value; notifyDataSetChanged() }

    fun getIndexById(id: Int) = Math.max(0, dataList.indexOfFirst { it.labelId == id })

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.live_item_label_title, parent, false), onSelect)

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) = holder.bindLabel(dataList[position], currentId) {
        currentId = it
        onSelect(it)
    }
}

typealias LiveSubLabelAdapter = live.chat.adapter.LiveCoupleAdapter
