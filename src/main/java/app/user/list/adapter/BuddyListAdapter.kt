/*
 * Binds Friend items into list rows, ten per page. Each row shows an avatar, a name that prefers
 * the local remark, a gender icon, the motto, either a constellation or a country flag depending
 * on the country code, the login time and a price icon. Taps, long presses and the call button are
 * forwarded to BuddyListPresenter. removeFriend deletes an item and redraws the whole list.
 */
package app.user.list.adapter

import android.content.Context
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
import app.main.core.UserSession
import app.common.type.Gender
import app.util.TimeUtils
import me.zennerel.lark.R
import me.zennerel.user.userinfo.presenter.BuddyListPresenter
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.userInfo.Friend

class BuddyListAdapter constructor(context: Context, val presenter: BuddyListPresenter)
    : BaseRecyclerAdapter<Friend, BuddyListAdapter.BuddyViewHolder>(context), AdapterHelper {
    /**
     * Loaded once per adapter and reused for every row that shows the gender beside the name.
     */
    private val maleIcon = ContextCompat.getDrawable(context, R.drawable.gender_male)
    private val femaleIcon = ContextCompat.getDrawable(context, R.drawable.gender_female)

    init {
        // Sets the inherited page size for this list to 10 items.
        pageSize = 10
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is BuddyViewHolder) {
            // Holders of any other type are left unbound.
            holder.bind(items[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuddyViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.user_item_buddy_list, parent, false)
        return BuddyViewHolder(view)
    }

    inner class BuddyViewHolder(val view: View) : BaseViewHolder(view) {
        fun bind(friend: Friend, position: Int) {
            // The avatar URL passes through formatTextLimit with the shared request options before
            // it loads into the circular image.
            Glide.with(context)
                    .load(formatTextLimit(friend.avatar, 44, context))
                    .apply(getRequestOptions())
                    .into(view.findViewById<CircleImageView>(R.id.iv_buddy_avatar))
            view.findViewById<TextView>(R.id.tv_buddy_nick_name).text = getDisplayName(friend.userId, friend.name)
            // The config picks one of two gender displays. Any gender value other than MALE,
            // including an unknown one, gets the female icon.
            if (AppConfig.isGenderBesideName()) {
                if (friend.gender == Gender.MALE.value) {
                    view.findViewById<TextView>(R.id.tv_buddy_nick_name).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, maleIcon, null)
                } else {
                    view.findViewById<TextView>(R.id.tv_buddy_nick_name).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, femaleIcon, null)
                }
            } else {
                if (friend.gender == Gender.MALE.value) {
                    view.findViewById<ImageView>(R.id.iv_buddy_gender).setImageResource(R.drawable.gender_male)
                } else {
                    view.findViewById<ImageView>(R.id.iv_buddy_gender).setImageResource(R.drawable.gender_female)
                }
            }
            view.findViewById<TextView>(R.id.tv_buddy_motto).text = friend.motto
            // 差异化展示
            if (friend.countryCode == "CN") {
                view.findViewById<TextView>(R.id.tv_buddy_constellation).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_buddy_jack).visibility = View.GONE
                // 星座
                view.findViewById<TextView>(R.id.tv_buddy_constellation).text = String.format("(%s)",
                        TimeUtils.getConstellation(friend.birthday))
            } else {
                view.findViewById<TextView>(R.id.tv_buddy_constellation).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_buddy_jack).visibility = View.VISIBLE
                // user_default_jack is handed to the presenter as the fallback image for a country
                // code it has no flag for.
                val jackRes = presenter.getCountryFlag(friend.countryCode, R.drawable.user_default_jack)
                view.findViewById<ImageView>(R.id.iv_buddy_jack).setImageResource(jackRes)
            }
            view.findViewById<TextView>(R.id.tv_buddy_sign_time).text = TimeUtils.formatLoginTime(friend.loginTime)
            // The price icon shows only for a strictly positive callPrice; zero or a negative
            // value hides it.
            if (friend.callPrice > 0) {
                view.findViewById<ImageView>(R.id.iv_buddy_price).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageView>(R.id.iv_buddy_price).visibility = View.GONE
            }
            // Listeners are set again on every bind so a recycled row calls back with its current
            // friend, not the one it showed before.
            view.findViewById<ImageView>(R.id.iv_buddy_call).setOnClickListener {
                presenter.callFriend(friend.userId, getDisplayName(friend.userId, friend.name))
            }
            itemView.setOnClickListener {
                // position is the value captured at bind time. removeFriend calls
                // notifyDataSetChanged, so the rows rebind and pick up fresh positions.
                presenter.onItemClick(friend.userId, position)
            }
            itemView.setOnLongClickListener {
                presenter.onItemLongClick(friend)
                // Returning true consumes the long press so no ordinary click follows it.
                true
            }
        }

        private fun getDisplayName(userId: Int, displayName: String?): String {
            val name = UserSession.getRemark(userId)
            // A non-empty remark wins over the name. For example, an empty remark with a null name
            // gives "", and an empty remark with the name "Ann" gives "Ann".
            return if (name.isEmpty()) displayName ?: "" else name
        }
    }

    fun removeFriend(friend: Friend) {
        // The contains check skips the full redraw when the friend is not listed. remove drops
        // only the first equal item.
        if (items.contains(friend)) {
            items.remove(friend)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same single layout, so there is only one view type.
        return 0
    }
}
