package me.zennerel.moments.activity

import android.content.Intent
import app.moments.delivery.LikersAdapter
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.MomentsRoutes

@RunWith(RobolectricTestRunner::class)
class MomentsLikeListActivityTest {

    /** The likers of a moment, the latest first; a liker opens their profile. */
    @Test
    fun listsLikersLatestFirst() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val momentId = MomentsRoutes.moments.first { it.userId == 10001 }.id
        val activity = Screens.start(MomentsLikeListActivity::class.java, Intent().putExtra("momentId", momentId))
        val list = activity.findViewById<SwipeRefreshTableView>(R.id.rcv_moments_like).recyclerView
        val adapter = list.adapter as LikersAdapter
        TestSupport.idleUntil { !adapter.isEmpty() }
        assertEquals(listOf("Dave", "Bob"), adapter.items.map { it.name })
        Screens.row(list, 0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name to 10004, next.component!!.className to next.getIntExtra("tuid", 0))
    }
}
