package app.modules.user.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide

/** A moment's pictures as square cells of the given size; a tap gives the picture's position. */
class UserMomentsImageAdapter(val context: Context, private val cellSize: Int, val onClick: (Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {
    private val urls = ArrayList<String?>()

    fun setData(list: List<String?>) {
        urls.clear()
        urls.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = urls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.layoutParams = RecyclerView.LayoutParams(cellSize, cellSize)
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Glide.with(context).load(formatText(urls[position], context)).apply(getRequestOptions()).into(holder.itemView as ImageView)
        holder.itemView.setOnClickListener { onClick(position) }
    }
}
