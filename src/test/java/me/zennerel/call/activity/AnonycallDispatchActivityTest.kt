package me.zennerel.call.activity

import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnonycallDispatchActivityTest {

    /** CALL-05: the server matches someone else, and the call to them starts. */
    @Test
    fun matchesAndCalls() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val activity = Screens.start(AnonycallDispatchActivity::class.java)
        TestSupport.idleUntil { activity.isFinishing }
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(CallOutActivity::class.java.name, call.component?.className)
        assertEquals(10002, call.getIntExtra("userId", 0))
    }
}
