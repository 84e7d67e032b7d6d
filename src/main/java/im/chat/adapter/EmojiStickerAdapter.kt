package im.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.lark.R

/** The emoji page of the sticker panel; a tap passes the emoji to block. */
class EmojiStickerAdapter(context: Context, private val list: List<EmojiSticker>, val block: (BaseSticker) -> Unit) :
        RecyclerView.Adapter<EmojiStickerAdapter.Holder>() {
    private val inflater = LayoutInflater.from(context)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflater.inflate(R.layout.im_item_sticker_emoji, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val emoji = list[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_sticker_emoji).apply {
            setImageResource(emoji.resId)
            contentDescription = emoji.name
        }
        holder.itemView.setOnClickListener { block(emoji) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
