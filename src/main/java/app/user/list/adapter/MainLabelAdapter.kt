/*
 * Shows main labels as a list of tags and reports each tap through the block callback. The list
 * stays empty until updateLabels fills it; each call replaces the items and the selected position
 * and redraws everything. Binding works out each label's chosen state from its sub labels, then
 * styles the tag by priority: clicked first, then chosen, then default. A tap calls block, flips
 * the label's isClicked flag, and redraws only that row so the new style shows.
 */
package app.user.list.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.zennerel.lark.R.color as AppColor
import me.zennerel.lark.R.drawable as DrawableRes
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.core.model.userInfo.MainLabel

class MainLabelAdapter(
        val context: Context,
        val block: (MainLabel) -> Unit) : RecyclerView.Adapter<MainLabelAdapter.MainLabelViewHolder>() {
    /**
     * Owned by the adapter; the caller's list is copied in, so later changes to that list do not
     * show until updateLabels is called again.
     */
    private var labels: ArrayList<MainLabel> = ArrayList()
    /**
     * Stays -1 until updateLabels sets it, and is copied into each bound label's positionY.
     */
    private var selectedPosition: Int = -1
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * notifyDataSetChanged rebinds every row, so every label gets the new selectedPosition.
     */
    fun updateLabels(labelsList: List<MainLabel>, selectedPosition: Int) {
        this.labels.clear()
        this.labels.addAll(labelsList)
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MainLabelViewHolder, position: Int) {
        holder.bind(labels[position], position)
    }

    override fun getItemCount(): Int = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainLabelViewHolder {
        return MainLabelViewHolder(inflater.inflate(LayoutRes.user_item_main_label, parent, false))
    }

    inner class MainLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A null label leaves the recycled views as they were, and its click listener does
         * nothing.
         */
        fun bind(mainLabel: MainLabel?, position: Int) {
            mainLabel?.let {
                itemView.findViewById<TextView>(IdRes.tv_label).text = mainLabel.name
                // Binding changes the model itself, not just the views.
                it.positionY = selectedPosition
                // A main label counts as chosen when any of its sub labels is chosen
                for (subLabel in it.labels) {
                    // Example: sub labels [not chosen, chosen]. The first pass sets isChosen to
                    // false, the second sets it to true and breaks. With no sub labels the loop
                    // never runs and isChosen keeps its old value.
                    if (subLabel.isChosen) {
                        it.isChosen = true
                        break
                    }
                    it.isChosen = false
                }
                // Because isClicked is checked first, a clicked label looks the same whether or
                // not it is chosen.
                if (it.isClicked) {
                    itemView.findViewById<TextView>(IdRes.tv_label).setBackgroundResource(DrawableRes.user_main_label_clicked)
                    itemView.findViewById<TextView>(IdRes.tv_label).setTextColor(ContextCompat.getColor(context, AppColor.zennerel_color_c6))
                } else if (it.isChosen) {
                    itemView.findViewById<TextView>(IdRes.tv_label).setBackgroundResource(DrawableRes.user_main_label_selected)
                    itemView.findViewById<TextView>(IdRes.tv_label).setTextColor(ContextCompat.getColor(context, AppColor.zennerel_color_c6))
                } else {
                    itemView.findViewById<TextView>(IdRes.tv_label).setBackgroundResource(DrawableRes.user_main_label_default)
                    itemView.findViewById<TextView>(IdRes.tv_label).setTextColor(ContextCompat.getColor(context, AppColor.user_info_liked_color))
                }
            }
            // The listener is set on every bind, so it replaces the one left by the previous label
            // in this recycled row.
            itemView.setOnClickListener {
                mainLabel?.let { label ->
                    if (label.isClicked) {
                        // Chosen is recomputed before block runs, because a clicked label may have
                        // had its sub labels changed while it was open.
                        for (subLabel in label.labels) {
                            if (subLabel.isChosen) {
                                label.isChosen = true
                                break
                            }
                            label.isChosen = false
                        }
                        // block sees the label while isClicked is still true; the flag is cleared
                        // only after the callback returns.
                        block(label)
                        label.isClicked = false
                        // Rebinding this one row applies the style for the new flags.
                        notifyItemChanged(position)
                    } else {
                        // In this branch block sees isClicked as false, before it is set to true.
                        block(label)
                        label.isClicked = true
                        notifyItemChanged(position)
                    }

                }
            }
        }
    }
}
