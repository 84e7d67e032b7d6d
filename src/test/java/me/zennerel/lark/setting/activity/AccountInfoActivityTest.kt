package me.zennerel.lark.setting.activity

import android.Manifest
import app.core.common.ResultCode
import app.json.rx.RxBus
import app.redtheme.data.EventHub
import kotlinx.android.synthetic.main.activity_accounts_bind.*
import kotlinx.android.synthetic.main.activity_settings1.fl_account_info
import me.zennerel.core.event.user.SocialEvent
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.user.account.activity.GetCaptchaActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AccountRoutes
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class AccountInfoActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** A start with userId's stored session (which refreshes the user from the server), then Settings → Account info. */
    private fun open(userId: Int): AccountInfoActivity {
        TestSupport.signIn(userId)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestSupport.idleUntil { shadowOf(launch).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name &&
                EventHub.getUserModel().blockingFirst().city != null }
        shadowOf(launch).clearNextStartedActivities()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.fl_account_info.performClick()
        return Robolectric.buildActivity(AccountInfoActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    /** After a start, the bound phone shows masked and the real-name state comes from the server. */
    @Test
    fun showsPhoneAndCertification() {
        val activity = open(10001)
        TestSupport.idleUntil { activity.tv_bind_certification.text.isNotEmpty() && activity.tv_bind_phone_status.text.isNotEmpty() }
        assertEquals("138****0001", activity.tv_bind_phone_status.text.toString())
        assertEquals("已认证", activity.tv_bind_certification.text.toString())
    }

    /** Without a phone, its row starts the binding by code. */
    @Test
    fun unboundPhoneStartsBinding() {
        ServerData.account(10004).mobile = ""
        val activity = open(10004)
        TestSupport.idleUntil { activity.tv_bind_phone_status.text.isNotEmpty() }
        activity.fl_bind_phone.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GetCaptchaActivity::class.java.name, started.intent.component?.className)
        assertEquals(3, started.intent.getIntExtra("what_intent", 0))
        assertEquals(40113, started.requestCode)
    }

    /** WeChat is missing, which the row says; a WeChat sign-in that comes back rebinds the account on the server. */
    @Test
    fun bindsWeChat() {
        val activity = open(10001)
        activity.fl_bind_we_chat.performClick()
        assertEquals(activity.getString(R.string.not_wechat_tip), ShadowToast.getTextOfLatestToast())
        RxBus.get().post(SocialEvent(ResultCode.SUCCESS.value, "wx-open-1", "wx-token", "wx-union"))
        TestSupport.idleUntil { AccountRoutes.snsTypes[10001] == 4 && activity.tv_bind_we_chat_status.text.toString() == "已绑定" }
    }
}
