package me.zennerel.call.activity

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import app.call.base.CallSession
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.CallRoutes
import server.ProfileRoutes
import server.Wallets

@RunWith(RobolectricTestRunner::class)
class CallOutActivityTest {

    @After
    fun endCall() = CallSession.end()

    private fun call(prepare: () -> Unit = {}): CallOutActivity {
        TestSupport.server()
        prepare()
        TestSupport.signIn(10001)
        TIMManager.getInstance().login("10001", "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        return Screens.start(CallOutActivity::class.java, Intent().putExtra("userId", 10002))
    }

    /** CALL-03: the call is allowed and recorded, the callee invited; their answer connects it. */
    @Test
    fun callIsAnsweredAndConnects() {
        val activity = call()
        TestSupport.idleUntil { CallSession.joined }
        assertTrue(CallRoutes.records.any { it.from == 10001 && it.to == 10002 && it.seconds == 0 })
        val invite = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").lastMsg.getElement(0) as TIMCustomElem
        assertTrue(String(invite.data).contains("\"invite\""))
        val answer = TIMMessage()
        answer.addElement(TIMCustomElem().apply { data = """{"type":"call","action":"answer","channel":"${CallSession.channel}"}""".toByteArray() })
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "10002", "10002", answer)
        TestSupport.idleUntil { activity.findViewById<View>(R.id.ll_action_container).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_calling).visibility)
        assertEquals("00:00", activity.findViewById<TextView>(R.id.tv_call_duration).text.toString())
        activity.findViewById<View>(R.id.iv_hangup).performClick()
        TestSupport.idleUntil { activity.isFinishing }
    }

    /** A callee priced above the caller's balance is not called: the low-balance dialog offers a recharge, cancel closes. */
    @Test
    fun lowBalanceOffersRecharge() {
        val activity = call {
            ProfileRoutes.profile(10002).callPrice = 20
            Wallets.pay(10001, Wallets.START - 10)
        }
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertTrue(CallRoutes.records.none { it.from == 10001 && it.to == 10002 && it.seconds == 0 })
    }
}
