package me.zennerel.im.activity

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ImRoutes

@RunWith(RobolectricTestRunner::class)
class ChatRoomMemberListActivityTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    private fun open(memberType: Int): Pair<ChatRoomMemberListActivity, RecyclerView> {
        val room = ChatRoomInfo().apply { roomId = "room1"; name = "Lark fans"; this.memberType = memberType }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomMemberListActivity::class.java).putExtra("roomModel", room)
        val act = ImTestSupport.launch<ChatRoomMemberListActivity>(intent)
        val list = act.findViewById<RecyclerView>(R.id.recycler_members)
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return act to list
    }

    private fun row(list: RecyclerView, name: String): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_member_name).text == name }
    }

    /** The admin searches the members, then removes Bob from the group. */
    @Test
    fun adminRemovesMember() {
        ImTestSupport.start(10001)
        val (act, list) = open(1)
        assertEquals("3人", act.findViewById<TextView>(R.id.tv_member_count).text)
        act.onQueryTextSubmit("car")
        assertEquals(1, list.adapter!!.itemCount)
        act.onQueryTextSubmit("")
        shadowOf(act).clickMenuItem(R.id.menu_edit)
        assertEquals(View.GONE, row(list, "Alice").findViewById<View>(R.id.tv_member_kick).visibility)
        row(list, "Bob").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { 10002 !in ImRoutes.rooms["room1"]!!.members }
        TestSupport.idleUntil { list.adapter!!.itemCount == 2 }
    }

    /** A member who is not the admin only opens profiles. */
    @Test
    fun memberCannotRemove() {
        ImTestSupport.start(10002)
        val (act, list) = open(0)
        shadowOf(act).clickMenuItem(R.id.menu_edit)
        row(list, "Carol").performClick()
        assertEquals(me.zennerel.user.userinfo.activity.UserInfoActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals(3, ImRoutes.rooms["room1"]!!.members.size)
    }
}
