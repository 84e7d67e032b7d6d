package me.zennerel.call.activity

import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AccountRoutes
import server.CallRecord
import server.CallRoutes
import server.Relations
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class CallHistoryActivityTest {

    /** The call records; liking a caller follows them, reporting one with a reason marks the row. */
    @Test
    fun likesAndReportsCallers() {
        TestSupport.server()
        val eve = ServerData.addAccount("Eve", "13800000005").userId
        CallRoutes.records.add(CallRecord(10002, eve, System.currentTimeMillis() / 1000 - 60, 75, false))
        CallRoutes.records.add(CallRecord(eve, 10003, System.currentTimeMillis() / 1000, 30, false))
        TestSupport.signIn(eve)
        val activity = Screens.start(CallHistoryActivity::class.java)
        val list: RecyclerView = activity.findViewById<SwipeRefreshTableView>(R.id.table_view_new_call_record_list).recyclerView
        TestSupport.idleUntil { list.adapter?.itemCount == 2 }
        val bob = Screens.row(list, 1)
        assertEquals("Bob", bob.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("01:15", bob.findViewById<TextView>(R.id.tv_duration).text.toString())
        bob.findViewById<TextView>(R.id.tv_fav).performClick()
        TestSupport.idleUntil { Relations.follows(eve, 10002) }
        TestSupport.idleUntil { Screens.row(list, 1).findViewById<TextView>(R.id.tv_fav).text.toString() == "已喜欢" }
        Screens.row(list, 0).findViewById<TextView>(R.id.tv_report).performClick()
        TestSupport.idleUntil { activity.supportFragmentManager.findFragmentByTag("call_report") != null }
        val dialog = (activity.supportFragmentManager.findFragmentByTag("call_report") as DialogFragment).dialog as android.support.v7.app.AlertDialog
        val reasons = findList(dialog.window!!.decorView)
        Screens.row(reasons, 2).performClick()
        TestSupport.idleUntil { AccountRoutes.reports.any { it.from == eve && it.userId == 10003 && it.reasonId == 3 } }
        TestSupport.idleUntil { Screens.row(list, 0).findViewById<TextView>(R.id.tv_report).text.toString() == "已举报" }
        assertTrue(!Screens.row(list, 0).findViewById<TextView>(R.id.tv_report).isEnabled)
    }

    private fun findList(v: android.view.View): RecyclerView = when (v) {
        is RecyclerView -> v
        is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { runCatching { findList(v.getChildAt(it)) }.getOrNull() }.first()
        else -> throw NoSuchElementException()
    }
}
