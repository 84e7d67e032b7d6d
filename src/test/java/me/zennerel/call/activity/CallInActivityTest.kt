package me.zennerel.call.activity

import android.Manifest
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import app.call.base.CallSession
import app.core.AppStateUtils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CallInActivityTest {

    @After
    fun endCall() = CallSession.end()

    private fun ring(): CallInActivity {
        TestSupport.server()
        TestSupport.signIn(10001)
        TIMManager.getInstance().login("10001", "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, "10002")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val invite = TIMMessage()
        invite.addElement(TIMCustomElem().apply { data = """{"type":"call","action":"invite","channel":"call_10002_10001_1"}""".toByteArray() })
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "10002", "10002", invite)
        TestSupport.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return Screens.start(CallInActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    private fun lastSent() = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").lastMsg.getElement(0)

    /** CALL-02: Bob's invite opens the incoming call; answered, it joins his channel, tells him and counts its time; hanging up ends it. */
    @Test
    fun answerThenHangUp() {
        val activity = ring()
        TestSupport.idleUntil { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == "Bob" }
        activity.findViewById<View>(R.id.iv_answer_call).performClick()
        TestSupport.idleUntil { activity.findViewById<View>(R.id.ll_action_container).visibility == View.VISIBLE }
        assertTrue(String((lastSent() as TIMCustomElem).data).let { it.contains("\"answer\"") && it.contains("call_10002_10001_1") })
        assertEquals("00:00", activity.findViewById<TextView>(R.id.tv_call_duration).text.toString())
        assertTrue(AppStateUtils.isInCall())
        activity.findViewById<View>(R.id.iv_hangup).performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertFalse(CallSession.active)
        assertFalse(AppStateUtils.isInCall())
    }

    /** A call refused with a ready reply sends that reply to the caller and closes. */
    @Test
    fun rejectWithReply() {
        val activity = ring()
        activity.findViewById<View>(R.id.tv_reject_message).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        TestSupport.idleUntil { activity.isFinishing }
        TestSupport.idleUntil { TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").lastMsg?.getElement(0) is TIMCustomElem }
        val msgs = ArrayList<com.tencent.imsdk.TIMMessage>()
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").getLocalMessage(5, null, object : com.tencent.imsdk.TIMValueCallBack<List<com.tencent.imsdk.TIMMessage>> {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess(t: List<com.tencent.imsdk.TIMMessage>) { msgs.addAll(t) }
        })
        TestSupport.idleUntil { msgs.isNotEmpty() }
        assertEquals(activity.resources.getStringArray(R.array.call_reject_arrays)[1], msgs.mapNotNull { it.getElement(0) as? TIMTextElem }.first().text)
    }
}
