/*
 * Backs a two-page pager with recommended and friends moments lists, each a MomentsIndexFragment
 * built with its list type.
 */
package app.home.ui

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import me.zennerel.moments.fragment.MomentsIndexFragment

class MomentsPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    // list type: 1 recommended, 2 friends
    override fun getItem(position: Int): Fragment {
        // The fallback returns the recommended list, though with a count of 2 the pager only asks
        // for positions 0 and 1.
        return when (position) {
            0 -> MomentsIndexFragment.newInstance(1)
            1 -> MomentsIndexFragment.newInstance(2)
            else -> MomentsIndexFragment.newInstance(1)
        }
    }

    override fun getCount() = 2

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "推荐"
            1 -> "友逹"
            else -> ""
        }
    }
}
