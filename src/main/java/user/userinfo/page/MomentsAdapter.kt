/*
 * Supplies a two-page profile pager for the given user id. Page 0 is the user's moments list,
 * which also receives isSelf, and page 1 is the profile data page.
 */
package user.userinfo.page

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import me.zennerel.user.userinfo.fragment.DataInfoFragment
import me.zennerel.user.userinfo.fragment.MomentsUserFragment

class MomentsAdapter(fragmentManager: FragmentManager, var userId: Int, private val isSelf: Boolean) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Any position other than 0 yields the data page.
     */
    override fun getItem(position: Int): Fragment = when(position){
        0 -> MomentsUserFragment.newInstance(userId, isSelf)
        else -> DataInfoFragment.newInstance(userId)
    }

    override fun getCount() = 2

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions beyond 1 get an empty title.
        val title = when (position) {
            0 -> "动态"
            1 -> "资料"
            else -> ""
        }
        return title
    }
}
