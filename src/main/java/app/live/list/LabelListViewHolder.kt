/*
 * Shows a horizontal strip of live labels inside one list row, plus an image that opens the full
 * label screen. The constructor builds a LabelAdapter once per holder, wraps the caller's
 * selection callback so the adapter receives it, and installs the adapter on the inner recycler
 * with a horizontal layout and spacing. bindLabels is then called on each bind to push data and
 * show or hide the image.
 */
package app.live.list

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import app.widget.LinearSpacingDecoration
import app.util.dip
import me.zennerel.lark.R
import live.chat.adapter.LabelAdapter
import kotlin.Function2
import me.zennerel.core.model.live.LiveLabel
import me.zennerel.live.activity.LiveAllLabelActivity

class LabelListViewHolder(val rootView: View, block: (position: Int, value: String) -> Unit) : RecyclerView.ViewHolder(rootView) {
    val labelAdapter: LabelAdapter = LabelAdapter(rootView.context, LabelSelectFunction(block))

    init {
        val linearLayoutManager = LinearLayoutManager(rootView.context)
        val linearSpacingDecoration = LinearSpacingDecoration()
        // Only one of the four spacing values is non-zero, set to 12 dip; the rest are 0.
        linearSpacingDecoration.setSpacing(0, 0, rootView.context.dip(12), 0)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // This runs once per holder in init; adding it again on each bind would stack the
        // decorations and widen the gaps.
        itemView.findViewById<RecyclerView>(R.id.recycler_labels).addItemDecoration(linearSpacingDecoration)
        itemView.findViewById<RecyclerView>(R.id.recycler_labels).layoutManager = linearLayoutManager
        itemView.findViewById<RecyclerView>(R.id.recycler_labels).adapter = labelAdapter
    }


    fun bindLabels(list: List<LiveLabel>?) {
        // On a null or empty list the adapter is not updated and keeps whatever labels it was
        // given before.
        if (!list.isNullOrEmpty()) {
            labelAdapter.setData(list!!)
        }
        // Elvis binds tighter than '>', so null counts as size 0. The image is therefore shown
        // exactly when the list has at least one label, the same case as the check above.
        if (list?.size ?: 0 > 0) {
            itemView.findViewById<ImageView>(R.id.view).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.view).setOnClickListener {
                // Opens the full label screen from the row's context, with no extras on the
                // intent.
                itemView!!.context.startActivity(Intent(itemView.context, LiveAllLabelActivity::class.java))
            }
        } else {
            itemView.findViewById<ImageView>(R.id.view).visibility = View.GONE
        }
    }

    /**
     * Wraps the lambda in a Function2 for the adapter, passing position and name through
     * unchanged.
     */
    private class LabelSelectFunction(val block: (position: Int, value: String) -> Unit) : Function2<Int, String, Unit> {
        override fun invoke(position: Int, name: String) {
            return block(position, name)
        }
    }
}
