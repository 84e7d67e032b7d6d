package app.lib.user.list.presenter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import me.zennerel.lark.R
import me.zennerel.user.userinfo.fragment.BuddyListFragment
import me.zennerel.user.userinfo.fragment.ClusterListFragment
import me.zennerel.user.userinfo.fragment.FanListFragment
import me.zennerel.user.userinfo.fragment.FavoriteListFragment

/** The relationship tabs: 0 friends, 1 liked, 2 fans, 3 groups. */
class RelationshipPagerAdapter(fm: FragmentManager, val context: Context) : FragmentPagerAdapter(fm) {
    override fun getCount() = 4

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> BuddyListFragment()
        1 -> FavoriteListFragment()
        2 -> FanListFragment()
        else -> ClusterListFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = context.getString(TITLES[position])

    companion object {
        val TITLES = intArrayOf(R.string.search_buddy, R.string.search_favorite, R.string.search_fan, R.string.search_cluster)
    }
}
