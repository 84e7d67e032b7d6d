package me.zennerel.user.userinfo.fragment

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.MomentsRoutes

@RunWith(RobolectricTestRunner::class)
class MomentsUserFragmentTest {

    /** The profile of owner as viewer sees it, with its moments page loaded. */
    private fun page(viewer: Int, owner: Int): Pair<UserInfoActivity, RecyclerView> {
        TestSupport.server()
        TestSupport.signIn(viewer)
        val activity = Screens.start(UserInfoActivity::class.java, Intent().putExtra("tuid", owner))
        var list: RecyclerView? = null
        TestSupport.idleUntil {
            list = activity.supportFragmentManager.fragments.filterIsInstance<MomentsUserFragment>().firstOrNull()
                    ?.view?.findViewById<SwipeRefreshTableView>(R.id.rcv_user_moments)?.recyclerView
            (list?.adapter?.itemCount ?: 0) > 0
        }
        return activity to list!!
    }

    private fun more(list: RecyclerView): View {
        val rows = Screens.layout(list)
        return (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<View>(R.id.iv_item_more) }.first()
    }

    /** One's own moment is deleted from one's profile page. */
    @Test
    fun deletesOwnMoment() {
        val (_, list) = page(10001, 10001)
        val mine = MomentsRoutes.moments.first { it.userId == 10001 }
        more(list).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        TestSupport.idleUntil { mine !in MomentsRoutes.moments }
    }

    /** Someone else's moment is dissed with a reason and hidden from the viewer. */
    @Test
    fun dissesOthersMomentWithReason() {
        val (activity, list) = page(10001, 10002)
        val bobs = MomentsRoutes.moments.first { it.userId == 10002 }
        more(list).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val dialogs = { activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments } }
        TestSupport.idleUntil { dialogs().any { it.tag == "momentsDissDialog" } }
        val diss = dialogs().first { it.tag == "momentsDissDialog" } as DialogFragment
        Screens.row(diss.view!!.findViewById(R.id.rcv_diss_reasons), 0).performClick()
        TestSupport.idleUntil { 10001 in bobs.dissBy }
    }
}
