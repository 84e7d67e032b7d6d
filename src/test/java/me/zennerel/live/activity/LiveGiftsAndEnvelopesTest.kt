package me.zennerel.live.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlinx.android.synthetic.main.live_activity.*
import kotlinx.android.synthetic.main.live_activity_red_envelope.*
import kotlinx.android.synthetic.main.live_fragment_gift_list.*
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.live.LiveTestSupport
import me.zennerel.live.clickAt
import me.zennerel.live.fragment.LiveGiftsGridFragment
import me.zennerel.live.fragment.LiveRedEnvelopeFragment
import me.zennerel.live.fragment.LiveShareDialogFragment
import me.zennerel.im.activity.RedEnvelopShareActivity
import org.json.JSONObject
import org.junit.Assert.assertFalse
import me.zennerel.live.fragment.LiveSendRedEnvelopeFragment
import me.zennerel.live.model.LiveRedEnvelopeRecord
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LiveRoutes
import server.Wallets

@RunWith(RobolectricTestRunner::class)
class LiveGiftsAndEnvelopesTest {

    @Before
    fun setUp() = LiveTestSupport.start(10002)

    /** A gift from the panel is paid and shows as a combo in the room. */
    @Test
    fun sendGiftFromPanel() {
        val room = LiveTestSupport.enter("L1", 10001)
        room.findViewById<View>(R.id.v_guest_send_gift).performClick()
        val page = { room.supportFragmentManager.fragments.filterIsInstance<LiveGiftsGridFragment>().firstOrNull { it.arguments?.getInt("giftType") == 1 } }
        TestSupport.idleUntil { page()?.table_view_gifts?.adapter?.itemCount == 2 }
        page()!!.table_view_gifts.clickAt(1)
        TestSupport.idleUntil { Wallets.balance(10002) == 990 && room.giftAnimatorLayout.run { itemView1.currentCombo ?: itemView2.currentCombo } != null }
        assertEquals(10L, LiveRoutes.lives["L1"]!!.given[10002]!! - 300)
    }

    /** An ordinary red envelope (coins each times count) is paid and returned to the room. */
    @Test
    fun sendOrdinaryRedEnvelope() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveRedEnvelopeActivity::class.java).putExtra("redEnvelopeLiveId", "L1")
        val screen = Robolectric.buildActivity(LiveRedEnvelopeActivity::class.java, intent).setup().get()
        screen.vp_red_envelope.currentItem = 1
        TestSupport.idleUntil { screen.supportFragmentManager.fragments.any { it is LiveSendRedEnvelopeFragment && it.arguments?.getInt("redEnvelopeType") == 1 && it.view != null } }
        val page = screen.supportFragmentManager.fragments.first { it is LiveSendRedEnvelopeFragment && it.arguments?.getInt("redEnvelopeType") == 1 }.view!!
        page.findViewById<EditText>(R.id.et_money_total).setText("20")
        page.findViewById<EditText>(R.id.et_redbag_sum).setText("5")
        TestSupport.idleUntil { page.findViewById<TextView>(R.id.v_send_redbag).isEnabled }
        page.findViewById<View>(R.id.v_send_redbag).performClick()
        TestSupport.idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val record = shadowOf(screen).resultIntent.getParcelableExtra<LiveRedEnvelopeRecord>("redEnvelopeResult")!!
        assertEquals(100, record.total)
        assertEquals(900, Wallets.balance(10002))
        assertEquals(1, LiveRoutes.packets.values.single().type)
    }

    /** From a live room: the room's envelope is shared to friends and groups in the app, with the content that the share screen reads. */
    @Test
    fun shareEnvelopeToFriends() {
        val room = LiveTestSupport.enter("L1", 10001)
        LiveTestSupport.call(10003, "POST", "v1/live/redpacket", "{\"type\":1,\"total\":100,\"count\":10,\"liveId\":\"L1\",\"themeId\":1}")
        room.findViewById<View>(R.id.iv_guest_share).performClick()
        val dialog = { room.supportFragmentManager.fragments.firstOrNull { it is LiveShareDialogFragment }?.view }
        TestSupport.idleUntil { dialog() != null }
        dialog()!!.findViewById<View>(R.id.iv_share_friends).performClick()
        TestSupport.idleUntil { shadowOf(room).peekNextStartedActivity() != null }
        val share = shadowOf(room).nextStartedActivity
        assertEquals(RedEnvelopShareActivity::class.java.name, share.component!!.className)
        val content = JSONObject(share.getStringExtra("shareContent")!!)
        assertEquals(100, content.getJSONObject("packet").getInt("total"))
        assertEquals("Carol", content.getJSONObject("packager").getString("name"))
        assertEquals("L1", content.getJSONObject("live").getString("liveId"))
        assertEquals("Alice", content.getJSONObject("live").getJSONObject("owner").getString("name"))
        assertFalse(Robolectric.buildActivity(RedEnvelopShareActivity::class.java, share).setup().get().isFinishing)
    }

    /** An envelope sent in the room shows, and opening it grabs coins. */
    @Test
    fun grabRedEnvelope() {
        val room = LiveTestSupport.enter("L1", 10001)
        LiveTestSupport.call(10003, "POST", "v1/live/redpacket", "{\"type\":1,\"total\":100,\"count\":10,\"liveId\":\"L1\",\"themeId\":1}")
        val panel = { room.supportFragmentManager.fragments.firstOrNull { it is LiveRedEnvelopeFragment }?.view }
        TestSupport.idleUntil { panel()?.findViewById<TextView>(R.id.tv_user_name)?.text == "Carol" }
        panel()!!.findViewById<View>(R.id.iv_open).performClick()
        TestSupport.idleUntil { Wallets.balance(10002) == 1010 }
        TestSupport.idleUntil { panel()!!.findViewById<View>(R.id.fl_red_envelope_open).visibility == View.VISIBLE }
    }
}
