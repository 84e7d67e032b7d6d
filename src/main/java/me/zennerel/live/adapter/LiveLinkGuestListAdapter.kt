package me.zennerel.live.adapter

import android.content.Context
import android.view.ViewGroup
import app.adapter.BaseListAdapter
import app.live.list.GuestHolder
import me.zennerel.core.model.live.LiveGuest
import me.zennerel.lark.R

/** The guests on the mic seats; a speaking guest breathes, a tap opens the guest's card. */
class LiveLinkGuestListAdapter(data: List<LiveGuest>, context: Context, val onGuestClick: (Int) -> Unit) :
        BaseListAdapter<LiveGuest, GuestHolder>(data, context) {

    fun getGuests(): List<LiveGuest> = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GuestHolder(inflater.inflate(R.layout.live_item_link_guest, parent, false))

    override fun onBindViewHolder(holder: GuestHolder, position: Int) {
        holder.bindGuest(holder, data, position, onGuestClick)
        data[position].alpha = 0f
    }
}
