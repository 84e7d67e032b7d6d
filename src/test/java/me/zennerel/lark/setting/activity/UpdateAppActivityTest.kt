package me.zennerel.lark.setting.activity

import android.content.Intent
import android.view.View
import kotlinx.android.synthetic.main.activity_update.*
import me.zennerel.core.model.setting.UpdateInfo
import me.zennerel.core.service.CoreService
import me.zennerel.core.service.SynchronizeService
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AccountRoutes
import server.MomentsRoutes

@RunWith(RobolectricTestRunner::class)
class UpdateAppActivityTest {

    /** A forced update cannot be left; confirming downloads the new version, shows the progress and opens the installer on it. */
    @Test
    fun forcedUpdateStaysAndDownloads() {
        TestSupport.server()
        MomentsRoutes.files["lark.apk"] = "new version".toByteArray()
        val app = RuntimeEnvironment.getApplication()
        val info = UpdateInfo().apply { url = MomentsRoutes.url("lark.apk"); title = "3.2"; content = "Fixes"; isForced = true }
        val intent = Intent(app, UpdateAppActivity::class.java).putExtra("updateInfo", info)
        val activity = Robolectric.buildActivity(UpdateAppActivity::class.java, intent).setup().get()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.tv_wait.visibility)
        activity.tv_confirm.performClick()
        val service = shadowOf(app).nextStartedService
        assertEquals(SynchronizeService::class.java.name, service.component?.className)
        assertEquals(View.VISIBLE, activity.ll_downloading.visibility)
        assertFalse(activity.isFinishing)
        Robolectric.buildService(SynchronizeService::class.java, service).create().startCommand(0, 1)
        TestSupport.idleUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val installer = shadowOf(app).nextStartedActivity
        assertEquals("content", installer.data?.scheme)
        assertTrue(installer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("new version", app.contentResolver.openInputStream(installer.data!!)!!.reader().readText())
    }

    /** The service that the main screen starts asks for the version; a newer, forced one opens the update screen. */
    @Test
    fun newerVersionOpensUpdate() {
        TestSupport.server()
        TestSupport.signIn(10001)
        AccountRoutes.release = mapOf("version" to "300200", "url" to "http://localhost/lark.apk", "title" to "3.2", "content" to "Fixes", "isForced" to true)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val service = shadowOf(app).nextStartedService
        assertEquals(CoreService::class.java.name, service.component?.className)
        Robolectric.buildService(CoreService::class.java, service).create().startCommand(0, 1)
        TestSupport.idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == UpdateAppActivity::class.java.name }
        val info = shadowOf(app).nextStartedActivity.getParcelableExtra<UpdateInfo>("updateInfo")!!
        assertEquals("http://localhost/lark.apk", info.url)
        assertTrue(info.isForced)
    }
}
