package me.zennerel.im.activity

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.im.common.message.MessageHelper
import app.util.makeFragmentName
import com.tencent.imsdk.TIMConversationType
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RedEnvelopShareActivityTest {
    @Before
    fun setUp() = ImTestSupport.start(10001)

    private fun page(act: RedEnvelopShareActivity, index: Int): RecyclerView {
        val pager = act.findViewById<ViewPager>(R.id.viewpager)
        val list = act.supportFragmentManager.findFragmentByTag(makeFragmentName(pager.id, index))!!.view!!
                .findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).recyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun tap(list: RecyclerView, name: String) {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_user_name).text == name }.performClick()
    }

    /** IM-12: Alice shares a live red envelope with Bob and her group; each gets the card. */
    @Test
    fun shareToFriendAndGroup() {
        val share = JSONObject().put("packet", JSONObject().put("total", 50).put("waitTime", 60))
                .put("live", JSONObject().put("liveId", "l1").put("coverUrl", "c.png").put("owner", JSONObject().put("name", "Carol")))
                .put("packager", JSONObject().put("name", "Alice"))
        val act = Robolectric.buildActivity(RedEnvelopShareActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RedEnvelopShareActivity::class.java).putExtra("shareContent", share.toString())).setup().get()
        TestSupport.idleUntil { page(act, 0).adapter?.itemCount == 3 && page(act, 1).adapter?.itemCount == 1 }
        tap(page(act, 0), "Bob")
        tap(page(act, 1), "Lark fans")
        assertEquals("完成(2)", act.findViewById<TextView>(R.id.tv_complete).text)
        act.findViewById<View>(R.id.tv_complete).performClick()
        assertTrue(act.isFinishing)
        TestSupport.idleUntil { ImTestSupport.lastOf(10002, TIMConversationType.C2C, "10001") != null }
        assertEquals(36, MessageHelper.customJson(ImTestSupport.lastOf(10002, TIMConversationType.C2C, "10001")!!)!!.getInt("msgType"))
        val inRoom = MessageHelper.customJson(ImTestSupport.lastOf(10001, TIMConversationType.Group, "room1")!!)!!
        assertEquals("l1", inRoom.getJSONObject("live").getString("liveId"))
        assertEquals("Lark fans", inRoom.getJSONObject("room").getString("name"))
    }
}
