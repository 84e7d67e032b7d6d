package me.zennerel.lark.main.fragment

import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import me.zennerel.common.activity.NetworkErrorActivity
import me.zennerel.core.model.main.MainBundle
import me.zennerel.im.ImTestSupport
import me.zennerel.im.activity.ChatActivity
import me.zennerel.im.activity.GreetListActivity
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.moments.Screens
import me.zennerel.moments.activity.MomentsDeliveryActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.support.v7.app.AlertDialog
import server.LarkServer
import server.MomentsRoutes
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class TabConversationFragmentTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    @Before
    fun setUp() = ImTestSupport.start(10002)

    /** MainActivity on its conversations tab, its list laid out. */
    private fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)): Pair<MainActivity, RecyclerView> {
        val act = ImTestSupport.launch<MainActivity>(intent)
        act.selectTab(2)
        val list = act.supportFragmentManager.findFragmentByTag("tab2")!!.view!!.findViewById<RecyclerView>(R.id.rv_conversation)
        return act to list
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** IM-01: a message from Alice shows as her conversation, unread, with the tab's badge; a tap opens the chat. */
    @Test
    fun conversationOpensChat() {
        ImTestSupport.deliver(10001, ImTestSupport.text("hello Bob", "Alice", 10001))
        val (act, list) = open()
        // The search row, Alice's chat, then Bob's greeting box.
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        val alice = row(list, 1)
        assertEquals("Alice", alice.findViewById<TextView>(R.id.name).text)
        assertEquals("hello Bob", alice.findViewById<TextView>(R.id.content).text)
        assertEquals("1", alice.findViewById<TextView>(R.id.unread).text)
        assertEquals("招呼盒子", row(list, 2).findViewById<TextView>(R.id.name).text)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tv_chat_unread).visibility)
        alice.performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, next.component!!.className)
        assertEquals("10001", next.getStringExtra("userId"))
        assertEquals("Alice", next.getStringExtra("name"))
    }

    /** A pinned conversation goes first; a deleted one leaves the list and IM. */
    @Test
    fun pinAndDelete() {
        ImTestSupport.deliver(10001, ImTestSupport.text("hi", "Alice", 10001))
        ImTestSupport.deliver(10003, ImTestSupport.text("hey", "Carol", 10003))
        val (_, list) = open()
        TestSupport.idleUntil { list.adapter?.itemCount == 4 }
        val second = row(list, 2).findViewById<TextView>(R.id.name).text.toString()
        row(list, 2).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        TestSupport.idleUntil { row(list, 1).findViewById<TextView>(R.id.name).text == second }
        val other = row(list, 2).findViewById<TextView>(R.id.name).text.toString()
        row(list, 2).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        val peer = if (other == "Alice") "10001" else "10003"
        assertEquals(null, ImTestSupport.lastOf(10002, com.tencent.imsdk.TIMConversationType.C2C, peer))
    }

    /** MOM-07: Alice's comment on Bob's moment reaches Bob as a moment notice; its row in Chats opens the notices. */
    @Test
    fun momentNoticeOpensInbox() {
        val moment = MomentsRoutes.moments.first { it.userId == 10002 }.id
        val token = ServerData.issueToken(10001)["access_token"].asString
        OkHttpClient().newCall(Request.Builder().url(LarkServer.start() + "v1/moments/$moment/comments").header("Authorization", "Bearer $token")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"content\":\"Hi Bob\"}")).build()).execute().close()
        val (act, list) = open()
        TestSupport.idleUntil { list.adapter?.itemCount == 4 }
        val notices = (2..3).map { row(list, it) }.first { it.findViewById<TextView>(R.id.name).text == "情绪收发站" }
        assertEquals("1", notices.findViewById<TextView>(R.id.unread).text)
        notices.performClick()
        val inbox = ImTestSupport.launch<MomentsDeliveryActivity>(shadowOf(act).nextStartedActivity)
        val rows = inbox.findViewById<RecyclerView>(R.id.rlv_emotion_delivery)
        TestSupport.idleUntil { rows.adapter?.itemCount == 1 }
        assertEquals("Alice", Screens.row(rows, 0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("Hi Bob", Screens.row(rows, 0).findViewById<TextView>(R.id.tv_comment_content).text.toString())
    }

    /** A greeting push opens the greeting box (matched by its uid "-1"). */
    @Test
    fun greetingPushOpensBox() {
        val mb = MainBundle().apply { pushType = MainBundle.PUSH_TYPE_GREETING; userId = "10004" }
        val (act, list) = open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("mb", mb))
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        act.supportFragmentManager.findFragmentByTag("tab2")!!.onResume()
        TestSupport.idleUntil { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals(GreetListActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    /** IM-01/SET-15: when the device loses its network, IM reports the connection lost; the tip shows and leads to the help. */
    @Test
    fun lostConnectionShowsNetworkTip() {
        val (act, _) = open()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val tip = act.findViewById<View>(R.id.tv_network_error)
        TestSupport.idleUntil { tip.visibility == View.VISIBLE }
        tip.performClick()
        assertEquals(NetworkErrorActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }
}
