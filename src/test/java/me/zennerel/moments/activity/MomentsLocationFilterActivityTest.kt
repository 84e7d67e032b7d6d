package me.zennerel.moments.activity

import android.content.Intent
import android.view.View
import app.moments2.MomentsAdapter
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.MomentsRoutes

@RunWith(RobolectricTestRunner::class)
class MomentsLocationFilterActivityTest {

    /** The moments posted in the same city as the one tapped. */
    @Test
    fun listsMomentsOfTheSameCity() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val bob = MomentsRoutes.moments.first { it.userId == 10002 }
        val activity = Screens.start(MomentsLocationFilterActivity::class.java, Intent().putExtra("momentId", bob.id).putExtra("location", bob.location))
        val adapter = activity.findViewById<SwipeRefreshTableView>(R.id.table_view_feed).recyclerView.adapter as MomentsAdapter
        TestSupport.idleUntil { !adapter.isEmpty() }
        assertEquals(listOf("Beijing", "Beijing"), adapter.items.map { it.location })
        assertEquals("Beijing", activity.title.toString())
    }

    /** A moment with no place gives no feed: the error view offers a retry. */
    @Test
    fun momentWithoutPlaceShowsError() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val plain = MomentsRoutes.add(10002, "no place", "Music")
        val activity = Screens.start(MomentsLocationFilterActivity::class.java, Intent().putExtra("momentId", plain.id))
        TestSupport.idleUntil { activity.findViewById<View>(R.id.ll_network_error).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_empty).visibility)
    }
}
