/*
 * Fills one row of a live-room guest list from a LiveGuest: bindGuest loads the avatar, picks a
 * ring color and a gender icon, toggles the manager and mute markers, and sets the rank badge
 * through bindRankIcon. It then wires a click that hands the guest's userId to the caller's
 * callback. Child views are found once per holder and reused on every bind, so each bind must set
 * every view's state explicitly.
 */
package app.live.list

import android.support.v4.content.ContextCompat
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import me.zennerel.lark.R
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import me.zennerel.common.widget.BreathAvatarView
import me.zennerel.core.model.live.LiveGuest

class GuestHolder(itemView: View) : BaseViewHolder(itemView), AdapterHelper {
    val avatarView = itemView.findViewById<BreathAvatarView>(R.id.iv_avatar_container)
    val topFlag = itemView.findViewById<ImageView>(R.id.iv_top_flag)
    val fieldControl = itemView.findViewById<ImageView>(R.id.iv_field_control)
    val muteIcon = itemView.findViewById<ImageView>(R.id.iv_link_guest_mute)
    val nameView = itemView.findViewById<TextView>(R.id.tv_link_guest_name)
     fun bindGuest(
        holder: GuestHolder,
        data: List<LiveGuest>,
        position: Int,
        block: (Int) -> Unit
    ) {
        val guest = data[position]
        val circleImageView = holder.avatarView.circleImageView
        circleImageView?.let {
            // Skipped when the breathing view has no inner circle image, which leaves whatever
            // image it already showed.
            Glide.with(itemView.context).load(formatTextLimit(guest.avatar, 55, itemView.context))
                .apply(getRequestOptions()).into(it)
        }
        holder.avatarView.setAvatarBorderColor(Color.TRANSPARENT)
        // Gender 1 and 2 each set a ring color and an end icon on the name; any other value gives
        // a gray ring and clears the icons, so a recycled row never keeps the previous guest's
        // icon.
        when (guest.gender) {
            1 -> {
                holder.avatarView.setCircleBaseColor(Color.parseColor("#0B6D95"))
                ContextCompat.getDrawable(itemView.context , R.drawable.live_gender_male)?.let {
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // minimum size is applied first.
                    it.setBounds(0, 0, it.minimumWidth, it.minimumHeight);
                    holder.nameView.setCompoundDrawables(null, null,it, null)
                }
            }
            2 -> {
                holder.avatarView.setCircleBaseColor(Color.parseColor("#B20F23"))
                ContextCompat.getDrawable(itemView.context ,R.drawable.live_gender_female)?.let {
                    it.setBounds(0, 0, it.minimumWidth, it.minimumHeight);
                    holder.nameView.setCompoundDrawables(null, null,it, null)
                }
            }
            else -> {
                holder.avatarView.setCircleBaseColor(Color.GRAY)
                holder.nameView.setCompoundDrawables(null, null, null, null)
            }
        }
        holder.nameView.text = guest.name
        // Both visibility branches are set because the holder may be reused for a guest with the
        // opposite flag.
        if (guest.isManager) {
            holder.fieldControl.visibility = View.VISIBLE
        } else {
            holder.fieldControl.visibility = View.GONE
        }
        if (guest.isMute) {
            holder.muteIcon.visibility = View.VISIBLE
        } else {
            holder.muteIcon.visibility = View.GONE
        }
        bindRankIcon(guest.rank, guest.cpLevel, guest.isFresh ,holder)
        // A new listener replaces the old one on every bind, so a click always reports the userId
        // of the guest bound last.
        holder.itemView.setOnClickListener(GuestClickListener(guest ,this ,holder ,block))
        // Breathing is started only when alpha is positive; no other value triggers it here.
        if (guest.alpha > 0) holder.avatarView.startBreathing()
    }

    // Rank 1 shows the CP badge for its level, ranks 2 to 4 the top-three badges,
    // any other rank the fresh badge for new guests or none.
     fun bindRankIcon(
        rank: Int, cpLevel: Int, isNew: Boolean, guestHolder: GuestHolder
    ) {
        guestHolder.topFlag.setImageResource(
            when (rank) {
                // For example, cpLevel 3 gives the svcp badge, while 1, 0 or anything above 4
                // falls back to the plain CP badge.
                1 -> when (cpLevel) {
                    4 -> R.drawable.live_top_svicp
                    3 -> R.drawable.live_top_svcp
                    2 -> R.drawable.live_top_scp
                    else -> R.drawable.live_top_cp
                }
                2 -> R.drawable.live_top_first
                3 -> R.drawable.live_top_second
                4 -> R.drawable.live_top_third
                else -> if (isNew) R.drawable.live_top_fresh else 0
            }
        )
    }

    class GuestClickListener(
        val guest: LiveGuest,
        guestHolder: GuestHolder,
        holder: GuestHolder,
        val block: (Int) -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            block(guest.userId)
        }

    }
}
