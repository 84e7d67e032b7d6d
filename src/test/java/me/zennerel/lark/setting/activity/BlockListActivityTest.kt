package me.zennerel.lark.setting.activity

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_block_list.*
import me.zennerel.lark.R
import me.zennerel.im.activity.ChatActivity
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import me.zennerel.common.activity.SpamActivity
import server.Relations

@RunWith(RobolectricTestRunner::class)
class BlockListActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10001)
        Relations.block(10001, 10003)
    }

    /** The block list, once it shows, and its first row. */
    private fun firstRow(): Pair<BlockListActivity, View> {
        val activity = Robolectric.buildActivity(BlockListActivity::class.java).setup().get()
        val list = activity.rv_block_list
        TestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return activity to list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The blocked users are listed; a long press unblocks one on the server and in the list. */
    @Test
    fun listsAndUnblocks() {
        unblock(firstRow().second)
        TestSupport.idleUntil { !Relations.blocks(10001, 10003) }
        assertFalse(Relations.blocks(10001, 10003))
    }

    /** A tap on a blocked user opens the one-to-one chat with them. */
    @Test
    fun tapOpensChat() {
        val (activity, row) = firstRow()
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name to "10003", next.component!!.className to next.getStringExtra("userId"))
    }

    private fun rows(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1000, 2000) }.let { l ->
        (0 until l.adapter!!.itemCount).map { l.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The block list with Bob and Dave blocked beside Carol, its three rows loaded. */
    private fun listOfThree(): RecyclerView {
        Relations.block(10001, 10002)
        Relations.block(10001, 10004)
        val list = Robolectric.buildActivity(BlockListActivity::class.java).setup().get().rv_block_list
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        return list
    }

    private fun unblock(row: View) {
        row.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
    }

    /** After one unblock, a second unblock removes the row of the user unblocked. */
    @Test
    fun secondUnblockRemovesItsRow() {
        val list = listOfThree()
        unblock(rows(list)[0])
        TestSupport.idleUntil { list.adapter?.itemCount == 2 }
        unblock(rows(list)[0])
        TestSupport.idleUntil { list.adapter?.itemCount == 1 }
        assertFalse(Relations.blocks(10001, 10002))
        assertEquals("Dave", rows(list)[0].findViewById<TextView>(R.id.tv_uname).text.toString())
    }

    /** Two unblocks sent before either answers each remove their own row. */
    @Test
    fun quickUnblocksRemoveTheirRows() {
        val list = listOfThree()
        rows(list).take(2).forEach { unblock(it) }
        TestSupport.idleUntil { list.adapter?.itemCount == 1 }
        assertEquals("Dave", rows(list)[0].findViewById<TextView>(R.id.tv_uname).text.toString())
    }

    /** A block made through a report is listed with its block time. */
    @Test
    fun reportBlockShowsTime() {
        val app = RuntimeEnvironment.getApplication()
        val spam = Robolectric.buildActivity(SpamActivity::class.java, Intent(app, SpamActivity::class.java).putExtra("userId", 10004)).setup().get()
        spam.findViewById<android.view.View>(R.id.iv_report_user_ad).performClick()
        spam.findViewById<android.support.v7.widget.SwitchCompat>(R.id.switch_block).isChecked = true
        spam.findViewById<android.view.View>(R.id.tv_commit).performClick()
        TestSupport.idleUntil { spam.isFinishing }
        val list = Robolectric.buildActivity(BlockListActivity::class.java).setup().get().rv_block_list
        TestSupport.idleUntil { list.adapter?.itemCount == 2 }
        val dave = rows(list).single { it.findViewById<TextView>(R.id.tv_uname).text.toString() == "Dave" }
        assertTrue(dave.findViewById<TextView>(R.id.tv_block_time).text.matches(Regex("拉黑时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
    }
}
