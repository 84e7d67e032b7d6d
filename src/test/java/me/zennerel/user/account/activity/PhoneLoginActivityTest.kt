package me.zennerel.user.account.activity

import android.content.Intent
import app.main.core.UserSession
import kotlinx.android.synthetic.main.user_activity_phone_login.*
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AccountRoutes
import server.LarkServer

@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
    }

    /** Asks for a code for phone and returns it as the phone would receive it. */
    private fun requestCode(activity: PhoneLoginActivity, phone: String): String {
        activity.det_phone_number.content = phone
        activity.tip_words.performClick()
        TestSupport.idleUntil { AccountRoutes.smsCodes[phone] != null }
        return AccountRoutes.smsCodes[phone]!!
    }

    private fun open() = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()

    /** The code sent to a known phone signs its account in and opens the main screen. */
    @Test
    fun smsCodeSignsIn() {
        val activity = open()
        val code = requestCode(activity, "13800000001")
        activity.det_code_number.content = code
        activity.tv_next.performClick()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals(10001, UserSession.userId)
    }

    /** A wrong code signs no one in. */
    @Test
    fun wrongCodeIsRefused() {
        val activity = open()
        val code = requestCode(activity, "13800000002")
        activity.det_code_number.content = if (code == "111111") "222222" else "111111"
        activity.tv_next.performClick()
        TestSupport.idleUntil { LarkServer.calls.contains("POST /v1/accounts/login") && ShadowToast.getLatestToast() != null }
        assertFalse(shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name)
        assertFalse(UserSession.userId == 10002)
    }

    /** A phone without an account gets a new one, which first completes its profile. */
    @Test
    fun newPhoneCompletesProfile() {
        val activity = open()
        activity.det_code_number.content = requestCode(activity, "13900000009")
        activity.tv_next.performClick()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == CompleteUserProfileActivity::class.java.name }
    }

    /** WeChat sign-in with WeChat missing says so and asks the server nothing. */
    @Test
    fun wechatMissingIsToldAndNothingIsSent() {
        val activity = open()
        activity.iv_wechat_login.performClick()
        TestSupport.idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_wechat_not_installed), ShadowToast.getTextOfLatestToast())
        assertFalse(LarkServer.calls.any { it.contains("sns") })
    }

    /** The password sign-in is a menu away; "from" goes along. */
    @Test
    fun menuOpensPasswordLogin() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity::class.java).putExtra("from", 1)
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup().get()
        shadowOf(activity).clickMenuItem(R.id.menu_password)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra("from", 0))
    }
}
