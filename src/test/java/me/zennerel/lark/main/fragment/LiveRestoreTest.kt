package me.zennerel.lark.main.fragment

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import app.router.AdRouter
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LiveRoutes

@RunWith(RobolectricTestRunner::class)
class LiveRestoreTest {

    /** An owner whose live is still on is asked to resume it; declining ends it. */
    @Test
    fun unfinishedLiveCanBeDropped() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val launcher = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        AdRouter.setIntent(null)
        AdRouter.open(launcher, false)
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestSupport.idleUntil { LiveRoutes.lives["L1"]!!.state == 2 }
        assertEquals(2, LiveRoutes.lives["L1"]!!.state)
    }
}
