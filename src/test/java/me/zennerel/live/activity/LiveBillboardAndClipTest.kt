package me.zennerel.live.activity

import android.content.Intent
import android.view.View
import android.webkit.WebView
import kotlinx.android.synthetic.main.live_activity_billboard.*
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import server.LiveRoutes
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LiveBillboardAndClipTest {

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10002)
    }

    /** The billboard shows the income ranking page, and the spending one from the menu. */
    @Test
    fun billboardPages() {
        val screen = Robolectric.buildActivity(LiveBillboardActivity::class.java).setup().get()
        val page = { shadowOf(screen.vp_container.getChildAt(0) as WebView).lastLoadedUrl ?: "" }
        TestSupport.idleUntil { page().contains("type=1&consume=0") }
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_billboard_out))
        assertTrue(page().contains("type=1&consume=1"))
    }

    /** A recorded clip's share screen uploads the clip for a share, then says the app is missing. */
    @Test
    fun shareRecordedClip() {
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveVideoShareActivity::class.java).putExtra("liveId", "L1")
                .putExtra("isOwner", false).putExtra("ownerName", "Alice").putExtra("videoPath", clip.path).putExtra("mp4Path", clip.path)
        val screen = Robolectric.buildActivity(LiveVideoShareActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.v_pw_weibo_share).performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.toast_weibo_not_installed) }
        screen.findViewById<View>(R.id.v_qq_share).performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.toast_qq_not_installed) }
        assertTrue(LiveRoutes.shares.isEmpty())
    }
}
