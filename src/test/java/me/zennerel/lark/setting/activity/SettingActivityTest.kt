package me.zennerel.lark.setting.activity

import android.Manifest
import android.support.v7.app.AlertDialog
import app.main.core.UserSession
import app.util.FileManager
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity
import kotlinx.android.synthetic.main.activity_settings1.*
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ServerData
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10001)
    }

    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /** The version and cache sizes show; clearing the voice cache empties it. */
    @Test
    fun cacheSizesShowAndClear() {
        File(FileManager.getAudioDir(), "a.amr").writeBytes(ByteArray(2048))
        val activity = open()
        TestSupport.idleUntil { activity.tv_audio_cache_size.text.contains("2") }
        assertTrue(activity.tv_version_name.text.startsWith("v"))
        activity.fl_voice_clear_cache.performClick()
        TestSupport.idleUntil { FileManager.getAudioDir().listFiles().isNullOrEmpty() && activity.tv_audio_cache_size.text.startsWith("0") }
    }

    /** Signing out ends the session on the server and here, and goes back to Welcome. */
    @Test
    fun logoutEndsTheSession() {
        val activity = open()
        activity.tv_logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(ServerData.tokens.containsValue(10001))
        assertEquals(0, UserSession.userId)
    }

    /** Each settings row opens its screen (privacy: notifications or the block list); feedback waits for the camera. */
    @Test
    fun rowsOpenTheirScreens() {
        val activity = open()
        activity.fl_privacy_and_notify.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        activity.fl_privacy_and_notify.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals(BlockListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.fl_about_us.performClick()
        assertEquals(AboutUsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.tv_switch_account.performClick()
        assertEquals(SwitchAccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.fl_feedback.performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity?.component)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(2310, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        TestSupport.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == FeedbackActivity::class.java.name }
    }
}
