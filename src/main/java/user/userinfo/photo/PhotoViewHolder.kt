/*
 * Binds a small indicator dot for one image. The image view is forced to a fixed square of 8 dp
 * converted to pixels, and its drawable switches between the selected and unselected point
 * backgrounds according to the image's isSeleced flag.
 */
package user.userinfo.photo

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import app.main.core.AppContext
import app.util.dip
import app.res2.DrawableRes
import me.zennerel.lark.R.id as IdRes
import me.zennerel.core.model.ImageModel

class PhotoViewHolder(view: View, block: (Int) -> Unit): RecyclerView.ViewHolder(view), AdapterHelper{
    /**
     * This is computed once per holder from the application context, so every bound row gets the
     * same size.
     */
    private val imageSize = AppContext.get().dip(8)

    fun bind(image: ImageModel, position: Int) {

        itemView.findViewById<ImageView>(IdRes.iv_avatar_user).layoutParams.height = imageSize
        itemView.findViewById<ImageView>(IdRes.iv_avatar_user).layoutParams.width = imageSize
        if (image.isSeleced) {
            itemView.findViewById<ImageView>(IdRes.iv_avatar_user).setImageResource(DrawableRes.user_bg_avatar_point_selected)
        } else {
            itemView.findViewById<ImageView>(IdRes.iv_avatar_user).setImageResource(DrawableRes.user_bg_avatar_point_unselect)

        }
    }
}
