/*
 * Fills a live-room list row from a LiveInfoBrief. It loads the cover, then sets the gender icon,
 * category tag, topic, red-envelope badge, voice level card, nickname and guest count. Every
 * optional part is set or reset in both branches, so recycled rows show no stale data. Finally it
 * wires a row click that reports the room id and the position given at bind time.
 */
package app.live.list

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.util.dip
import me.zennerel.lark.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.common.widget.LevelCardView
import me.zennerel.core.model.live.LiveInfoBrief

class LiveRoomViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView), AdapterHelper {
    fun bind(liveInfoBrief: LiveInfoBrief, position: Int, itemClick: (liveId: String, position: Int) -> Unit) {
        // The cover URL passes through formatText with the row's context. The image is then
        // center-cropped and rounded by 2 dp on its corners, and Glide loads it into the ImageView
        // asynchronously.
        val options = Glide.with(rootView.context)
                .load(formatText(liveInfoBrief.coverImage, rootView.context))
                .apply(getRequestOptions())
                .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(rootView.context.dip(2), 0)))
        options.into(itemView.findViewById<ImageView>(R.id.iv_live_cover))

        // Only gender 2 shows the female icon; any other value, or a missing owner, shows the male
        // icon.
        if (liveInfoBrief.owner?.gender == 2) {
            itemView.findViewById<ImageView>(R.id.gender).setImageDrawable(ContextCompat.getDrawable(rootView.context, R.drawable.gender_female))
        } else {
            itemView.findViewById<ImageView>(R.id.gender).setImageDrawable(ContextCompat.getDrawable(rootView.context, R.drawable.gender_male))
        }

        // A missing owner or level gives 0, which hides the level card below.
        val voiceLevel = liveInfoBrief.owner?.voiceLevel ?: 0
        if (liveInfoBrief.category.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_main_label).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_main_label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_main_label).text = liveInfoBrief.category
            itemView.findViewById<TextView>(R.id.tv_main_label).setBackgroundResource(R.drawable.lark_live_index_room_label_bg)
            // The tag gets 6 dp of padding on every side each time it is shown.
            itemView.findViewById<TextView>(R.id.tv_main_label).setPadding(rootView.context.dip(6), rootView.context.dip(6), rootView.context.dip(6), rootView.context.dip(6))
        }

        if (liveInfoBrief.topic.isNullOrEmpty()) {
            // A blank topic is cleared explicitly, so a recycled row never keeps an old title.
            itemView.findViewById<TextView>(R.id.tv_broadcast_detail_title).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_broadcast_detail_title).text = liveInfoBrief.topic
        }

        // The red-envelope badge shows whenever redPacket is present, whatever its content.
        if (liveInfoBrief.redPacket != null) {
            itemView.findViewById<ImageView>(R.id.iv_red_envelope).visibility = View.VISIBLE
            Glide.with(rootView.context).load(R.drawable.live_list_red_envelope).into(itemView.findViewById<ImageView>(R.id.iv_red_envelope))
        } else {
            itemView.findViewById<ImageView>(R.id.iv_red_envelope).visibility = View.GONE
        }
        if (voiceLevel == 0)
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).visibility = View.GONE
        else {
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).visibility = View.VISIBLE
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).setLevel(voiceLevel)
        }

        if (liveInfoBrief.owner?.name.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_nick_name).text = ""
        } else
            itemView.findViewById<TextView>(R.id.tv_nick_name).text = liveInfoBrief.owner?.name
        itemView.findViewById<TextView>(R.id.tv_guest_number).text = liveInfoBrief.guestNumber.toString()
        // The position is captured at bind time, so if items shift without a rebind, the click
        // reports the old position.
        itemView.setOnClickListener {
            itemClick(liveInfoBrief.liveId, position)
        }
    }
}
