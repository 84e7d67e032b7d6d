/*
 * Shows a list of SideBar entries, each with an icon, title and description, and reports the
 * tapped entry's url to the onItemClicked callback given to the constructor. onCreateViewHolder
 * inflates item_sidebar for every row. onBindViewHolder takes the entry at that position from data
 * and lets the holder fill its views.
 */
package app.block

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseListAdapter
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import me.zennerel.core.model.setting.SideBar
import me.zennerel.lark.R

/**
 * 列表
 */

class SideBarAdapter(ctx: Context, list: List<SideBar>, val onItemClicked: (String) -> Unit): BaseListAdapter<SideBar, SideBarAdapter.SideBarViewHolder>(list, ctx) {
    override fun onBindViewHolder(holder: SideBarViewHolder, position: Int) {
        val sideBar = data[position]
        holder.bind(sideBar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SideBarViewHolder {
        return SideBarViewHolder(inflater.inflate(R.layout.item_sidebar, parent, false))
    }

    inner class SideBarViewHolder(view: View): BaseViewHolder(view) {
        fun bind(sideBar: SideBar) {
            // The same place_holder drawable covers loading, a failed load and a null icon, so the
            // image slot is never left empty.
            Glide.with(context)
                .load(sideBar.icon)
                .apply(RequestOptions().placeholder(R.drawable.place_holder).error(R.drawable.place_holder).fallback(R.drawable.place_holder))
                .into(itemView.findViewById<ImageView>(R.id.iv_sidebar_icon))
            itemView.findViewById<TextView>(R.id.tv_sidebar_title).text = sideBar.title
            itemView.findViewById<TextView>(R.id.tv_sidebar_desc).text = sideBar.desc
            // Replacing the listener on each bind makes a recycled holder report the url of the
            // entry it now shows.
            itemView.setOnClickListener {
                onItemClicked(sideBar.url)
            }
        }

    }
}
