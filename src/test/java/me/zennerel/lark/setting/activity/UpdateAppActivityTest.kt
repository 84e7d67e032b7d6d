package me.zennerel.lark.setting.activity

import android.content.Intent
import android.view.View
import kotlinx.android.synthetic.main.activity_update.*
import me.zennerel.core.model.setting.UpdateInfo
import me.zennerel.core.service.SynchronizeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateAppActivityTest {

    /** SET-07: a forced update cannot be left; confirming downloads the new version and shows the progress. */
    @Test
    fun forcedUpdateStaysAndDownloads() {
        val info = UpdateInfo().apply { url = "http://localhost/lark.apk"; title = "3.2"; content = "Fixes"; isForced = true }
        val intent = Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity::class.java).putExtra("updateInfo", info)
        val activity = Robolectric.buildActivity(UpdateAppActivity::class.java, intent).setup().get()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.tv_wait.visibility)
        activity.tv_confirm.performClick()
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(SynchronizeService::class.java.name, service.component?.className)
        assertEquals("http://localhost/lark.apk", service.getStringExtra("apk_url"))
        assertEquals(View.VISIBLE, activity.ll_downloading.visibility)
        assertFalse(activity.isFinishing)
    }
}
