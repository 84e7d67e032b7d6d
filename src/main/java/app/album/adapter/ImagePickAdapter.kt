/*
 * Feeds a grid of image paths to a RecyclerView in one of two layouts: single-pick rows that
 * report the tapped path, or multi-pick rows with a selection toggle and a separate preview tap.
 * pickMode chooses the layout and, in multi mode, also caps how many paths can be selected. The
 * selection lives in selectedPhotos, seeded from the constructor list and replaceable through
 * replaceSelectedPhotos. Each toggle rebinds its own row and reports the new count to the
 * registered listener.
 */
package app.album.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.res.drawable2.DrawableIds
import me.zennerel.lark.R.id as ResId
import me.zennerel.lark.R.layout as ResLayout
import app.util.FileManager
import app.base.adapter.AdapterHelper
import app.widget.CustomToast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * 图片选择
 */
class ImagePickAdapter(
        private val context: Context,
        private val fileList: ArrayList<String>,
        list: List<String>?,
        private val pickMode: Int // 单选、多选
) :  RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Optional; while unset, taps still change the selection but nothing is reported.
     */
    private var listener: OnImageSelectedListener? = null

    /**
     * Public and changed in place; binding checks paths with contains, so entries must match the
     * fileList strings exactly.
     */
    val selectedPhotos = ArrayList<String>()

    init {
        // A null or empty list leaves the selection empty.
        if (list?.isNotEmpty() == true) {
            selectedPhotos.addAll(list)
        }
    }

    fun setonImageSelectedListener(onImageSelectedListener: OnImageSelectedListener) {
        listener = onImageSelectedListener
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Only pickMode 1 uses the single layout; any other value, for example 9, gives multi-pick
        // rows capped at 9 selections.
        if (pickMode == 1) {
            val itemView = inflater.inflate(ResLayout.common_item_album_image_single_pick, parent, false)
            holder = SingleImageViewHolder(itemView)
        } else {
            val itemView = inflater.inflate(ResLayout.common_item_album_image_multi_pick, parent, false)
            holder = MultiImageViewHolder(itemView)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingleImageViewHolder) {
            val path = fileList[position]
            val loadPath = FileManager.toUrl(path)

            Glide.with(context)
                    .load(loadPath)
                    .apply(getRequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(holder.itemView.findViewById<ImageView>(ResId.iv_single_image))
            holder.itemView.setOnClickListener {
                listener?.onImageSelected(path)
            }
        } else if (holder is MultiImageViewHolder) {
            val path = fileList[position]

            val ivSelected = holder.itemView.findViewById<ImageView>(ResId.iv_selected)
            ivSelected.visibility = View.VISIBLE

            val loadPath = FileManager.toUrl(path)

            Glide.with(context)
                    .load(loadPath)
                    .apply(getRequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(holder.itemView.findViewById<ImageView>(ResId.iv_multi_image))

            // The indicator image is set in both branches on every bind, so a recycled view never
            // keeps the previous row's state.
            if (selectedPhotos.contains(path)) {
                holder.itemView.findViewById<ImageView>(ResId.iv_selected)
                        .setImageResource(DrawableIds.item_selected)
            } else {
                holder.itemView.findViewById<ImageView>(ResId.iv_selected)
                        .setImageResource(DrawableIds.item_default)
            }

            holder.itemView.findViewById<ImageView>(ResId.iv_selected).setOnClickListener {
                if (!selectedPhotos.contains(path)) {
                    // The cap is checked only when adding: with pickMode 3 and three paths chosen,
                    // a fourth tap shows the limit toast and returns before the list changes or
                    // the listener is called. Removing is always allowed.
                    if (selectedPhotos.size >= pickMode) {
                        val maxToast = String.format("最多选择%s张照片", pickMode)

                        CustomToast.show3(context, maxToast, 0)
                        return@setOnClickListener
                    }
                    selectedPhotos.add(path)
                }
                else if (selectedPhotos.contains(path)) {
                    selectedPhotos.remove(path)
                }

                // Rebinding this row redraws the indicator from the updated list; position is the
                // one captured when the row was bound.
                notifyItemChanged(position)

                val selectionCount = selectedPhotos.size

                listener?.onSelectionCountChanged(selectionCount)
            }

            holder.itemView.findViewById<ImageView>(ResId.iv_multi_image).setOnClickListener {
                // Reports the adapter position rather than the path, so the receiver has to index
                // the same fileList.
                listener?.onPreviewRequested(position)
            }
        }
    }

    /**
     * Swaps the selection contents and returns the same list object, not a copy. No rows are
     * notified here, so visible indicators change only when the caller refreshes the adapter.
     */
    fun replaceSelectedPhotos(addedPhotos: ArrayList<String>): ArrayList<String> {
        selectedPhotos.clear()
        selectedPhotos.addAll(addedPhotos)

        return selectedPhotos
    }

    override fun getRequestOptions(skeletonType: Int): RequestOptions {
        // Delegates to the default implementation in AdapterHelper.
        return super<AdapterHelper>.getRequestOptions(skeletonType)
    }

    inner class SingleImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MultiImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Single-pick rows call onImageSelected; multi-pick rows call the other two.
     */
    interface OnImageSelectedListener {
        fun onImageSelected(path: String)
        fun onSelectionCountChanged(count: Int)
        fun onPreviewRequested(position: Int)
    }
}
