package me.zennerel.live

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlinx.android.synthetic.main.live_activity.*
import kotlinx.android.synthetic.main.live_activity_red_envelope.*
import live.chat.adapter.LiveMessageAdapter
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import me.zennerel.live.fragment.LiveRedEnvelopeFragment
import me.zennerel.live.fragment.LiveSendRedEnvelopeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.LarkServer
import server.LiveRoutes
import server.Wallets

/** The rules the room's jobs rest on: blocked words and bans, short balances, envelopes already taken, envelope limits. */
@RunWith(RobolectricTestRunner::class)
class LiveRulesTest {

    /** A blocked word or a chat ban keeps a message from being sent. */
    @Test
    fun blockedWordsAndBanStopChat() {
        LiveTestSupport.start(10002)
        LiveRoutes.lives["L1"]!!.banWords.add("spam")
        val room = LiveTestSupport.enter("L1", 10001)
        TestSupport.idleUntil { room.presenter.banWords == listOf("spam") }
        room.sendChat("buy spam now")
        assertEquals("内容包含房间屏蔽词", ShadowToast.getTextOfLatestToast())
        LiveTestSupport.call(10001, "POST", "v1/lives/L1/guests/10002/ban", "{\"ban\":true}")
        TestSupport.idleUntil { (room.table_view_chat.adapter as LiveMessageAdapter).data.any { it.msgType == 902 } }
        room.sendChat("hello")
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast())
        assertFalse((room.table_view_chat.adapter as LiveMessageAdapter).data.any { it.msgType == 1 })
    }

    /** A gift the balance cannot pay offers tickets or a top-up, and nothing is paid. */
    @Test
    fun shortBalanceOffersTopUp() {
        LiveTestSupport.start(10002)
        Wallets.pay(10002, 995)
        val room = LiveTestSupport.enter("L1", 10001)
        room.presenter.sendGift(2, 1)
        TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(5, Wallets.balance(10002))
        assertTrue(LiveRoutes.lives["L1"]!!.given[10002] == 300L)
    }

    /** An envelope the user already opened elsewhere opens to the server's message and no coins. */
    @Test
    fun envelopeAlreadyTaken() {
        LiveTestSupport.start(10002)
        val room = LiveTestSupport.enter("L1", 10001)
        LiveTestSupport.call(10003, "POST", "v1/live/redpacket", "{\"type\":2,\"total\":50,\"count\":5,\"liveId\":\"L1\",\"themeId\":1}")
        val panel = { room.supportFragmentManager.fragments.firstOrNull { it is LiveRedEnvelopeFragment }?.view }
        TestSupport.idleUntil { panel()?.findViewById<TextView>(R.id.tv_user_name)?.text == "Carol" }
        val rpId = LiveRoutes.packets.keys.single()
        LiveTestSupport.call(10002, "POST", "v1/live/redpacket/$rpId")
        val balance = Wallets.balance(10002)
        panel()!!.findViewById<View>(R.id.iv_open).performClick()
        TestSupport.idleUntil { panel()!!.findViewById<TextView>(R.id.tv_no_money).visibility == View.VISIBLE }
        assertEquals("你已经抢过这个红包了", panel()!!.findViewById<TextView>(R.id.tv_no_money).text.toString())
        assertEquals(balance, Wallets.balance(10002))
    }

    /** A lucky envelope under 10 coins cannot be sent; tickets can cover a short balance once auto exchange is on. */
    @Test
    fun envelopeLimitsAndAutoExchange() {
        LiveTestSupport.start(10002)
        Wallets.pay(10002, 1000)
        LiveRoutes.tickets[10002] = 500
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveRedEnvelopeActivity::class.java).putExtra("redEnvelopeLiveId", "L1")
        val screen = Robolectric.buildActivity(LiveRedEnvelopeActivity::class.java, intent).setup().get()
        TestSupport.idleUntil { screen.supportFragmentManager.fragments.any { it is LiveSendRedEnvelopeFragment && it.arguments?.getInt("redEnvelopeType") == 0 && it.view != null } }
        val page = screen.supportFragmentManager.fragments.first { it is LiveSendRedEnvelopeFragment && it.arguments?.getInt("redEnvelopeType") == 0 }.view!!
        page.findViewById<EditText>(R.id.et_redbag_sum).setText("2")
        page.findViewById<EditText>(R.id.et_money_total).setText("5")
        TestSupport.idleUntil { true }
        assertFalse(page.findViewById<TextView>(R.id.v_send_redbag).isEnabled)
        page.findViewById<EditText>(R.id.et_money_total).setText("100")
        TestSupport.idleUntil { page.findViewById<TextView>(R.id.v_send_redbag).isEnabled }
        page.findViewById<View>(R.id.v_send_redbag).performClick()
        TestSupport.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestSupport.idleUntil { LiveRoutes.autoExchange[10002] == true }
        page.findViewById<View>(R.id.v_send_redbag).performClick()
        TestSupport.idleUntil { screen.isFinishing }
        assertEquals(400, LiveRoutes.tickets[10002])
        assertTrue(LarkServer.calls.count { it == "POST /v1/live/redpacket" } == 2)
    }
}
