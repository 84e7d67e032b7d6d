/*
 * Shows a growing list of image URLs as fixed-height cells, each loaded with Glide, center-cropped
 * and given rounded corners, and reports a tap on a cell by its position through the onImageClick
 * callback. Images are only ever appended through addImages, and each append triggers a full
 * refresh.
 */
package app.moments.delivery

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import app.main.core.AppConfig
import app.util.dip
import me.zennerel.lark.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ImageGridAdapter(private val context: Context,
                       private val imageHeight: Int,
                       private val onImageClick: (Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {
    private val images = ArrayList<String>()
    /**
     * Converted from the configured spacing with dip and used only as the corner radius of the
     * rounded-corner transformation.
     */
    private val itemSize = context.dip(AppConfig.getSpacing())

    fun addImages(images: List<String>) {
        this.images.addAll(images)
        // A full refresh is sent even though items are only appended, so every visible cell
        // rebinds.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.moments_item_image, parent, false)
        val params = view.layoutParams
        // Every cell takes the height passed to the constructor, whatever height the inflated
        // layout declares.
        params.height = imageHeight
        view.layoutParams = params

        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ImageViewHolder instances are bound; any other holder is left as it is.
        if (holder is ImageViewHolder) holder.bind(context, images[position], position, onImageClick)
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, url: String?, position: Int, onImageClick: (Int) -> Unit) {
            Glide.with(context)
                    .load(formatText(url, context))
                    .transform(CenterCrop(), RoundedCornersTransformation(itemSize, 0))
                    .apply(getRequestOptions())
                    .into(itemView.findViewById<ImageView>(R.id.iv_image))
            // Each bind replaces the previous listener, so a recycled view reports the position of
            // its latest bind.
            itemView.setOnClickListener { onImageClick(position) }
        }
    }
}
