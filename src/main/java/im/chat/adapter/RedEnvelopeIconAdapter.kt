/*
 * Shows one red envelope's icons as a row of images and reports taps to the caller. Each click
 * calls block with envelopeIndex, which is the envelope's row in the outer list, and the tapped
 * icon's position. For example, (2, 0) means the first icon of the third envelope.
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
import kotlinx.android.synthetic.main.im_item_red_envelope_icon.view.*
import me.zennerel.core.model.im.RedEnvelope

internal class RedEnvelopeIconAdapter(
        private val context: Context,
        private val packet: RedEnvelope,
        private val envelopeIndex: Int,
        val block: (envelopeIndex: Int, iconIndex: Int) -> Unit
) : RecyclerView.Adapter<RedEnvelopeIconAdapter.IconViewHolder>(), AdapterHelper {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.loadIcon(packet.icons[position], position)
    }

    /**
     * RedEnvelopeListAdapter creates this adapter only when icons is non-null, so the size is read
     * here without a null check.
     */
    override fun getItemCount(): Int = packet.icons.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = inflater.inflate(R.layout.im_item_red_envelope_icon, parent, false)
        return IconViewHolder(view)
    }

    internal inner class IconViewHolder(itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun loadIcon(url: String?, position: Int) {
            Glide.with(itemView.context).load(url).apply(getRequestOptions()).into(itemView.iv_packet_icon)
            // The listener is attached to the image view itself, not to the whole row.
            itemView.iv_packet_icon.setOnClickListener { block.invoke(envelopeIndex, position) }
        }
    }
}
