package me.zennerel.live.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import kotlinx.android.synthetic.main.live_activity_create.*
import kotlinx.android.synthetic.main.live_activity_setting_label.*
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.lark.TestSupport
import me.zennerel.live.LiveTestSupport
import me.zennerel.live.clickAt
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
import server.LiveRoutes

@RunWith(RobolectricTestRunner::class)
class LiveSettingsScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10004)
    }

    /** The create-room screen as the Live tab's create button opens it, with the user's live settings. */
    private fun openCreateScreen(): LiveCreateActivity {
        val main = LiveTestSupport.openMain()
        main.findViewById<android.view.View>(me.zennerel.lark.R.id.tv_create_live).performClick()
        TestSupport.idleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == LiveCreateActivity::class.java.name }
        return Robolectric.buildActivity(LiveCreateActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** From the Live tab, going live with a topic (and the label of the user's settings) creates the room and opens it. */
    @Test
    fun createLiveOpensTheRoom() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        LiveRoutes.settings[10004] = LiveRoutes.Settings(mainId = 2, subId = 21)
        val screen = openCreateScreen()
        screen.et_live_topic.setText("深夜树洞")
        screen.tv_start_live.performClick()
        TestSupport.idleUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == LiveActivity::class.java.name }
        val live = LiveRoutes.lives.values.single { it.ownerId == 10004 }
        assertEquals("深夜树洞", live.topic)
        assertEquals(live.liveId, shadowOf(screen).nextStartedActivity.getParcelableExtra<LiveInfo>("liveInfo")?.liveId)
    }

    /** A second tap on Start while the first one's requests are still out creates the room once. */
    @Test
    fun secondStartTapWhileCreatingIsIgnored() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        LiveRoutes.settings[10004] = LiveRoutes.Settings(mainId = 2, subId = 21)
        val screen = openCreateScreen()
        screen.et_live_topic.setText("深夜树洞")
        screen.tv_start_live.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(1100)
        screen.tv_start_live.performClick()
        TestSupport.idleUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == LiveActivity::class.java.name }
        assertEquals(1, LarkServer.calls.count { it == "POST /v1/lives/settings" })
    }

    /** Closing the screen works after it was recreated during a cover upload, which ended with the old screen. */
    @Test
    fun closeAfterRecreateDuringUpload() {
        val controller = Robolectric.buildActivity(LiveCreateActivity::class.java, Intent(app, LiveCreateActivity::class.java)).setup()
        controller.get().presenter.uploadCover(java.io.File.createTempFile("cover", ".jpg").path)
        val screen = controller.recreate().get()
        screen.iv_close.performClick()
        assertTrue(screen.isFinishing)
    }

    /** Picking a main label, then one of its sub labels, hands both back. */
    @Test
    fun pickLabel() {
        val intent = Intent(app, LiveSettingLabelActivity::class.java).putExtra("mainLabelId", 1).putExtra("subLabelId", 11)
        val screen = Robolectric.buildActivity(LiveSettingLabelActivity::class.java, intent).setup().get()
        TestSupport.idleUntil { screen.rv_label_primary.adapter?.itemCount == 3 }
        screen.rv_label_primary.clickAt(1)
        screen.rv_label_secondary.clickAt(1)
        assertEquals("情感 - 读书", screen.tv_current_label.text.toString())
        screen.findViewById<android.view.View>(me.zennerel.lark.R.id.iv_back).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(22, shadowOf(screen).resultIntent.getIntExtra("subLabelId", 0))
    }
}
