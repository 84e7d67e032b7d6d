package me.zennerel.live.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapter.BaseListAdapter
import app.base.adapter.AdapterHelper
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import me.zennerel.core.model.live.LiveGuest
import me.zennerel.lark.R

/**
 * The avatars in the gifts panel of those who can receive a gift: the owner and the mic guests.
 * One is picked (the owner at first), or all of them together.
 */
class LiveRedEnvelopeAdapter(data: List<LiveGuest>, context: Context, val onPick: () -> Unit) :
        BaseListAdapter<LiveGuest, BaseViewHolder>(data, context), AdapterHelper {
    private var selectedId = 0
    private var all = false

    fun selected(): LiveGuest? = data.firstOrNull { it.userId == selectedId } ?: data.firstOrNull()

    fun setAllSelected(all: Boolean) {
        this.all = all
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(inflater.inflate(R.layout.live_item_guest, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val guest = data[position]
        val avatar = holder.itemView.findViewById<ImageView>(R.id.iv_live_user_list)
        Glide.with(context).load(formatTextLimit(guest.avatar, 30, context)).apply(getRequestOptions()).into(avatar)
        holder.itemView.findViewById<View>(R.id.iv_top_flag).visibility = View.GONE
        holder.itemView.isSelected = all || guest.userId == selected()?.userId
        holder.itemView.alpha = if (holder.itemView.isSelected) 1f else 0.5f
        holder.itemView.setOnClickListener {
            selectedId = guest.userId
            onPick()
            notifyDataSetChanged()
        }
    }
}
