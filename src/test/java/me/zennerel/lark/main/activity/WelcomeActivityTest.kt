package me.zennerel.lark.main.activity

import android.content.Intent
import kotlinx.android.synthetic.main.activity_welcome.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.model.main.ADs
import me.zennerel.lark.TestSupport
import me.zennerel.user.account.activity.PhoneLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AccountRoutes

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
    }

    /** Welcome's sign-in button opens the phone sign-in. */
    @Test
    fun signInButtonOpensPhoneLogin() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        activity.tv_welcome_login.performClick()
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** The ad that the launch hands on is reported as clicked, then its page opens with the ad id. */
    @Test
    fun adFromLaunchIsReportedAndOpened() {
        val ad = ADs.AD().apply { adsId = 1; link = "https://www.app.example/ads/1" }
        val intent = Intent(RuntimeEnvironment.getApplication(), WelcomeActivity::class.java).putExtra("ad", ad)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("https://www.app.example/ads/1?ads_id=1", page.getStringExtra("url"))
        assertEquals(1, AccountRoutes.adClicks[1])
        assertTrue(!activity.intent.hasExtra("ad"))
    }
}
