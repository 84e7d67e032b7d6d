/*
 * Lists red envelope kinds, with each row showing its description and a horizontal nested list of
 * icons, followed by one footer row holding a link. Every envelope row builds a
 * RedEnvelopeIconAdapter with its own position and the outer block, so icon taps report which
 * envelope and which icon were chosen. The footer opens WebViewActivity on a URL from ApiUrls.
 */
package im.chat.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.api.ApiUrls
import me.zennerel.lark.R
import kotlinx.android.synthetic.main.im_item_red_envelope.view.*
import kotlinx.android.synthetic.main.im_item_red_envelope_footer.view.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.model.im.RedEnvelope

class RedEnvelopeListAdapter(context: Context,
                             private val envelopList: List<RedEnvelope>,
                             val block: (envelopeIndex: Int, iconIndex: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Adds one slot for the footer. With 3 envelopes there are 4 items: positions 0 to 2 are
     * envelopes and position 3 is the footer. An empty list still shows the footer.
     */
    override fun getItemCount(): Int = envelopList.size + 1

    // The last item is the footer
    override fun getItemViewType(position: Int): Int {
        // Type 1 selects the footer layout in onCreateViewHolder, and type 0 selects an envelope
        // row.
        return if (position == itemCount - 1)
            1
        else
            0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EnvelopeViewHolder) {
            // Because the footer comes last, an envelope row's position is also its index in
            // envelopList.
            holder.bindEnvelope(envelopList[position], position)
        } else if (holder is FooterViewHolder) {
            holder.bindFooter()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.im_item_red_envelope, parent, false)
            EnvelopeViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.im_item_red_envelope_footer, parent, false)
            FooterViewHolder(view)
        }
    }

    internal inner class EnvelopeViewHolder(itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bindEnvelope(envelope: RedEnvelope, position: Int) {
            itemView.tv_icons_provider.text = envelope.desc
            // Rows whose icons is null skip the nested list setup entirely.
            if (envelope.icons != null) {
                itemView.v_recycler_packet_icon.setHasFixedSize(true)
                val manager = LinearLayoutManager(itemView.context)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                itemView.v_recycler_packet_icon.layoutManager = manager
                // A new layout manager and adapter are created on every bind, and position is
                // passed so icon taps carry this envelope's index.
                itemView.v_recycler_packet_icon.adapter = RedEnvelopeIconAdapter(itemView.context, envelope, position, block)
            }
        }
    }

    internal inner class FooterViewHolder(itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bindFooter() {
            itemView.tv_link.setOnClickListener(FooterLinkClickListener(itemView))
        }

        /**
         * It uses the given itemView only to
         * get a Context for starting the activity.
         */
        internal inner class FooterLinkClickListener(private val itemView: View) : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(itemView.context, WebViewActivity::class.java)
                // The page address is passed under the "url" extra key.
                intent.putExtra("url", ApiUrls.WebUrls.getUrl())
                itemView.context.startActivity(intent)
            }
        }
    }
}
