/*
 * Fills one live room row from a LiveInfoBrief and routes taps on the row to a caller-supplied
 * callback. bind must run for every position. Each view is set in both branches of its check, and
 * the cover and location are set unconditionally, so a recycled row does not keep the previous
 * room's text, icons or visibility. The click listener is created per bind and captures that
 * bind's data and position.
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

class LiveRoomViewHolder2(val rootView: View) : RecyclerView.ViewHolder(rootView), AdapterHelper {
    /**
     * The cover loads through Glide with a center crop and 2-dip rounded corners. The voice level
     * falls back to 0 when the owner or its level is null.
     */
    fun bind(
            liveInfoBrief: LiveInfoBrief,
            position: Int,
            itemClick: (liveId: String, position: Int) -> Unit) {
        // 直播间封面
        Glide.with(rootView.context)
                .load(formatText(liveInfoBrief.coverImage, rootView.context))
                .apply(getRequestOptions())
                .transform(MultiTransformation(CenterCrop(),
                        RoundedCornersTransformation(rootView.context.dip(2), 0)))
                .into(itemView.findViewById<ImageView>(R.id.iv_live_cover))
        // 标签
        val voiceLevel = liveInfoBrief.owner?.voiceLevel ?: 0
        // The room category serves as the main label.
        val label = liveInfoBrief.category
        if (label.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_main_label).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_main_label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_main_label).text = liveInfoBrief.category
            // Padding is applied after the background because setting a background can replace the
            // view's padding with the drawable's own.
            itemView.findViewById<TextView>(R.id.tv_main_label).setBackgroundResource(R.drawable.lark_live_index_room_label_bg)
            itemView.findViewById<TextView>(R.id.tv_main_label).setPadding(rootView.context.dip(6), rootView.context.dip(6),
                    rootView.context.dip(6), rootView.context.dip(6))
        }
        // 标题
        if (liveInfoBrief.topic.isNullOrEmpty()) {
            // Explicitly clearing the text stops a recycled row from showing the previous room's
            // title.
            itemView.findViewById<TextView>(R.id.tv_broadcast_detail_title).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_broadcast_detail_title).text = liveInfoBrief.topic
        }
        // 是否有红包
        if (liveInfoBrief.redPacket != null) {
            itemView.findViewById<ImageView>(R.id.iv_red_envelope).visibility = View.VISIBLE
            Glide.with(rootView.context)
                    .load(R.drawable.live_list_red_envelope)
                    .into(itemView.findViewById<ImageView>(R.id.iv_red_envelope))
        } else {
            itemView.findViewById<ImageView>(R.id.iv_red_envelope).visibility = View.GONE
        }
        // 昵称
        if (liveInfoBrief.name.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_nick_name).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_nick_name).text = liveInfoBrief.name
        }
        // 房主性别
        if (liveInfoBrief.owner?.gender == 2) {
            itemView.findViewById<ImageView>(R.id.gender).setImageDrawable(ContextCompat.getDrawable(rootView.context,
                    R.drawable.gender_female))
        } else {
            itemView.findViewById<ImageView>(R.id.gender).setImageDrawable(ContextCompat.getDrawable(rootView.context,
                    R.drawable.gender_male))
        }
        // 房主等级
        if (voiceLevel == 0) {
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).visibility = View.GONE
        } else {
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).visibility = View.VISIBLE
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).setLevel(voiceLevel)
        }
        // 定位
        itemView.findViewById<TextView>(R.id.tv_guest_number).text = liveInfoBrief.location
        // 点击事件
        itemView.setOnClickListener(ItemClickListener(liveInfoBrief, this, itemClick, position))
    }

    /**
     * Holds the room brief and bound position so that a tap reports the values from the bind that
     * created it.
     */
    private class ItemClickListener(private val brief: LiveInfoBrief,
                                    holder: LiveRoomViewHolder2,
                                    private val itemClick: (liveId: String,
                                                            position: Int) -> Unit,
                                    private val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Only the live id and the captured position reach the caller.
            itemClick(brief.liveId, position)
        }
    }
}
