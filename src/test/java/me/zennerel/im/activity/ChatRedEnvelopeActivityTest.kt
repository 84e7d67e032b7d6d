package me.zennerel.im.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.redtheme.data.EventHub
import me.zennerel.common.activity.WalletActivity
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ImRoutes
import server.Wallets

@RunWith(RobolectricTestRunner::class)
class ChatRedEnvelopeActivityTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    @Before
    fun setUp() = ImTestSupport.start(10001)

    private fun open(intent: Intent.() -> Intent): ChatRedEnvelopeActivity {
        val act = ImTestSupport.launch<ChatRedEnvelopeActivity>(Intent(RuntimeEnvironment.getApplication(), ChatRedEnvelopeActivity::class.java).intent())
        TestSupport.idleUntil { EventHub.LoginState.observeBalance().blockingFirst() == Wallets.START } // the wallet's answer is in
        return act
    }

    private fun send(act: ChatRedEnvelopeActivity, amount: String) {
        act.findViewById<EditText>(R.id.et_money_total).setText(amount)
        TestSupport.idleUntil { true }
        act.findViewById<View>(R.id.v_send_redbag).performClick()
    }

    /** Alice pays Bob 100; the envelope comes back to the chat with its id and leave word. */
    @Test
    fun sendToUser() {
        val act = open { putExtra("receiverId", 10002) }
        act.findViewById<EditText>(R.id.et_redbag_leaveword).setText("enjoy")
        send(act, "100")
        assertEquals(act.getString(R.string.send_red_envelope, 100), act.findViewById<TextView>(R.id.v_send_redbag).text)
        TestSupport.idleUntil { act.isFinishing }
        val packet = ImRoutes.packets.values.single()
        assertEquals(10002, packet.receiverId)
        assertEquals(Wallets.START - 100, Wallets.balance(10001))
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals(packet.rpId, shadowOf(act).resultIntent.getIntExtra("rpId", 0))
        assertEquals("enjoy", shadowOf(act).resultIntent.getStringExtra("content"))
    }

    /** Alice picks a style from the server's styles; the envelope is sent in it. */
    @Test
    fun sendInPickedStyle() {
        val act = open { putExtra("receiverId", 10002) }
        act.findViewById<View>(R.id.tv_red_envelope_style).performClick()
        TestSupport.idleUntil { shadowOf(act).peekNextStartedActivityForResult() != null }
        val styles = shadowOf(act).nextStartedActivityForResult
        val picker = ImTestSupport.launch<RedEnvelopeStyleListActivity>(styles.intent)
        val list = picker.findViewById<RecyclerView>(R.id.v_recycler_packets)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val icons = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.v_recycler_packet_icon)
        icons.measure(0, 0); icons.layout(0, 0, 1080, 300)
        icons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_packet_icon).performClick()
        shadowOf(act).receiveResult(styles.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("Lark", act.findViewById<TextView>(R.id.tv_red_envelope_style).text)
        send(act, "100")
        TestSupport.idleUntil { act.isFinishing }
        assertEquals("rp/icon_gold.png", ImRoutes.packets.values.single().icon)
    }

    /** More than the balance offers the wallet instead, and nothing is paid. */
    @Test
    fun shortBalanceOffersWallet() {
        val act = open { putExtra("roomId", "room1") }
        send(act, "5000")
        TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { true }
        assertEquals(WalletActivity::class.java.name, shadowOf(act).nextStartedActivityForResult.intent.component!!.className)
        assertFalse(act.isFinishing)
        assertEquals(Wallets.START, Wallets.balance(10001))
        assertEquals(0, ImRoutes.packets.size)
    }
}
