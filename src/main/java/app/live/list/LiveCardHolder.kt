/*
 * Fills one live-room card in a list from a LiveInfoBrief: cover image, category tag, red-envelope
 * marker, topic, name, host gender, voice level and location. It then sets a click handler that
 * reports the room id and list position. Views are looked up from itemView on each bind, and each
 * optional field either hides its view or writes empty text, so a recycled card shows no stale
 * data.
 */
package app.live.list

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import me.zennerel.lark.R
import app.util.dip
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.common.widget.LevelCardView
import me.zennerel.core.model.live.LiveInfoBrief

class LiveCardHolder(val rootView: View) : RecyclerView.ViewHolder(rootView), AdapterHelper {

    fun bindLiveInfo(liveInfo: LiveInfoBrief, listPos: Int, itemClick: (String, Int) -> Unit) {
        val context = rootView.context
        val coverImage = liveInfo.coverImage
        // The cover is center-cropped first and then has its corners rounded with a 2dp radius and
        // no margin, in that order within one MultiTransformation.
        com.bumptech.glide.Glide.with(context).load(formatText(coverImage, context))
            .apply(getRequestOptions())
            .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(
                context.dip(2), 0)))
            .into(itemView.findViewById<ImageView>(R.id.iv_live_cover))

        // A missing owner counts as level 0, which hides the level card further down.
        val voiceLevel = if (liveInfo.owner != null) liveInfo.owner!!.voiceLevel else 0
        val category = liveInfo.category
        // Null and empty categories are treated alike and hide the tag; otherwise the tag gets its
        // text, its background and 6dp padding on every side.
        if (category == null || category.isEmpty()) {
            itemView.findViewById<View>(R.id.tv_main_label).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.tv_main_label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_main_label).setText(liveInfo.category)
            itemView.findViewById<TextView>(R.id.tv_main_label).setBackgroundResource(R.drawable.lark_live_index_room_label_bg)
            itemView.findViewById<TextView>(R.id.tv_main_label).setPadding(context.dip(6), context.dip(6)
                , context.dip(6), context.dip(6))
        }

        if (liveInfo.redPacket != null) {
            itemView.findViewById<View>(R.id.iv_red_envelope).visibility = View.VISIBLE
            com.bumptech.glide.Glide.with(context).load(R.drawable.live_list_red_envelope).into(itemView.findViewById<ImageView>(R.id.iv_red_envelope))
        } else {
            itemView.findViewById<View>(R.id.iv_red_envelope).visibility = View.GONE
        }
        if (liveInfo.topic == null || liveInfo.topic!!.isEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_broadcast_detail_title).text = ""
        }else{
            itemView.findViewById<TextView>(R.id.tv_broadcast_detail_title).text = liveInfo.topic
        }
        if (liveInfo.name == null || liveInfo.name!!.isEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_nick_name).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_nick_name).text = liveInfo.name
        }

        // Only gender 2 with an owner present shows the female icon; a null owner or any other
        // value shows the male icon.
        if (liveInfo.owner !=null && liveInfo.owner!!.gender ==2){
            itemView.findViewById<ImageView>(R.id.gender).setImageDrawable(ContextCompat.getDrawable(context ,R.drawable.gender_female))
        }else{
            itemView.findViewById<ImageView>(R.id.gender).setImageDrawable(ContextCompat.getDrawable(context ,R.drawable.gender_male))

        }

        // For example, an owner with voiceLevel 5 shows the card at level 5, while 0 or no owner
        // hides it; any nonzero value, including a negative one, is passed to setLevel.
        if (voiceLevel == 0) {
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).visibility = View.GONE
        } else {
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).visibility = View.VISIBLE
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).setLevel(voiceLevel)
        }

        // The view with the guest-number id receives the location text unchanged.
        itemView.findViewById<TextView>(R.id.tv_guest_number).text = liveInfo.location

        // listPos is captured at bind time, so the click reports the position this card had when
        // it was last bound.
        itemView.setOnClickListener(LiveCardClickListener(liveInfo, this, itemClick, listPos))
    }

    class LiveCardClickListener(
        val liveInfo: LiveInfoBrief,
        holder: LiveCardHolder,
        val itemClick: (String, Int) -> Unit,
        val listPos: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            itemClick.invoke(liveInfo.liveId, listPos)
        }

    }
}
