package me.zennerel.call.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import app.call.base.CallSession
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.live.LiveTestSupport
import me.zennerel.moments.Screens
import me.zennerel.user.userinfo.activity.RelationshipListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /**
     * From the Mine tab's friends: the call is allowed and Bob's answer connects it; its length from his answer
     * to Alice's hang-up goes to the server's call records and her call history, and its signals leave no messages.
     */
    @Test
    fun callFromFriendsIsRecorded() {
        ImTestSupport.start(10001)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = LiveTestSupport.openMain()
        main.findViewById<View>(R.id.fl_tab_mine).performClick()
        val mine = main.supportFragmentManager.findFragmentByTag("tab3")!!.view!!
        mine.findViewById<View>(R.id.ll_buddy).performClick()
        val friends = Screens.start(RelationshipListActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = friends.findViewById<SwipeRefreshTableView>(R.id.swipe_buddy_list).recyclerView
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        Screens.row(list, 0).findViewById<View>(R.id.iv_buddy_call).performClick()
        val activity = Screens.start(CallOutActivity::class.java, shadowOf(friends).nextStartedActivity)
        TestSupport.idleUntil { CallSession.joined }
        val record = CallRoutes.records.last()
        assertTrue(record.from == 10001 && record.to == 10002 && record.seconds == 0)
        val answer = TIMMessage()
        answer.addElement(TIMCustomElem().apply { data = """{"type":"call","action":"answer","channel":"${record.channel}"}""".toByteArray() })
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "10002", "10002", answer, true)
        TestSupport.idleUntil { activity.findViewById<View>(R.id.ll_action_container).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_calling).visibility)
        CallRoutes.now = { record.answered + 65 }
        activity.findViewById<View>(R.id.iv_hangup).performClick()
        TestSupport.idleUntil { activity.isFinishing && record.seconds == 65 }
        assertNull(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").lastMsg)
        mine.findViewById<View>(R.id.fl_call_record).performClick()
        val history = Screens.start(CallHistoryActivity::class.java, shadowOf(main).nextStartedActivity)
        val calls = history.findViewById<SwipeRefreshTableView>(R.id.table_view_new_call_record_list).recyclerView
        TestSupport.idleUntil { calls.adapter?.itemCount == 3 }
        assertEquals("01:05", Screens.row(calls, 0).findViewById<TextView>(R.id.tv_duration).text.toString())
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

    /** The call screen restored after its call has ended asks for a new call and joins it. */
    @Test
    fun restoredAfterTheCallEndedCallsAgain() {
        val first = call()
        TestSupport.idleUntil { CallSession.joined }
        first.findViewById<View>(R.id.iv_hangup).performClick()
        TestSupport.idleUntil { first.isFinishing && !CallSession.active }
        Robolectric.buildActivity(CallOutActivity::class.java, first.intent).setup(Bundle())
        TestSupport.idleUntil { CallSession.joined }
    }
}
