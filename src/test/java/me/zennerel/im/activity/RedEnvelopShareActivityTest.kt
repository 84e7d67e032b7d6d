package me.zennerel.im.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.im.common.message.MessageHelper
import me.zennerel.im.fragment.RedEnvelopeShareChatRoomFragment
import me.zennerel.im.fragment.RedEnvelopeShareFriendFragment
import com.tencent.imsdk.TIMConversationType
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RedEnvelopShareActivityTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    @Before
    fun setUp() = ImTestSupport.start(10001)

    private fun page(act: RedEnvelopShareActivity, index: Int): RecyclerView {
        val fragment = act.supportFragmentManager.fragments.first { it.javaClass == (if (index == 0) RedEnvelopeShareFriendFragment::class.java else RedEnvelopeShareChatRoomFragment::class.java) }
        val list = fragment.view!!
                .findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).recyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun tap(list: RecyclerView, name: String) {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_user_name).text == name }.performClick()
    }

    /** Alice shares a live red envelope with Bob and her group; each gets the card. */
    @Test
    fun shareToFriendAndGroup() {
        val share = JSONObject().put("packet", JSONObject().put("total", 50).put("waitTime", 60))
                .put("live", JSONObject().put("liveId", "l1").put("coverUrl", "c.png").put("owner", JSONObject().put("name", "Carol")))
                .put("packager", JSONObject().put("name", "Alice"))
        val act = ImTestSupport.launch<RedEnvelopShareActivity>(Intent(RuntimeEnvironment.getApplication(), RedEnvelopShareActivity::class.java).putExtra("shareContent", share.toString()))
        TestSupport.idleUntil { page(act, 0).adapter?.itemCount == 3 && page(act, 1).adapter?.itemCount == 1 }
        tap(page(act, 0), "Bob")
        tap(page(act, 1), "Lark fans")
        assertEquals("完成(2)", act.findViewById<TextView>(R.id.tv_complete).text)
        act.findViewById<View>(R.id.tv_complete).performClick()
        TestSupport.idleUntil { act.isFinishing }
        TestSupport.idleUntil { ImTestSupport.lastOf(10002, TIMConversationType.C2C, "10001") != null }
        assertEquals(36, MessageHelper.customJson(ImTestSupport.lastOf(10002, TIMConversationType.C2C, "10001")!!)!!.getInt("msgType"))
        val inRoom = MessageHelper.customJson(ImTestSupport.lastOf(10001, TIMConversationType.Group, "room1")!!)!!
        assertEquals("l1", inRoom.getJSONObject("live").getString("liveId"))
        assertEquals("Lark fans", inRoom.getJSONObject("room").getString("name"))
    }
}
