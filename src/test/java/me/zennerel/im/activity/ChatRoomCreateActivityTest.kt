package me.zennerel.im.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageStatus
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomMember
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.lark.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ImRoutes

@RunWith(RobolectricTestRunner::class)
class ChatRoomCreateActivityTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    @Before
    fun setUp() = ImTestSupport.start(10001)

    private fun open(intent: Intent): Pair<ChatRoomCreateActivity, RecyclerView> {
        val act = ImTestSupport.launch<ChatRoomCreateActivity>(intent)
        return act to act.findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).recyclerView
    }

    private fun tap(list: RecyclerView, name: String) {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_user_name).text == name }.performClick()
    }

    /** Alice picks two friends and creates a group; its chat opens. */
    @Test
    fun createGroup() {
        val (act, list) = open(Intent(RuntimeEnvironment.getApplication(), ChatRoomCreateActivity::class.java).putExtra("action", 3))
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        tap(list, "Bob")
        assertTrue(!act.findViewById<View>(R.id.tv_complete).isEnabled)
        tap(list, "Dave")
        assertEquals("完成(2)", act.findViewById<TextView>(R.id.tv_complete).text)
        act.findViewById<View>(R.id.tv_complete).performClick()
        TestSupport.idleUntil { ImRoutes.rooms.size == 2 }
        val room = ImRoutes.rooms.values.last()
        assertEquals(listOf(10001, 10002, 10004), room.members.keys.toList())
        assertEquals("Bob、Dave", room.name)
        TestSupport.idleUntil { act.isFinishing }
        assertEquals(ChatRoomActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    /** Alice makes a group with Carol and Dave and writes twice; Carol, signed in afterwards, finds it unread in Chats. */
    @Test
    fun groupReachesMemberSignedInLater() {
        val (act, list) = open(Intent(RuntimeEnvironment.getApplication(), ChatRoomCreateActivity::class.java).putExtra("action", 3))
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        tap(list, "Carol")
        tap(list, "Dave")
        act.findViewById<View>(R.id.tv_complete).performClick()
        TestSupport.idleUntil { act.isFinishing }
        val room = ImRoutes.rooms.values.last()
        assertEquals(listOf(10001, 10003, 10004), room.members.keys.toList())
        val chat = ImTestSupport.launch<ChatRoomActivity>(shadowOf(act).nextStartedActivity)
        TestSupport.idleUntil { !chat.presenter.isInputBlocked() }
        for (text in listOf("hi both", "see you")) {
            chat.findViewById<EditText>(R.id.et_text_input).setText(text)
            chat.findViewById<View>(R.id.tv_send_text).performClick()
        }
        TestSupport.idleUntil { TIMManager.getInstance().getConversation(TIMConversationType.Group, room.roomId).lastMsg?.status() == TIMMessageStatus.SendSucc }
        ImTestSupport.stop()
        ImTestSupport.signIn(10003)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestSupport.idleUntil { shadowOf(launch).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val main = ImTestSupport.launch<MainActivity>(shadowOf(launch).nextStartedActivity)
        main.findViewById<View>(R.id.fl_tab_conversation).performClick()
        val chats = main.supportFragmentManager.findFragmentByTag("tab2")!!.view!!.findViewById<RecyclerView>(R.id.rv_conversation)
        val row = { (0 until chats.adapter!!.itemCount).mapNotNull { chats.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.name)?.text?.toString() == "Carol、Dave" } }
        TestSupport.idleUntil { chats.measure(0, 0); chats.layout(0, 0, 1080, 1920); row() != null }
        val group = row()!!
        assertEquals("Alice: see you", group.findViewById<TextView>(R.id.content).text.toString())
        // The group's welcome notice and Alice's two messages.
        assertEquals("3", group.findViewById<TextView>(R.id.unread).text.toString())
    }

    /** Two quick taps on invited friends, before the row refresh, remove only the first one. */
    @Test
    fun quickTapsOnInvitedFriends() {
        val (act, list) = open(Intent(RuntimeEnvironment.getApplication(), ChatRoomCreateActivity::class.java).putExtra("action", 3))
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        tap(list, "Bob")
        tap(list, "Dave")
        val invited = act.findViewById<RecyclerView>(R.id.rcv_invited_user).apply { measure(0, 0); layout(0, 0, 1080, 200) }
        val rows = (0..1).map { invited.findViewHolderForAdapterPosition(it)!!.itemView }
        rows.forEach { it.performClick() }
        assertEquals(1, invited.adapter!!.itemCount)
        assertEquals("完成(1)", act.findViewById<TextView>(R.id.tv_complete).text)
    }

    /** Alice invites Dave into her group; its members stay unselectable. */
    @Test
    fun inviteMember() {
        val room = ChatRoomInfo().apply { roomId = "room1"; name = "Lark fans"; memberTotal = 3; memberType = 1 }
        val members = arrayListOf(10001, 10002, 10003).map { id -> ChatRoomMember().apply { userId = id } }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomCreateActivity::class.java).putExtra("action", 2)
                .putExtra("roomModel", room).putParcelableArrayListExtra("roomMemberList", ArrayList(members))
        val (act, list) = open(intent)
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        tap(list, "Dave")
        act.findViewById<View>(R.id.tv_complete).performClick()
        TestSupport.idleUntil { 10004 in ImRoutes.rooms["room1"]!!.members }
        TestSupport.idleUntil { act.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals(4, ImRoutes.rooms["room1"]!!.members.size)
    }

    /** From a new group, "choose one of my groups" lists Alice's groups, searched by name; a pick opens it. */
    @Test
    fun chooseMyGroup() {
        val (create, _) = open(Intent(RuntimeEnvironment.getApplication(), ChatRoomCreateActivity::class.java).putExtra("action", 3))
        create.findViewById<View>(R.id.tv_select_group).performClick()
        val intent = shadowOf(create).nextStartedActivity
        val act = ImTestSupport.launch<ChatRoomListActivity>(intent)
        val list = act.findViewById<RecyclerView>(R.id.rl_group_list)
        TestSupport.idleUntil { list.adapter?.itemCount == 1 }
        act.findViewById<EditText>(R.id.et_search_friend).setText("zzz")
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.iv_group_list_empty).visibility)
        act.findViewById<EditText>(R.id.et_search_friend).setText("fans")
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals("room1", next.getParcelableExtra<ChatRoomInfo>("roomModel").roomId)
        assertTrue(act.isFinishing)
    }
}
