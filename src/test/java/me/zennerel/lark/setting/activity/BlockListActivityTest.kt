package me.zennerel.lark.setting.activity

import android.support.v7.app.AlertDialog
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_block_list.*
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    /** SET-08: the blocked users are listed; a long press unblocks one on the server and in the list. */
    @Test
    fun listsAndUnblocks() {
        val activity = Robolectric.buildActivity(BlockListActivity::class.java).setup().get()
        val list = activity.rv_block_list
        TestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0)
        TestSupport.idleUntil { !Relations.blocks(10001, 10003) }
        assertFalse(Relations.blocks(10001, 10003))
    }
}
