/*
 * Manages an editable grid of up to nine photos for a post, plus an "add" cell held in the same
 * list as a marker string at the end. The constructor's list is used and changed in place, so the
 * caller's list gains the marker as well. removePhoto, setPhotos and addPhotos each keep the
 * marker last while fewer than nine photos are present and drop it at nine. photoCount and
 * getPhotos give the photos without the marker. A cell's view type is chosen by comparing its
 * string with the marker.
 */
package app.moments.delivery

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import app.util.dip
import me.zennerel.lark.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PhotoEditAdapter(private val context: Context,
                       private val photos: ArrayList<String>,
                       val onPhotoClicked: (Int) -> Unit,
                       val onAddPhotoClick: () -> Unit,
                       val onRemovePhoto: () -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {
    /**
     * Cells are told apart from photos only by equality with this string.
     */
    val addMarker = "Add"
    /**
     * A 4dp corner radius in pixels, used for the rounded corners of photo cells.
     */
    private val itemSize = context.dip(4F)

    val photoCount: Int
        get() {
            // ["a", "b", "Add"] gives 2; nine photos with no marker give 9; an empty list gives 0.
            return if (photos.isEmpty()) 0
            else if (addMarker == photos.last()) {
                photos.size - 1
            } else {
                photos.size
            }
        }

    init {
        // This appends to the caller's list itself, so the list passed in also ends with the
        // marker.
        photos.add(addMarker)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    private fun removePhoto(position: Int) {
        photos.removeAt(position)
        notifyItemRemoved(position)
        // The range change makes every cell after the removed one rebind, so its captured position
        // is updated to the shifted index.
        notifyItemRangeChanged(position, photos.size - position)

        val size = photos.size
        // The marker is re-added only when the last entry is a photo and fewer than nine entries
        // remain. For example, nine photos minus one leave eight, so the marker is appended at
        // index 8.
        if (size - 1 >= 0 && addMarker != photos[size - 1] && size < 9) {
            photos.add(addMarker)
            notifyItemInserted(8)
        }
    }

    fun setPhotos(photos: ArrayList<String>) {
        // Removing index 8 repeatedly keeps the first eight entries and the last one: [0..10]
        // becomes [0..7, 10]. The argument list is trimmed in place.
        while (photos.size > 9) {
            photos.removeAt(8)
        }
        this.photos.clear()
        this.photos.addAll(photos)
        // With exactly nine photos there is no add cell.
        if (this.photos.size < 9) {
            this.photos.add(addMarker)
        }
        notifyDataSetChanged()
    }

    fun addPhotos(photos: ArrayList<String>) {
        if (photos.isEmpty()) return
        // This is the index of the last entry, which is where the marker sits when one is present.
        val position = this.photos.size - 1
        // The -1 discounts the marker from the size. For example, three photos plus the marker
        // (size 4) and two new photos give 5, so the photos are inserted at index 3 ahead of the
        // marker. A total of exactly nine drops the marker, and any larger batch is ignored.
        if (this.photos.size + photos.size - 1 < 9) {
            this.photos.addAll(position, photos)
            notifyItemRangeInserted(position, photos.size)
        } else if (this.photos.size + photos.size - 1 == 9) {
            this.photos.removeAt(position)
            this.photos.addAll(photos)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Type 0 is a photo; type 1 is the add cell from getItemViewType.
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.moments_item_post_photo, parent, false)
            holder = PhotoViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.moments_item_post_add_photo, parent, false)
            holder = AddPhotoViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            holder.bind(context, photos[position], position)
        } else if (holder is AddPhotoViewHolder) {
            holder.bindAddClick()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (addMarker == photos[position]) 1 else 0
    }

    /**
     * The copy lets callers change the result without touching the adapter's list.
     */
    fun getPhotos(): ArrayList<String> {
        val photoArray = ArrayList<String>()
        photoArray.addAll(photos)
        if (addMarker == photoArray[photoArray.size - 1]) {
            photoArray.removeAt(photoArray.size - 1)
        }
        return photoArray
    }

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, photoUrl: String, position: Int) {
            Glide.with(context)
                    .load(photoUrl)
                    .transform(CenterCrop(), RoundedCornersTransformation(itemSize, 0))
                    .apply(getRequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(itemView.findViewById<ImageView>(R.id.iv_photo))

            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                // The list is already updated when onRemovePhoto runs, so photoCount and getPhotos
                // reflect the removal inside the callback.
                removePhoto(position)
                onRemovePhoto()
            }

            itemView.setOnClickListener {
                onPhotoClicked(position)
            }
        }
    }

    inner class AddPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindAddClick() {
            itemView.setOnClickListener { onAddPhotoClick() }
        }
    }
}
