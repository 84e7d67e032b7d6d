package app.moments2

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import me.zennerel.moments.activity.MomentDetailActivity
import me.zennerel.moments.fragment.MomentsIndexFragmentTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.MomentsRoutes

@RunWith(RobolectricTestRunner::class)
class MomentsAdapterTest {

    private fun list(page: me.zennerel.moments.fragment.MomentsIndexFragment): RecyclerView =
            page.view!!.findViewById<SwipeRefreshTableView>(R.id.table_view_moments).recyclerView

    /** A row's like reaches the server and shows the new count; its comment count opens the detail. */
    @Test
    fun rowLikesAndOpensDetail() {
        val page = MomentsIndexFragmentTest.feed(10001, 1)
        val adapter = MomentsIndexFragmentTest.adapter(page)
        val bob = adapter.items.indexOfFirst { it.user.userId == 10002 }
        val row = Screens.row(list(page), bob)
        row.findViewById<android.view.View>(R.id.rl_like).performClick()
        TestSupport.idleUntil { MomentsRoutes.moments.first { it.userId == 10002 }.likers.containsKey(10001) }
        assertEquals("2", row.findViewById<TextView>(R.id.tv_like_num).text.toString())
        row.findViewById<android.view.View>(R.id.tv_comment).performClick()
        val next = shadowOf(page.activity).nextStartedActivity
        assertEquals(MomentDetailActivity::class.java.name, next.component?.className)
        assertEquals(adapter.items[bob].momentId, next.getStringExtra("momentId"))
    }

    /** "Not interested" hides someone else's moment on the server and takes its row away. */
    @Test
    fun moreHidesMomentAsNotInteresting() {
        val page = MomentsIndexFragmentTest.feed(10001, 1)
        val adapter = MomentsIndexFragmentTest.adapter(page)
        val carol = adapter.items.first { it.user?.userId == 10003 }
        Screens.row(list(page), adapter.items.indexOf(carol)).findViewById<android.view.View>(R.id.iv_item_more).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        TestSupport.idleUntil { 10001 in MomentsRoutes.moment(carol.momentId).dissBy }
        TestSupport.idleUntil { carol !in adapter.items }
        assertFalse(adapter.items.any { it.momentId == carol.momentId })
        assertTrue(adapter.items.isNotEmpty())
    }
}
