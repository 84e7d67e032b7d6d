package me.zennerel.lark.main.fragment

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.im.common.message.MessageHelper
import app.main.core.UserSession
import app.redtheme.DatabaseManager
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import me.zennerel.call.activity.AnonycallDispatchActivity
import me.zennerel.call.activity.CallInActivity
import me.zennerel.common.activity.NetworkErrorActivity
import me.zennerel.core.model.main.MainBundle
import me.zennerel.im.ImTestSupport
import me.zennerel.im.activity.ChatActivity
import me.zennerel.im.activity.GreetListActivity
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.live.LiveTestSupport
import me.zennerel.moments.Screens
import me.zennerel.moments.activity.MomentsDeliveryActivity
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
import org.json.JSONObject
import server.ImRoutes
import server.MomentsRoutes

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

    /** Bob's app from the launcher, signed in by his stored token: the main screen, on its Live tab. */
    private fun fromLauncher(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)
        val launch = ImTestSupport.launch<LaunchActivity>(Intent(app, LaunchActivity::class.java))
        TestSupport.idleUntil { shadowOf(launch).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        return ImTestSupport.launch(shadowOf(launch).nextStartedActivity)
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A message from Alice shows as her conversation, unread, with the tab's badge; a tap opens the chat. */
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

    /** Alice's comment on Bob's moment reaches Bob as a moment notice; its row in Chats opens the notices. */
    @Test
    fun momentNoticeOpensInbox() {
        LiveTestSupport.call(10001, "POST", "v1/moments/${MomentsRoutes.moments.first { it.userId == 10002 }.id}/comments", "{\"content\":\"Hi Bob\"}")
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

    /** When the device loses its network, IM reports the connection lost; the tip shows and leads to the help. */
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

    /** IM from the main screen's start: on the Live tab, Alice's like of Bob's moment counts on the Chats badge (with his two greetings), and her call rings. */
    @Test
    fun imSignedInFromTheStart() {
        TIMManager.getInstance().logout(MessageHelper.NO_CALLBACK)
        val main = fromLauncher()
        LiveTestSupport.call(10001, "POST", "v1/moments/${MomentsRoutes.moments.first { it.userId == 10002 }.id}/like", "{}")
        TestSupport.idleUntil { main.findViewById<TextView>(R.id.tv_chat_unread).text.toString() == "3" }
        val invite = ImTestSupport.custom(JSONObject("{\"type\":\"call\",\"action\":\"invite\",\"channel\":\"call_10001_10002_1\"}"), "Alice", 10001)
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "10001", "10001", invite, true)
        TestSupport.idleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == CallInActivity::class.java.name }
        assertEquals(0, main.currentTab)
    }

    /** From Chats: the contact sync completes with Bob's notes from the server; then "Anonymous call" opens the anonymous call. */
    @Test
    fun anonymousCallAfterSync() {
        ImRoutes.notes[10002] = mutableMapOf(10001 to "Ally")
        val main = fromLauncher()
        main.selectTab(2)
        val list = main.findViewById<RecyclerView>(R.id.rv_conversation)
        TestSupport.idleUntil { UserSession.getRemark(10001) == "Ally" && list.adapter?.itemCount == 3 }
        row(list, 1).findViewById<View>(R.id.button_invite).performClick()
        assertEquals(AnonycallDispatchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The contact sync stores Bob's note on Alice in her contact row, keeping her name and relationship. */
    @Test
    fun syncedNoteKeepsContact() {
        val db = DatabaseManager.instance().database()!!
        db.delete("contact", null) // the app's one database outlives a test: start as a fresh install
        ImRoutes.notes[10002] = mutableMapOf(10001 to "Ally")
        fromLauncher().selectTab(2)
        TestSupport.idleUntil { UserSession.getRemark(10001) == "Ally" }
        db.query("select name, relationship, note from contact where user_id = ?", 10001).use {
            it.moveToFirst()
            assertEquals(listOf("Alice", "2", "Ally"), listOf(it.getString(0), it.getString(1), it.getString(2)))
        }
    }

    /** The network lost before Chats is first opened, the tab opens with its tip; the network back hides it. */
    @Test
    fun networkTipAsTheTabOpens() {
        val app = RuntimeEnvironment.getApplication()
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        network.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val main = fromLauncher()
        main.selectTab(2)
        val tip = main.findViewById<View>(R.id.tv_network_error)
        assertEquals(View.VISIBLE, tip.visibility)
        network.setActiveNetworkInfo(online)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        TestSupport.idleUntil { tip.visibility == View.GONE }
    }
}
