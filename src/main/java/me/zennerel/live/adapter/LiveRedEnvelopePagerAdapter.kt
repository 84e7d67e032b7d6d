package me.zennerel.live.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import me.zennerel.live.fragment.LiveSendRedEnvelopeFragment

/**
 * The red envelope kinds, one page each: lucky, ordinary, timed. The total and count typed on one
 * page (setItems) are carried to the page that is shown next.
 */
class LiveRedEnvelopePagerAdapter(fm: FragmentManager, private val liveId: String) : FragmentPagerAdapter(fm) {
    var fragments: MutableList<LiveSendRedEnvelopeFragment>? = ArrayList()
    var currentItem = 0
        private set
    private var items: IntArray? = null

    /** [total, count] to carry over, or null for none. */
    fun setItems(items: IntArray?) {
        this.items = items
    }

    override fun getCount() = TITLES.size

    override fun getPageTitle(position: Int): CharSequence = TITLES[position]

    override fun getItem(position: Int): Fragment = LiveSendRedEnvelopeFragment.newInstance(position, liveId)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        if (fragment is LiveSendRedEnvelopeFragment && fragments?.contains(fragment) == false) fragments?.add(fragment)
        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (position != currentItem) {
            currentItem = position
            items?.let { (obj as? LiveSendRedEnvelopeFragment)?.updateTotals(it[0], it[1]) }
        }
    }

    companion object {
        val TITLES = arrayOf("手气", "普通", "定时")
    }
}
