package me.zennerel.lark.main.activity

import android.Manifest
import app.main.core.UserSession
import app.redtheme.data.EventHub
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LarkServer
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun launchAndWaitFor(screen: Class<*>): LaunchActivity {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == screen.name }
        return activity
    }

    /** A fresh start asks for the permissions, loads the hosts and reaches the Welcome screen. */
    @Test
    fun freshStartReachesWelcome() {
        val activity = launchAndWaitFor(WelcomeActivity::class.java)
        assertTrue(activity.isFinishing)
        TestSupport.idleUntil { LarkServer.calls.contains("GET /v1/sys/domains") }
    }

    /** A stored session is refreshed with the server, and the main screen opens for that user. */
    @Test
    fun storedSessionIsRefreshedAndOpensMain() {
        TestSupport.signIn(10001)
        launchAndWaitFor(MainActivity::class.java)
        assertTrue(LarkServer.calls.containsAll(listOf("POST /oauth/token", "GET /oauth/me")))
        assertEquals("Alice", EventHub.getUserModel().blockingFirst().name)
    }

    /** A session the server no longer knows (40101) is dropped: the user signs in again from Welcome. */
    @Test
    fun revokedSessionGoesBackToWelcome() {
        TestSupport.signIn(10001)
        ServerData.tokens.clear()
        launchAndWaitFor(WelcomeActivity::class.java)
        assertEquals(0, UserSession.userId)
    }

    /** An interrupted location request (no results) still moves on to the Welcome screen. */
    @Test
    fun interruptedLocationRequestMovesOn() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        activity.onRequestPermissionsResult(2308, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), IntArray(0))
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == WelcomeActivity::class.java.name }
    }
}
