/*
 * Shows a list of red envelope icon URLs as a single-choice picker: setItems fills the list, and
 * each row loads its image with Glide and marks its selection view when its position equals
 * selectedIndex. Tapping another row assigns selectedIndex, and its setter redraws every row so
 * the old mark clears and the new one appears.
 */
package im.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide
import me.zennerel.lark.R
import kotlinx.android.synthetic.main.im_item_chat_red_envelope.view.*

class ChatRedEnvelopeAdapter(context: Context) : RecyclerView.Adapter<ChatRedEnvelopeAdapter.SelectableViewHolder>(), AdapterHelper {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    // Entries may be null, and each entry is passed to Glide as it is.
    private val items = ArrayList<String?>()

    // Starts at 0, so the first row shows as selected before any tap. Any assignment, even of the
    // same value, triggers a full redraw.
    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setItems(urls: Array<String?>?) {
        // A null array leaves the current items in place rather than clearing them.
        if (urls == null) return
        items.clear()
        items.addAll(urls)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        val view = inflater.inflate(R.layout.im_item_chat_red_envelope, parent, false)
        return SelectableViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        holder.bindIcon(items[position], position)
    }

    override fun getItemCount(): Int = items.size


    inner class SelectableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindIcon(url: String?, position: Int) {
            Glide.with(itemView.context).load(url).apply(getRequestOptions()).into(itemView.iv_packet_icon)
            val iv = itemView.iv_selected
            iv.isSelected = selectedIndex == position
            itemView.setOnClickListener {
                if (selectedIndex != position) {
                    // The setter refreshes the list
                    selectedIndex = position
                }
            }
        }
    }
}
