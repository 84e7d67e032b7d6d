/*
 * Binds call history records to rows showing avatar, name, duration and start time, plus like and
 * report buttons. Every tap goes to the single itemClick callback with the record, an action code
 * and the position. Code 0 means like, 1 means report, 2 means like when isLight is 0, and 3 means
 * an avatar tap when isLight is 1. Because rows are recycled, each branch sets the text, enabled
 * state and alpha again.
 */
package app.call.history

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import me.zennerel.lark.R
import app.util.TimeUtils
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.call.CallHistory

class CallHistoryAdapter(
        ctx: Context,
        val itemClick: (CallHistory, Int, Int) -> Unit
) : BaseRecyclerAdapter<CallHistory, CallHistoryAdapter.CallHistoryViewHolder>(ctx), AdapterHelper {

    /**
     * Only a CallHistoryViewHolder is bound. Any other holder is left as it is.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is CallHistoryViewHolder) {
            val history = items[position]
            Glide
                    .with(context)
                    .load(formatTextLimit(history.avatar, 44, context))
                    .apply(getRequestOptions())
                    .into(holder.itemView.findViewById<CircleImageView>(R.id.iv_avatar))

            holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = history.name ?: ""
            holder.itemView.findViewById<TextView>(R.id.tv_duration).text = history.duration ?: ""
            // startTime is treated as seconds and scaled to milliseconds, so 1600000000 reaches
            // formatTime as 1600000000000.
            holder.itemView.findViewById<TextView>(R.id.tv_start).text = TimeUtils.formatTime(history.startTime * 1000)

            // Avatar taps send action 3 only when isLight is 1. Otherwise an empty listener
            // replaces any listener left from a recycled row.
            if (history.isLight == 1) {
                holder.itemView.findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener {
                    itemClick(history, 3, position)
                }
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener {

                }
            }

            // When isLight is 0, the button is always an enabled like button that sends action 2,
            // whatever isLiked says. For any other value, isLiked chooses between a dimmed,
            // disabled label and an enabled button that sends action 0.
            if (history.isLight == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_fav).text = "喜欢"
                holder.itemView.findViewById<TextView>(R.id.tv_fav).isEnabled = true
                holder.itemView.findViewById<TextView>(R.id.tv_fav).alpha = 1f
                holder.itemView.findViewById<TextView>(R.id.tv_fav).setOnClickListener {
                    itemClick(history, 2, position)
                }
            } else {
                if (history.isLiked) {
                    holder.itemView.findViewById<TextView>(R.id.tv_fav).text = "已喜欢"
                    holder.itemView.findViewById<TextView>(R.id.tv_fav).isEnabled = false
                    holder.itemView.findViewById<TextView>(R.id.tv_fav).alpha = 0.5f
                    // Clearing the listener drops one a recycled row may still carry.
                    holder.itemView.findViewById<TextView>(R.id.tv_fav).setOnClickListener(null)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_fav).text = "喜欢"
                    holder.itemView.findViewById<TextView>(R.id.tv_fav).isEnabled = true
                    holder.itemView.findViewById<TextView>(R.id.tv_fav).alpha = 1f
                    holder.itemView.findViewById<TextView>(R.id.tv_fav).setOnClickListener {
                        itemClick(history, 0, position)
                    }
                }
            }

            // Reported rows are disabled and dimmed. Their listener is not reset, but a disabled
            // view does not deliver taps.
            if (history.isReported) {
                holder.itemView.findViewById<TextView>(R.id.tv_report).text = "已举报"
                holder.itemView.findViewById<TextView>(R.id.tv_report).isEnabled = false
                holder.itemView.findViewById<TextView>(R.id.tv_report).alpha = 0.5f
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_report).text = "举报"
                holder.itemView.findViewById<TextView>(R.id.tv_report).isEnabled = true
                holder.itemView.findViewById<TextView>(R.id.tv_report).alpha = 1f
                holder.itemView.findViewById<TextView>(R.id.tv_report).setOnClickListener {
                    itemClick(history, 1, position)
                }
            }
        }
    }

    /**
     * All rows inflate one layout, which matches the single view type 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallHistoryViewHolder {
        val view = inflater.inflate(R.layout.call_item_call_history, parent, false)
        return CallHistoryViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int = 0

    class CallHistoryViewHolder(itemView: View) : BaseViewHolder(itemView)
}
