package me.zennerel.moments.fragment

import android.content.Intent
import android.view.View
import app.moments2.MomentsAdapter
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.fragment.TabMomentsFragment
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MomentsIndexFragmentTest {

    companion object {
        /** Opens the moments tab as the main screen does and returns its loaded feed page of the type. */
        fun feed(userId: Int, type: Int): MomentsIndexFragment {
            TestSupport.server()
            TestSupport.signIn(userId)
            val main = Screens.start(MainActivity::class.java, Intent())
            main.findViewById<View>(R.id.fl_tab_moments).performClick()
            val tab = main.supportFragmentManager.findFragmentByTag("tab1") as TabMomentsFragment
            var page: MomentsIndexFragment? = null
            TestSupport.idleUntil {
                page = tab.childFragmentManager.fragments.filterIsInstance<MomentsIndexFragment>().firstOrNull { it.type == type }
                page?.let { !adapter(it).isEmpty() } == true
            }
            return page!!
        }

        fun adapter(page: MomentsIndexFragment) = page.view!!.findViewById<SwipeRefreshTableView>(R.id.table_view_moments).recyclerView.adapter as MomentsAdapter
    }

    /** The recommended feed lists every moment; the friends feed only friends' and one's own, anonymous ones left out. */
    @Test
    fun recommendedAndFriendsFeeds() {
        val recommended = adapter(feed(10001, 1))
        assertEquals(listOf(0, 10001, 10003, 10002), recommended.items.take(4).map { it.user.userId })
        val friends = adapter(feed(10001, 2))
        assertEquals(listOf(10001, 10003, 10002), friends.items.map { it.user.userId })
    }
}
