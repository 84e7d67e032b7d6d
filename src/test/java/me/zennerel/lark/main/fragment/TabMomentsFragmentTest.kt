package me.zennerel.lark.main.fragment

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.moments.activity.MomentsPostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabMomentsFragmentTest {

    /** The moments tab shows its two feed pages, the first with the server's moments, and a publish button. */
    @Test
    fun momentsTabShowsFeedPagesAndPublish() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.fl_tab_moments).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.vp_moments)
        assertEquals(2, pager.adapter!!.count)
        TestSupport.idleUntil { (activity.findViewById<SwipeRefreshTableView>(R.id.table_view_moments)?.recyclerView?.adapter?.itemCount ?: 0) > 0 }
        // The four seed moments and the discovery entrance that ends the recommended feed.
        assertEquals(5, activity.findViewById<SwipeRefreshTableView>(R.id.table_view_moments).recyclerView.adapter!!.itemCount)
        activity.findViewById<View>(R.id.iv_publish_moments).performClick()
        assertEquals(MomentsPostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
