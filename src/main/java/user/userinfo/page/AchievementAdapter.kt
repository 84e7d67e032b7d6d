/*
 * Shows a list of user achievements in a RecyclerView. Each row inflates one item layout, prints
 * the achievement name wrapped in dashes and loads its image through Glide using AdapterHelper's
 * getLoadRequest options. The adapter reads the list it was given directly, so later changes to
 * that list appear only after a notify call.
 */
package user.userinfo.page

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import com.bumptech.glide.Glide
import me.zennerel.core.model.user.UserAchievement

class AchievementAdapter(val context: Context,val achievements: ArrayList<UserAchievement>):RecyclerView.Adapter<RecyclerView.ViewHolder>(),AdapterHelper {

    override fun getItemCount() = achievements.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only AchievementViewHolder is ever created here, so this check always passes; a holder
        // of any other type would be left unbound.
        if (holder is AchievementViewHolder)
            holder.bind(achievements[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.user_item_achivement, parent, false)
        return AchievementViewHolder(view)
    }

    inner class AchievementViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bind(item: UserAchievement){
            // A name of Gold is shown as -Gold-.
            itemView.findViewById<TextView>(IdRes.name).text = String.format("-%s-", item.name)
            Glide.with(context).load(item.url).apply(getRequestOptions()).into(itemView.findViewById<ImageView>(IdRes.iv_logo))
        }
    }
}
