package me.zennerel.call.activity

import app.call.base.CallSession
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.CallRoutes

@RunWith(RobolectricTestRunner::class)
class AnonycallDispatchActivityTest {

    @After
    fun endCall() = CallSession.end()

    /** The server matches someone else, and the call to them goes out anonymous, and is so recorded. */
    @Test
    fun matchesAndCalls() {
        TestSupport.server()
        TestSupport.signIn(10001)
        TIMManager.getInstance().login("10001", "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        val activity = Screens.start(AnonycallDispatchActivity::class.java)
        TestSupport.idleUntil { activity.isFinishing }
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(CallOutActivity::class.java.name, call.component?.className)
        assertEquals(10002, call.getIntExtra("userId", 0))
        Screens.start(CallOutActivity::class.java, call)
        TestSupport.idleUntil { CallSession.joined }
        assertTrue(CallRoutes.records.last().let { it.from == 10001 && it.to == 10002 && it.anonymous })
    }
}
