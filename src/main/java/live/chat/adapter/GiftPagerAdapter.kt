/*
 * Serves a fixed number of LiveGiftsGridFragment pages that all share one GiftParams. Each page is
 * created with a one-based index, so position 0 becomes page 1. Fixed title strings exist for
 * positions 0 to 2, and any other position throws.
 */
package live.chat.adapter

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import me.zennerel.live.fragment.LiveGiftsGridFragment
import me.zennerel.live.model.GiftParams

class GiftPagerAdapter(private val count: Int, supportFragmentManager: FragmentManager
                       , private val giftParams: GiftParams) : FragmentPagerAdapter(supportFragmentManager) {

    override fun getCount(): Int {
        return count
    }

    override fun getItem(position: Int): Fragment {
        return LiveGiftsGridFragment.newInstance(position + 1, giftParams)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "普通"
            1 -> "特效"
            2 -> "道具"
            else -> throw Throwable("error")
        }
    }
}
