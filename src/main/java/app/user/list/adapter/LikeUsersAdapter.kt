/*
 * Binds one row per liking user inside a like-list row: the avatar is loaded with Glide, the name
 * gets a gender icon drawn on its right, and the row shows the like count and a relation label
 * that appears only for friends. The owning row replaces the whole list through setData. Tapping
 * an avatar opens UserInfoActivity with the user's id under the "tuid" extra. Both gender icons
 * are loaded once at construction and shared by every row.
 */
package app.user.list.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.adapter.AdapterHelper
import me.zennerel.lark.R
import app.util.loadDrawableWithBounds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.user_like_list_users_item.view.*
import me.zennerel.core.model.user.UserLikeList
import me.zennerel.user.userinfo.activity.UserInfoActivity

class LikeUsersAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {

    /**
     * Every avatar request shows the default avatar while loading, on error and when the source is
     * null, skips the disk cache, and turns off Glide's transition animation.
     */
    private val requestOptions = RequestOptions()
            .placeholder(R.drawable.ic_default_avatar)
            .error(R.drawable.ic_default_avatar)
            .fallback(R.drawable.ic_default_avatar)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontAnimate()

    private val maleDrawable: Drawable
    private val femaleDrawable: Drawable

    /**
     * setCompoundDrawables needs drawables whose bounds are already set, hence the bounded loader;
     * the !! makes construction throw if either icon comes back null.
     */
    init {
        maleDrawable = loadDrawableWithBounds(R.drawable.gender_male, context)!!
        femaleDrawable = loadDrawableWithBounds(R.drawable.gender_female, context)!!
    }

    var userList: ArrayList<UserLikeList.LikeUsers> = ArrayList()

    /**
     * Copies the items into the owned list instead of keeping the caller's list, so later changes
     * to the passed list do not reach this adapter until setData runs again.
     */
    fun setData(userList: List<UserLikeList.LikeUsers>) {
        this.userList.clear()
        this.userList.addAll(userList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeUserHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.user_like_list_users_item, parent, false)
        return LikeUserHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LikeUserHolder) holder.bind(position)
    }

    inner class LikeUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            val UserLikeList = userList[position]
            Glide.with(context)
                    .load(formatTextLimit(UserLikeList.avatar, 44, context))
                    .apply(requestOptions)
                    .into(itemView.cir_avatar)
            itemView.tv_name.text = UserLikeList.name

            // Only a gender of 1 gets the male icon; every other value, including unknown ones,
            // shows the female icon.
            if (UserLikeList.gender == 1){
                itemView.tv_name.setCompoundDrawables(null, null,maleDrawable, null)
            }else{
                itemView.tv_name.setCompoundDrawables(null, null,femaleDrawable, null)
            }

            // The count sits between two fixed pieces of text, so a likeNumber of 3 puts 3 between
            // them.
            itemView.tv_like_num.text = "赞了你" + UserLikeList.likeNumber + "次"

            if (UserLikeList.isFriend) {
                itemView.tv_relation.visibility = View.VISIBLE
            } else {
                itemView.tv_relation.visibility = View.GONE
            }

            // The listener is set again on every bind, so a recycled holder opens the user it
            // shows now and not the user from an earlier position.
            itemView.cir_avatar.setOnClickListener {
                val intent = Intent(context, UserInfoActivity::class.java)
                intent.putExtra("tuid", UserLikeList.userId)
                context.startActivity(intent)
            }
        }
    }
}
