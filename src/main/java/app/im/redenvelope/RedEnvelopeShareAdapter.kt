/*
 * Backs a two-page pager. getItem builds a fresh fragment through newInstance for each page, and
 * getPageTitle gives that page's tab label; both are keyed by the same positions.
 */
package app.im.redenvelope

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import me.zennerel.im.fragment.RedEnvelopeShareChatRoomFragment
import me.zennerel.im.fragment.RedEnvelopeShareFriendFragment

class RedEnvelopeShareAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> RedEnvelopeShareFriendFragment.newInstance()
            else -> RedEnvelopeShareChatRoomFragment.newInstance()
        }
    }

    /**
     * Must match the when branches, since any page past 1 would get the chat room fragment and an
     * empty title.
     */
    override fun getCount() = 2

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "友逎"
            1 -> "群组"
            else -> ""
        }
    }
}
