/*
 * Lists the users who liked a moment, showing a gender icon, avatar, name and like time for each,
 * and logs an analytics event when a row is tapped. Items, the inflater and the context come from
 * BaseRecyclerAdapter. The gender icon depends on two inputs together, the user's gender value and
 * whether AppConfig.AgreementChecker reports agreement. Rows have a single view type, and their
 * views are looked up by id on every bind.
 */
package app.moments.delivery

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import app.main.core.AppConfig
import app.common.analytics.Analytics
import app.common.type.Gender
import app.util.TimeUtils
import me.zennerel.lark.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.moments.MomentsLikersModel

class LikersAdapter(context: Context)
    : BaseRecyclerAdapter<MomentsLikersModel.User, LikersAdapter.LikerViewHolder>(context), AdapterHelper {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikerViewHolder {
        val view = inflater.inflate(R.layout.moments_item_like_list, parent, false)

        return LikerViewHolder(view)
    }

    /**
     * The signature takes the base holder type, so the type check keeps anything that is not a
     * LikerViewHolder from being bound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is LikerViewHolder) {
            val user = items[position]
            // Only an exact match with the MALE value picks the male icons; any other value,
            // including an unset one, falls through to the female icons.
            if (user.gender == Gender.MALE.value) {
                // When agreed, the plain icon is set directly; otherwise the circle variant is
                // loaded through Glide with every disk cache strategy enabled. The female branch
                // below mirrors this.
                if (AppConfig.AgreementChecker.isAgreed()) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.gender_male)
                }else{
                    Glide.with(context)
                            .load(R.drawable.gender_male_circle)
                            .apply(getRequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(holder.itemView.findViewById<ImageView>(R.id.iv_gender))
                }
            } else {
                if (AppConfig.AgreementChecker.isAgreed()) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.gender_female)
                } else {
                    Glide.with(context)
                            .load(R.drawable.gender_female_circle)
                            .apply(getRequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(holder.itemView.findViewById<ImageView>(R.id.iv_gender))
                }
            }

            Glide.with(context)
                    .load(user.avatar)
                    .apply(getRequestOptions())
                    .into(holder.itemView.findViewById<CircleImageView>(R.id.iv_avatar))

            holder.itemView.findViewById<TextView>(R.id.tv_name).text = user.name
            // The stored like time is multiplied by 1000 before formatting, so a value of 1,500
            // reaches formatTime as 1,500,000.
            holder.itemView.findViewById<TextView>(R.id.tv_like_time).text = TimeUtils.formatTime(user.likeTime * 1000)

            holder.itemView.setOnClickListener {
                // The adapter must be built with an Activity context, because the cast here throws
                // on any other Context when a row is tapped.
                val tracker = Analytics.with(context as Activity)
                tracker.setUserId(user.userId)
                // The fixed page name and page key identify this likers list in the analytics
                // event.
                tracker.setPage("信息流")
                tracker.setPageKey("feed_like_list")
                // The position is the one captured when the row was bound.
                tracker.setPosition(position)
                // The user, page and position must all be set before commit sends the event.
                tracker.commit()
            }
        }
    }

    /**
     * Every row uses the same layout, so the single type 0 is returned.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The holder adds nothing to BaseViewHolder, so binding finds child views by id each time.
     */
    inner class LikerViewHolder(itemView: View) : BaseViewHolder(itemView)
}
