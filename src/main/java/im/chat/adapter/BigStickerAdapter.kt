package im.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.im.model.BaseSticker
import me.zennerel.lark.R

/** The big-sticker page of the sticker panel; a tap passes the sticker to block. */
class BigStickerAdapter(context: Context, private val list: List<BaseSticker>, val block: (BaseSticker) -> Unit) :
        RecyclerView.Adapter<BigStickerAdapter.Holder>() {
    private val inflater = LayoutInflater.from(context)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflater.inflate(R.layout.im_item_sticker_pipi, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val sticker = list[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_gif_icon).setImageResource(sticker.resId)
        holder.itemView.findViewById<TextView>(R.id.tv_gif_name).text = sticker.name
        holder.itemView.setOnClickListener { block(sticker) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
