package app.core.user.userinfo.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide
import me.zennerel.lark.R

/** The profile's pictures, the avatar first, then a cell to add one while there is room; a tap gives the position. */
class PhotoListAdapter(val context: Context, val onClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {
    val photos = ArrayList<String>()

    fun setData(list: List<String>) {
        photos.clear()
        photos.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = if (photos.size < MAX_PHOTOS) photos.size + 1 else photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_photo, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.iv_photo)
        val label = holder.itemView.findViewById<TextView>(R.id.tv_photo_label)
        if (position < photos.size) {
            Glide.with(context).load(formatTextLimit(photos[position], 100, context)).apply(getRequestOptions()).into(image)
            label.visibility = if (position == 0) View.VISIBLE else View.GONE
            label.text = "Avatar"
        } else {
            image.setImageResource(R.drawable.place_holder)
            label.visibility = View.VISIBLE
            label.text = "+"
        }
        holder.itemView.setOnClickListener { onClick(position) }
    }

    companion object {
        const val MAX_PHOTOS = 6
    }
}
