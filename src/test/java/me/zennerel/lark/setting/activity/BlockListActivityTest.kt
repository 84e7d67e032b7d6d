package me.zennerel.lark.setting.activity

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_block_list.*
import me.zennerel.lark.R
import me.zennerel.im.activity.ChatActivity
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

    /** SET-08: the blocked users are listed; a long press unblocks one on the server and in the list. */
    @Test
    fun listsAndUnblocks() {
        val (_, row) = firstRow()
        row.performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0)
        TestSupport.idleUntil { !Relations.blocks(10001, 10003) }
        assertFalse(Relations.blocks(10001, 10003))
    }

    /** SET-08: a tap on a blocked user opens the one-to-one chat with them. */
    @Test
    fun tapOpensChat() {
        val (activity, row) = firstRow()
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name to "10003", next.component!!.className to next.getStringExtra("userId"))
    }
}
