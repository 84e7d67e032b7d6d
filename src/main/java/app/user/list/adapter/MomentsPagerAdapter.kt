package app.user.list.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide
import me.zennerel.core.model.ImageModel

/** The profile's big pictures, one a page; a tap hands the list and the page on. */
class MomentsPagerAdapter(val context: Context, val images: List<ImageModel>, val onOpen: (List<ImageModel>, Int) -> Unit) : PagerAdapter(), AdapterHelper {
    override fun getCount() = images.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).load(formatText(images[position].url, context)).apply(getRequestOptions()).into(image)
        image.setOnClickListener { onOpen(images, position) }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
