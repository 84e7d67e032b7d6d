/*
 * Builds the achievement screen's adapter and hands it to the activity. The list comes from the
 * launching intent's Parcelable extra under the key medal, and an empty list is used when the
 * intent or extra is absent.
 */
package user.userinfo.page

import app.base.BasePresenter
import me.zennerel.core.model.user.UserAchievement
import me.zennerel.user.userinfo.activity.UserAchievementActivity

class AchievementPresenter(activity: UserAchievementActivity): BasePresenter<UserAchievementActivity>(activity) {


    fun initAchievements(){
        val activity = view
        // Nothing happens once the view has been detached.
        activity?.let {
            var list: ArrayList<UserAchievement>? = it.intent?.getParcelableArrayListExtra("medal")
            if (list == null) {
                list = ArrayList()
            }
            val adapter = AchievementAdapter(it, list)
            it.showAchievements(adapter, list)
        }
    }

}
