package me.zennerel.call.activity

import android.Manifest
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.call.base.CallSession
import app.core.AppStateUtils
import app.im.common.message.MessageHelper
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.live.LiveTestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.CallRecord
import server.CallRoutes

@RunWith(RobolectricTestRunner::class)
class CallInActivityTest {

    @After
    fun endCall() = CallSession.end()

    @Before
    fun setUp() {
        ImTestSupport.start(10001)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** Bob calls Alice (the server holds his call): his invite comes as an online message and opens the incoming call. */
    private fun ring(): CallInActivity {
        CallRoutes.records.add(CallRecord(10002, 10001, CallRoutes.now(), 0, false, "call_10002_10001_1"))
        val invite = TIMMessage()
        invite.addElement(TIMCustomElem().apply { data = """{"type":"call","action":"invite","channel":"call_10002_10001_1"}""".toByteArray() })
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "10002", "10002", invite, true)
        TestSupport.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val activity = Screens.start(CallInActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        TestSupport.idleUntil { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == "Bob" }
        return activity
    }

    /** Bob's invite opens the incoming call; answered, it joins his channel, tells him (the server hears it) and counts its time; hanging up ends it. */
    @Test
    fun answerThenHangUp() {
        val activity = ring()
        activity.findViewById<View>(R.id.iv_answer_call).performClick()
        TestSupport.idleUntil { activity.findViewById<View>(R.id.ll_action_container).visibility == View.VISIBLE }
        TestSupport.idleUntil { CallRoutes.records.last().answered > 0 }
        assertEquals("00:00", activity.findViewById<TextView>(R.id.tv_call_duration).text.toString())
        assertTrue(AppStateUtils.isInCall())
        activity.findViewById<View>(R.id.iv_hangup).performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertFalse(CallSession.active)
        assertFalse(AppStateUtils.isInCall())
    }

    /**
     * From the Live tab, a call refused with a ready reply: the reply reaches Bob as a chat message with Alice's name
     * and avatar; in her Chats tab his row shows it under his name, and the call's signals left no rows.
     */
    @Test
    fun rejectWithReply() {
        val main = LiveTestSupport.openMain()
        val activity = ring()
        activity.findViewById<View>(R.id.tv_reject_message).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        TestSupport.idleUntil { activity.isFinishing }
        val reply = activity.resources.getStringArray(R.array.call_reject_arrays)[1]
        TestSupport.idleUntil { ImTestSupport.lastOf(10002, TIMConversationType.C2C, "10001") != null }
        val got = ImTestSupport.lastOf(10002, TIMConversationType.C2C, "10001")!!
        assertEquals(reply, (got.getElement(0) as TIMTextElem).text)
        assertEquals("Alice", MessageHelper.fields(got).optString("name"))
        assertEquals("avatar/alice.png", MessageHelper.fields(got).optString("avatar"))
        main.selectTab(2)
        val list = main.supportFragmentManager.findFragmentByTag("tab2")!!.view!!.findViewById<RecyclerView>(R.id.rv_conversation)
        TestSupport.idleUntil { list.adapter?.itemCount == 2 }
        assertEquals("Bob", Screens.row(list, 1).findViewById<TextView>(R.id.name).text.toString())
        assertEquals(reply, Screens.row(list, 1).findViewById<TextView>(R.id.content).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_chat_unread).visibility)
    }
}
