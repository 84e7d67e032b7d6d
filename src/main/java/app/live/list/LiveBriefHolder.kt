/*
 * Fills one live-room card from a LiveInfoBrief and reports taps on it with the room's liveId.
 * bind loads the cover first, then chooses a badge and cover border from recommendReasonId. The
 * sub-label padding further down reads whether that badge ended up visible, so the badge step has
 * to run before it. Each optional view is set explicitly to shown or hidden on every bind, so a
 * reused holder does not keep the previous room's state.
 */
package app.live.list

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.util.dip
import me.zennerel.lark.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.common.widget.LevelCardView
import me.zennerel.core.model.live.LiveInfoBrief

class LiveBriefHolder(val view: View) : RecyclerView.ViewHolder(view), AdapterHelper {

    /**
     * 设置标签背景与内边距
     */
    fun setLabelStyle(id: Int, tv_main_label: TextView) {
        // Sets only horizontal padding, dip(5) on each side with zero top and bottom, so the badge
        // height follows its text.
        tv_main_label.apply {
            setBackgroundResource(id)
            setPadding(view.context.dip(5), 0, view.context.dip(5), 0)
        }
    }

    fun bind(context: Context, item: LiveInfoBrief?, itemClick: (liveId: String) -> Unit) {
        // A null item returns here, before any view is touched.
        if (item == null) return
        Glide.with(context)
                .load(formatText(item.coverImage, context))
                .apply(getRequestOptions())
                .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(context.dip(2), 0)))
                .into(itemView.findViewById<ImageView>(R.id.iv_live_cover))
        // Ids 1, 2 and 3 each choose their own badge drawable, border shape and fixed fallback
        // caption; any other id, including 0, hides both the badge and the border.
        when (item.recommendReasonId) {
            1 -> {
                //全服燃王
                val id = R.drawable.live_index_room_top_red
                setLabelStyle(id, itemView.findViewById(R.id.tv_main_label))
                itemView.findViewById<View>(R.id.v_live_cover_border).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.v_live_cover_border).setBackgroundResource(R.drawable.shape_red_r2_rounded)
                itemView.findViewById<TextView>(R.id.tv_main_label).visibility = View.VISIBLE
                // A non-empty description overrides the fixed caption; a description of only
                // spaces is not empty, so it passes this check and shows blank after trim.
                if (item.recommendReasonDesc.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_main_label).text = "全服燃王"
                } else {
                    itemView.findViewById<TextView>(R.id.tv_main_label).text = item.recommendReasonDesc.trim()
                }
            }
            2 -> {
                //时榜前十
                val id = R.drawable.live_index_room_top_purple
                setLabelStyle(id, itemView.findViewById(R.id.tv_main_label))
                itemView.findViewById<View>(R.id.v_live_cover_border).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.v_live_cover_border).setBackgroundResource(R.drawable.shape_violet_r2_rounded)
                itemView.findViewById<TextView>(R.id.tv_main_label).visibility = View.VISIBLE
                if (item.recommendReasonDesc.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_main_label).text = "时榜前十"
                } else {
                    itemView.findViewById<TextView>(R.id.tv_main_label).text = item.recommendReasonDesc.trim()
                }
            }
            3 -> {
                //友達在听
                val id = R.drawable.live_index_room_top_blue
                setLabelStyle(id, itemView.findViewById(R.id.tv_main_label))
                itemView.findViewById<View>(R.id.v_live_cover_border).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.v_live_cover_border).setBackgroundResource(R.drawable.shape_blue_r2_rounded)
                itemView.findViewById<TextView>(R.id.tv_main_label).visibility = View.VISIBLE
                if (item.recommendReasonDesc.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_main_label).text = "友達在听"
                } else {
                    itemView.findViewById<TextView>(R.id.tv_main_label).text = item.recommendReasonDesc.trim()
                }
            }
            else -> {
                // GONE rather than INVISIBLE, so the hidden badge and border take no layout space.
                itemView.findViewById<View>(R.id.v_live_cover_border).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_main_label).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_main_label).text = ""
            }
        }
        // The envelope icon shows only when redPacket is non-null, and Glide reloads it on each
        // bind.
        if (item.redPacket != null) {
            itemView.findViewById<ImageView>(R.id.iv_red_envelope).visibility = View.VISIBLE
            Glide.with(context).load(R.drawable.live_list_red_envelope).into(itemView.findViewById<ImageView>(R.id.iv_red_envelope))
        } else {
            itemView.findViewById<ImageView>(R.id.iv_red_envelope).visibility = View.GONE
        }
        // A missing owner and a level of 0 give the same result: the level card is hidden below.
        val voiceLevel = item.owner?.voiceLevel ?: 0
        // With no sub-label, the reason text is removed and its container loses the rounded
        // background.
        if (item.subLabelName.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_recommend_reason).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_lable).setBackgroundResource(android.R.color.transparent)
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_lable).setBackgroundResource(R.drawable.shape_c11_r2_rounded)
            itemView.findViewById<TextView>(R.id.tv_recommend_reason).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_recommend_reason).text = item.subLabelName
            // This visibility was set by the recommendReasonId branch above. Next to a badge, the
            // reason text gets 4 left, 6 right and no vertical padding; alone, it gets 6 on both
            // sides and 4.66 top and bottom.
            if (itemView.findViewById<TextView>(R.id.tv_main_label).visibility == View.VISIBLE) {
                itemView.findViewById<TextView>(R.id.tv_recommend_reason).
                        setPadding(context.dip(4), 0, context.dip(6), 0)
            } else {
                itemView.findViewById<TextView>(R.id.tv_recommend_reason).
                        setPadding(context.dip(6), context.dip(4.66F), context.dip(6), context.dip(4.66F))
            }
        }
        // A null or empty topic clears the title, so the previous room's title does not remain.
        if (item.topic.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_broadcast_detail_title).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_broadcast_detail_title).text = item.topic
        }
        // Gender 2 gives the female icon; any other value, including a null owner, gives the male
        // icon.
        if (item.owner?.gender == 2) {
            itemView.findViewById<ImageView>(R.id.gender).setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.gender_female))
        } else {
            itemView.findViewById<ImageView>(R.id.gender).setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.gender_male))
        }
        // setLevel is called only for a nonzero level; a level of 0 hides the card.
        if (voiceLevel == 0) {
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).visibility = View.GONE
        } else {
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).visibility = View.VISIBLE
            itemView.findViewById<LevelCardView>(R.id.tv_voice_level).setLevel(voiceLevel)
        }

        // A null owner or empty name shows an empty nickname.
        if (item.owner?.name.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_nick_name).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_nick_name).text = item.owner?.name
        }
        // The guest count is always shown, as the plain number from toString, for example 0 shows
        // "0".
        itemView.findViewById<TextView>(R.id.tv_guest_number).text = item.guestNumber.toString()
        itemView.findViewById<TextView>(R.id.tv_guest_number).visibility = View.VISIBLE

        // The listener captures this id, so a tap reports the room most recently bound to this
        // holder.
        val liveId = item.liveId
        itemView.setOnClickListener { itemClick(liveId) }
    }
}
