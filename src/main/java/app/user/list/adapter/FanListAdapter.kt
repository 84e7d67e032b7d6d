/*
 * Shows a list of fans as recycler view rows, each built from a LikeItemModel. The base adapter
 * holds the items and asks this class to inflate one row layout and bind it. Binding fills in the
 * avatar, name, gender icon, motto and constellation, and picks the action icon from the
 * relationship value. Every tap is handed to FanListPresenter with the row position, so the
 * presenter decides what opening a chat, adding a friend or tapping a row does. The two gender
 * drawables are loaded once and shared by all rows.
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
import app.common.type.RelationType
import me.zennerel.lark.R.drawable as DrawableRes
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import app.user.list.presenter.FanListPresenter
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.userInfo.LikeItemModel

class FanListAdapter(context: Context, val presenter: FanListPresenter) : BaseRecyclerAdapter<LikeItemModel, FanListAdapter.FanViewHolder>(context), AdapterHelper {
    /**
     * Loaded once in init and reused on every bind; typed as nullable because
     * ContextCompat.getDrawable returns a nullable Drawable.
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
        // Holders of any other type are left unbound; onCreateViewHolder only ever makes
        // FanViewHolder.
        if (holder is FanViewHolder) {
            holder.bind(items.get(position), position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FanViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.user_item_fan_list, parent, false)
        return FanViewHolder(view)
    }

    /**
     * Every row shares one layout, so all positions report view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class FanViewHolder(val view: View) : BaseViewHolder(view) {
        fun bind(likeItemModel: LikeItemModel, position: Int) {
            // The avatar string passes through formatTextLimit with 44 and the shared request
            // options before Glide loads it into the round avatar view.
            Glide.with(context).load(formatTextLimit(likeItemModel.avatar, 44, context)).apply(getRequestOptions()).into(view.findViewById(IdRes.iv_fan_avatar) as CircleImageView)
            (view.findViewById(IdRes.tv_fan_nick_name) as TextView).text = likeItemModel.name
            // Gender icon either beside the nickname or in its own image view
            if (AppConfig.isGenderBesideName()) {
                // Any gender value other than MALE, including an unknown one, gets the female
                // icon.
                if (likeItemModel.gender == Gender.MALE.value) {
                    (view.findViewById(IdRes.tv_fan_nick_name) as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null)
                } else {
                    (view.findViewById(IdRes.tv_fan_nick_name) as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null)
                }
            } else {
                if (likeItemModel.gender == Gender.MALE.value) {
                    (view.findViewById(IdRes.iv_fan_gender) as ImageView).setImageResource(DrawableRes.gender_male)
                } else {
                    (view.findViewById(IdRes.iv_fan_gender) as ImageView).setImageResource(DrawableRes.gender_female)

                }
            }
            (view.findViewById(IdRes.tv_fan_motto) as TextView).text = likeItemModel.motto
            (view.findViewById(IdRes.tv_fan_constellation) as TextView).text = String.format("(%s)", likeItemModel.constellation)
            // Every branch sets the icon and enabled state again because holders are recycled;
            // otherwise a row could keep the icon of the fan shown in it before. A friend gets an
            // active chat button, a favorite gets a disabled like icon, and anyone else gets an
            // add button. In the last branch, setOnClickListener itself makes the view clickable.
            if (likeItemModel.relationship == RelationType.TYPE_FRIEND.value) {
                (view.findViewById(IdRes.iv_fan_add) as ImageView).setImageResource(DrawableRes.user_fans_chat)
                (view.findViewById(IdRes.iv_fan_add) as ImageView).isClickable = true
                (view.findViewById(IdRes.iv_fan_add) as ImageView).isEnabled = true
                (view.findViewById(IdRes.iv_fan_add) as ImageView).setOnClickListener { presenter.openChat(likeItemModel, position) }
            } else if (likeItemModel.relationship == RelationType.TYPE_FAVORITE.value) {
                (view.findViewById(IdRes.iv_fan_add) as ImageView).setImageResource(DrawableRes.user_fans_like)
                (view.findViewById(IdRes.iv_fan_add) as ImageView).isClickable = false
                (view.findViewById(IdRes.iv_fan_add) as ImageView).isEnabled = false
            } else {
                (view.findViewById(IdRes.iv_fan_add) as ImageView).setImageResource(DrawableRes.user_fans_add)
                (view.findViewById(IdRes.iv_fan_add) as ImageView).isEnabled = true
                (view.findViewById(IdRes.iv_fan_add) as ImageView).setOnClickListener { presenter.addFriend(likeItemModel, position) }
            }
            // The listeners capture the userId and the position passed at bind time, and both go
            // to the presenter.
            this.itemView.setOnClickListener { presenter.onItemClick(likeItemModel.userId, position) }
            this.itemView.setOnLongClickListener {
                presenter.onItemLongClick(likeItemModel.userId, position)
                // Returning true consumes the long press, so the item click does not also fire.
                true
            }
        }
    }
}
