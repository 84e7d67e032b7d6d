/*
 * Shows like records grouped by day. Each row has a header that shows either a styled label for
 * today or the day number with a year.month line, and a body that is a nested vertical list of
 * users fed through a LikeUsersAdapter. Rows come from the inherited items list. A row hides its
 * header when its time equals the previous row's time, so items must arrive ordered with equal
 * times next to each other. The three style spans are built once and applied to the bold figure of
 * each header.
 */
package app.user.list.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import me.zennerel.lark.R
import app.util.TimeUtils
import app.widget.BaseViewHolder
import kotlinx.android.synthetic.main.user_like_list_item.view.*
import me.zennerel.core.model.user.UserLikeList

class LikeListAdapter(context: Context) : BaseRecyclerAdapter<UserLikeList, BaseViewHolder>(context), AdapterHelper {

    /**
     * Built once per adapter from the context's color and dimension resources and reused for every
     * header that bind builds.
     */
    private val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.zennerel_color_c7))
    private val sizeSpan = AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.zennerel_font_f9))
    private val boldSpan = StyleSpan(Typeface.BOLD)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is LikeItemHolder) holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeItemHolder {
        val itemView = inflater.inflate(R.layout.user_like_list_item, parent, false)
        return LikeItemHolder(itemView)
    }

    /**
     * True only when the string equals TimeUtils.today() exactly, so any difference in format
     * counts as another day.
     */
    private fun isToday(date: String): Boolean {
        return when (date) {
            TimeUtils.today() -> true
            else -> false
        }
    }

    /**
     * Every row uses one layout, so a single view type lets all holders be recycled into any
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class LikeItemHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Each row holder owns one nested adapter, which is refilled with that row's users on
         * every bind rather than rebuilt.
         */
        private val usersAdapter = LikeUsersAdapter(context)

        init {
            // A vertical manager makes the users stack under the header inside the row, one per
            // line.
            val lm = LinearLayoutManager(context)
            lm.orientation = RecyclerView.VERTICAL
            itemView.rcv_user_like.layoutManager = lm
            itemView.rcv_user_like.adapter = usersAdapter
        }

        fun bind(position: Int) {
            val userLikeList = items[position]
            // The date header is shown only on the first item of each day
            if (position > 0 && userLikeList.time == items[position - 1].time) {
                // For example, if rows 3 and 4 share a time, only row 3 shows the header and row 4
                // starts directly with its users.
                itemView.ll_time.visibility = View.GONE
            } else {
                itemView.ll_time.visibility = View.VISIBLE

                val time = userLikeList.time
                if (isToday(time)) {
                    // The label is two characters long, so each span covers indices 0 to 2, and
                    // the year.month line is hidden for today.
                    val spanBuilder = SpannableStringBuilder("今天")
                    spanBuilder.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanBuilder.setSpan(sizeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanBuilder.setSpan(boldSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.tv_date.text = spanBuilder
                    itemView.tv_year_month.visibility = View.GONE
                } else {
                    // Expects year, month and day joined by dashes; fewer than three parts makes
                    // time1[2] throw. A two-character day gives spans over indices 0 to 2, leaving
                    // the following " 日" unstyled.
                    val time1 = time.split("-")
                    val date = time1[2].toString()

                    val spanBuilder = SpannableStringBuilder(date + " 日")
                    spanBuilder.setSpan(colorSpan, 0, date.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanBuilder.setSpan(sizeSpan, 0, date.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanBuilder.setSpan(boldSpan, 0, date.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.tv_date.text = spanBuilder
                    itemView.tv_year_month.visibility = View.VISIBLE
                    // The second line joins the first two parts with a dot instead of a dash.
                    itemView.tv_year_month.text = String.format("%s.%s", time1[0], time1[1])
                }
            }
            // The nested list is replaced as a whole with this row's users, because a recycled
            // holder may still show another row's users.
            val likeUsers = userLikeList.users
            usersAdapter.setData(likeUsers)
            usersAdapter.notifyDataSetChanged()
        }
    }

    /** The list has ended: no more pages are asked for. */
    fun showEmpty() {
        hasMore = false
        notifyDataSetChanged()
    }
}
