package me.zennerel.live.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.live.list.LabelHolder
import app.live.list.LabelHolder2
import me.zennerel.core.model.live.LiveLabel
import me.zennerel.lark.R

/** The main labels of the label picker; the picked one is marked. */
class PrimaryLabelAdapter(val context: Context, val labels: List<LiveLabel>, val onPick: (LiveLabel) -> Unit) : RecyclerView.Adapter<LabelHolder>() {
    var selected: LiveLabel? = null

    override fun getItemCount() = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LabelHolder(LayoutInflater.from(context).inflate(R.layout.live_item_label_primary, parent, false))

    override fun onBindViewHolder(holder: LabelHolder, position: Int) = holder.bindLabel(holder, position, labels, selected) { onPick(labels[position]) }
}

/** The sub labels of the main label picked; the picked one is marked. */
class SecondaryLabelAdapter(val context: Context, val labels: List<LiveLabel>, val onPick: (LiveLabel) -> Unit) : RecyclerView.Adapter<LabelHolder2>() {
    var selected: LiveLabel? = null

    override fun getItemCount() = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LabelHolder2(LayoutInflater.from(context).inflate(R.layout.live_item_label_secondary, parent, false))

    override fun onBindViewHolder(holder: LabelHolder2, position: Int) = holder.bindLabel(holder, position, labels, selected) { onPick(labels[position]) }
}
