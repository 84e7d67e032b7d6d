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
