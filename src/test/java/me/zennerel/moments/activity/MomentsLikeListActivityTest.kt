package me.zennerel.moments.activity

import android.content.Intent
import app.moments.delivery.LikersAdapter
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
class MomentsLikeListActivityTest {

    /** MOM-05: the likers of a moment, the latest first. */
    @Test
    fun listsLikersLatestFirst() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val momentId = MomentsRoutes.moments.first { it.userId == 10001 }.id
        val activity = Screens.start(MomentsLikeListActivity::class.java, Intent().putExtra("momentId", momentId))
        val adapter = activity.findViewById<SwipeRefreshTableView>(R.id.rcv_moments_like).recyclerView.adapter as LikersAdapter
        TestSupport.idleUntil { !adapter.isEmpty() }
        assertEquals(listOf("Dave", "Bob"), adapter.items.map { it.name })
    }
}
