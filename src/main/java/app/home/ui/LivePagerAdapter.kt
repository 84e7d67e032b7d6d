/*
 * Supplies live-stream fragments and tab titles to a pager whose page count the caller sets;
 * positions 0 to 3 are fixed, and any later one gets a nearby fragment with an empty title.
 */
package app.home.ui

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import me.zennerel.live.fragment.LiveFreshFragment
import me.zennerel.live.fragment.LiveNearbyFragment
import me.zennerel.live.fragment.LiveRecommendFragment

class LivePagerAdapter(private val count: Int, private val title: String, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount() = count

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> LiveRecommendFragment.newInstance()
            1 -> LiveFreshFragment.newInstance()
            2 -> LiveNearbyFragment.newInstance()
            // Page 3 reuses the fresh list with its position passed in, and takes its title from
            // the constructor.
            3 -> LiveFreshFragment.newInstance(position)
            else -> LiveNearbyFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "推荐"
            1 -> "萌新"
            2 -> "隔壁"
            3 -> title
            else -> ""
        }
    }
}
