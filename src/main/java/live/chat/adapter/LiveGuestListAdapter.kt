/*
 * Shows live-room guests as avatar cells with an optional rank badge and reports taps by user id.
 * Guests arrive page by page through addGuests, which appends them and records whether more remain
 * in hasMore. bindBadge maps rank, cpLevel and isFresh to one badge drawable or hides the badge
 * view.
 */
package live.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import app.adapter.BaseListAdapter
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import me.zennerel.lark.R
import me.zennerel.core.model.live.LiveGuest

class LiveGuestListAdapter(data: List<LiveGuest>, context: Context
                           , val onGuestClick: (userId: Int) -> Unit) : BaseListAdapter<LiveGuest, LiveGuestListAdapter.GuestViewHolder>(data, context), AdapterHelper{

    /**
     * Holds the flag from the last non-null page only; a caller reads it to decide whether to
     * request another page.
     */
    var hasMore: Boolean = false
        private set


    val guests: MutableList<LiveGuest>
        get() {
            // When data is null, this returns a new empty list that is not stored, so anything
            // added to it is lost.
            return data ?: ArrayList()
        }

    /**
     * Does not notify; the caller must refresh the list afterwards.
     */
    fun clearGuests(){
        this.data.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestViewHolder {
        val view = inflater.inflate(R.layout.live_item_guest, parent, false)
        return GuestViewHolder(view)
    }

    override fun onBindViewHolder(holder: GuestViewHolder, position: Int) {
        val guest = data[position]
        Glide.with(context).load(formatTextLimit(guest.avatar, 30, context)).apply(getRequestOptions()).into(holder.avatarView)
        bindBadge(guest.rank, guest.cpLevel, guest.isFresh, holder)
        holder.itemView.setOnClickListener { onGuestClick(guest.userId) }
    }

    /**
     * Rank 1 picks its badge by cpLevel: levels 2, 3 and 4 each get their own drawable, and any
     * other level uses live_top_cp. Ranks 2 to 4 map to the first, second and third badges, so
     * rank 3 shows live_top_second. Any other rank shows the fresh badge only when isFresh,
     * otherwise 0.
     */
    fun bindBadge(rank: Int, cpLevel: Int, isFresh: Boolean, holder: GuestViewHolder){
        val badgeDrawable: Int = when(rank){
            1 -> when(cpLevel){
                2 -> R.drawable.live_top_scp
                3 -> R.drawable.live_top_svcp
                4 -> R.drawable.live_top_svicp
                else -> R.drawable.live_top_cp
            }
            2 -> R.drawable.live_top_first
            3 -> R.drawable.live_top_second
            4 -> R.drawable.live_top_third
            else -> if (isFresh) R.drawable.live_top_fresh else 0
        }

        // 0 means no badge. Hiding the view keeps a recycled row from showing the previous guest's
        // badge.
        if (badgeDrawable == 0){
            holder.topFlagView.visibility = View.GONE
        }else{
            holder.topFlagView.setImageResource(badgeDrawable)
            holder.topFlagView.visibility = View.VISIBLE
        }
    }

    /**
     * A null list is ignored entirely, and hasMore keeps its old value. Otherwise guests are
     * appended and the whole list is redrawn.
     */
    fun addGuests(list: List<LiveGuest>?, hasMore: Boolean) {
        if(list != null){
            this.hasMore = hasMore
            this.data.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    class GuestViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val topFlagView = itemView.findViewById<ImageView>(R.id.iv_top_flag)
        val avatarView: ImageView = itemView.findViewById(R.id.iv_live_user_list)
    }

}
