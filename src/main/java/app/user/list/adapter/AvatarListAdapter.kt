package app.user.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import me.zennerel.core.model.ImageModel
import me.zennerel.lark.R
import user.userinfo.photo.PhotoViewHolder

/** The profile's avatar dots under the big pictures; a tap shows that picture. */
class AvatarListAdapter(val context: Context, val onPick: (Int) -> Unit) : RecyclerView.Adapter<PhotoViewHolder>() {
    private val images = ArrayList<ImageModel>()

    fun setData(list: List<ImageModel>) {
        images.clear()
        images.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_avatar_point, parent, false), onPick)

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(images[position], position)
        holder.itemView.setOnClickListener { onPick(position) }
    }
}
