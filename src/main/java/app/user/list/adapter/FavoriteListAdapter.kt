/*
 * Shows a list of favorites as recycler view rows built from LikeItemModel. Rows are bound the
 * same way as the fan list: avatar, nickname, gender icon, motto and constellation, but with no
 * relationship button. Taps go to FavoriteListPresenter: a plain tap sends the userId and row
 * position, and a long press sends the whole model.
 */
package app.user.list.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import app.main.core.AppConfig
import app.common.type.Gender
import me.zennerel.lark.R.drawable as DrawableRes
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import user.userinfo.page.FavoriteListPresenter
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.userInfo.LikeItemModel

class FavoriteListAdapter(context: Context, val presenter: FavoriteListPresenter) : BaseRecyclerAdapter<LikeItemModel, FavoriteListAdapter.FavoriteViewHolder>(context), AdapterHelper {
    /**
     * Built once in init from the gender drawables and shared by every row for the icon beside the
     * nickname.
     */
    private val maleIcon: Drawable?
    private val femaleIcon: Drawable?

    init {
        maleIcon = ContextCompat.getDrawable(context, DrawableRes.gender_male)
        femaleIcon = ContextCompat.getDrawable(context, DrawableRes.gender_female)
        // Sets the pageSize inherited from BaseRecyclerAdapter to 10.
        pageSize = 10
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Only FavoriteViewHolder is ever created here, so other holder types are skipped.
        if (holder is FavoriteViewHolder) {
            holder.bind(items.get(position), position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.user_item_favorite_list, parent, false)
        return FavoriteViewHolder(view)
    }

    /**
     * A single row layout, so every position reports type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class FavoriteViewHolder(val view: View) : BaseViewHolder(view) {
        fun bind(likeItemModel: LikeItemModel, position: Int) {
            // The avatar string is passed through formatTextLimit with 44 before Glide loads it
            // into the round avatar view with the shared request options.
            Glide.with(context).load(formatTextLimit(likeItemModel.avatar, 44, context)).apply(getRequestOptions()).into(view.findViewById(IdRes.iv_favorite_avatar) as CircleImageView)
            (view.findViewById(IdRes.tv_favorite_nick_name) as TextView).text = likeItemModel.name
            // Gender icon either beside the nickname or in its own image view
            if (AppConfig.isGenderBesideName()) {
                // Any value other than MALE falls through to the female icon.
                if (likeItemModel.gender == Gender.MALE.value) {
                    (view.findViewById(IdRes.tv_favorite_nick_name) as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null)
                } else {
                    (view.findViewById(IdRes.tv_favorite_nick_name) as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null)
                }
            } else {
                if (likeItemModel.gender == Gender.MALE.value) {
                    (view.findViewById(IdRes.iv_favorite_gender) as ImageView).setImageResource(DrawableRes.gender_male)
                } else {
                    (view.findViewById(IdRes.iv_favorite_gender) as ImageView).setImageResource(DrawableRes.gender_female)
                }
            }
            (view.findViewById(IdRes.tv_favorite_motto) as TextView).text = likeItemModel.motto
            (view.findViewById(IdRes.tv_favorite_constellation) as TextView).text = String.format("(%s)", likeItemModel.constellation)
            // The click lambda captures the bind-time position along with the userId.
            this.itemView.setOnClickListener { presenter.onItemClick(likeItemModel.userId, position) }
            this.itemView.setOnLongClickListener {
                // Unlike the fan list, the long press hands the presenter the full model and no
                // position.
                presenter.onItemLongClick(likeItemModel)
                true
            }
        }
    }
}
