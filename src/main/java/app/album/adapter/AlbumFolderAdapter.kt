/*
 * Lists album folders, each row showing the folder's cover image, name and number of images, and
 * hands the tapped folder back to the owning activity. The folders list is read by reference on
 * every count and bind, so it must not change without the adapter being notified.
 */
package app.album.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.lark.R.id as ResId
import me.zennerel.lark.R.layout as ResLayout
import app.util.FileManager
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.core.model.AlbumImageModel

class AlbumFolderAdapter constructor(private val activity: AlbumCompatActivity,
                                     private val folders: List<AlbumImageModel>
) : RecyclerView.Adapter<AlbumFolderAdapter.AlbumFolderViewHolder>(), AdapterHelper {

    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    override fun getItemCount(): Int {
        return folders.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumFolderViewHolder {
        val itemView = inflater.inflate(ResLayout.common_item_album_folder, parent, false)

        return AlbumFolderViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AlbumFolderViewHolder, position: Int) {
        val model = folders[position]

        // The cover comes from topImagePath, converted by FileManager.toUrl into something Glide
        // can load.
        val loadPath = FileManager.toUrl(model.topImagePath)

        Glide.with(activity)
                .load(loadPath)
                .apply(getRequestOptions())
                .into(holder.itemView.findViewById<ImageView>(ResId.iv_top_image))

        holder.itemView.findViewById<TextView>(ResId.tv_album_name).text = model.folderName

        // The count is the size of childs, so a folder holding 12 images shows "12".
        holder.itemView.findViewById<TextView>(ResId.tv_images_count).text = model.childs.size.toString()

        holder.itemView.setOnClickListener {
            // The whole model, not its position, goes to the activity's setImageFolderInfo.
            activity.setImageFolderInfo(model)
        }
    }

    override fun getRequestOptions(skeletonType: Int): RequestOptions {
        return super<AdapterHelper>.getRequestOptions(skeletonType)
    }

    inner class AlbumFolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
