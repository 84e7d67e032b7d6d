package me.zennerel.lark

import android.app.NotificationManager
import android.content.Context
import app.crash.CrashHandler
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LarkAppTest {

    /** The application starts its crash handler and the notification channel. */
    @Test
    fun startInstallsCrashHandlerAndNotificationChannel() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is LarkApp)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(nm.getNotificationChannel("lark_channel"))
    }
}
