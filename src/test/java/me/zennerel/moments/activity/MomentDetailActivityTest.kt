package me.zennerel.moments.activity

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.MomentsRoutes

@RunWith(RobolectricTestRunner::class)
class MomentDetailActivityTest {

    private fun open(): Pair<MomentDetailActivity, RecyclerView> {
        TestSupport.server()
        TestSupport.signIn(10001)
        val id = MomentsRoutes.moments.first { it.userId == 10001 }.id
        val activity = Screens.start(MomentDetailActivity::class.java, Intent().putExtra("momentId", id))
        val list = activity.findViewById<RecyclerView>(R.id.rcv_moment_detail)
        TestSupport.idleUntil { list.adapter?.itemCount == 4 }
        return activity to Screens.layout(list).findViewById(R.id.rcv_moment_comment)
    }

    /** The moment with its comments; a new comment and a reply reach the server and the list. */
    @Test
    fun commentsAndReplies() {
        val (activity, comments) = open()
        assertEquals(2, comments.adapter!!.itemCount)
        val box = activity.findViewById<EditText>(R.id.et_moment_comment)
        box.setText("Thanks all")
        activity.findViewById<View>(R.id.tv_send_comment).performClick()
        val moment = MomentsRoutes.moments.first { it.userId == 10001 }
        TestSupport.idleUntil { moment.comments.any { it.content == "Thanks all" } }
        TestSupport.idleUntil { comments.adapter!!.itemCount == 3 }
        val bob = Screens.layout(comments).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Bob", bob.findViewById<TextView>(R.id.tv_comment_name).text.toString())
        bob.performClick()
        assertEquals("回复 Bob", box.hint.toString())
        box.setText("You too")
        activity.findViewById<View>(R.id.tv_send_comment).performClick()
        TestSupport.idleUntil { moment.comments.any { it.content == "You too" } }
        assertEquals(moment.comments.first { it.userId == 10002 }.id, moment.comments.first { it.content == "You too" }.parentId)
    }

    /** Unliking the only like of a comment takes its count away and the like off the server. */
    @Test
    fun unlikingLastLikeClearsCount() {
        val (_, comments) = open()
        val row = Screens.layout(comments).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.iv_comment_like).performClick()
        val comment = MomentsRoutes.moments.first { it.userId == 10001 }.comments.first()
        TestSupport.idleUntil { 10001 in comment.likers }
        assertEquals("1", row.findViewById<TextView>(R.id.tv_comment_like_num).text.toString())
        Thread.sleep(1100)
        row.findViewById<View>(R.id.iv_comment_like).performClick()
        TestSupport.idleUntil { 10001 !in comment.likers }
        assertEquals("", row.findViewById<TextView>(R.id.tv_comment_like_num).text.toString())
    }

    /** On one's own moment, deleting both its comments leaves no comment count on the moment. */
    @Test
    fun deletingEveryCommentClearsCount() {
        val (activity, comments) = open()
        val moment = MomentsRoutes.moments.first { it.userId == 10001 }
        for (left in 1 downTo 0) {
            Screens.row(comments, 0).findViewById<View>(R.id.iv_comment_more).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            TestSupport.idleUntil { moment.comments.size == left && comments.adapter!!.itemCount == left }
        }
        val row = Screens.row(activity.findViewById(R.id.rcv_moment_detail), 0)
        assertEquals("", row.findViewById<TextView>(R.id.tv_comment).text.toString())
    }
}
