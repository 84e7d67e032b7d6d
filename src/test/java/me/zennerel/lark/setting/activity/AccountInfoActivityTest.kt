package me.zennerel.lark.setting.activity

import app.core.common.ResultCode
import app.json.rx.RxBus
import app.redtheme.data.EventHub
import kotlinx.android.synthetic.main.activity_accounts_bind.*
import me.zennerel.core.event.user.SocialEvent
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.user.account.activity.GetCaptchaActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AccountRoutes

@RunWith(RobolectricTestRunner::class)
class AccountInfoActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
    }

    private fun open(userId: Int, mobile: String): AccountInfoActivity {
        TestSupport.signIn(userId)
        EventHub.saveUserModel(PWUserModel().apply { this.userId = userId; this.mobile = mobile; snsType = 3 }).blockingFirst()
        return Robolectric.buildActivity(AccountInfoActivity::class.java).setup().get()
    }

    /** ACC-11: the bound phone shows masked and the real-name state comes from the server. */
    @Test
    fun showsPhoneAndCertification() {
        val activity = open(10001, "13800000001")
        TestSupport.idleUntil { activity.tv_bind_certification.text.isNotEmpty() && activity.tv_bind_phone_status.text.isNotEmpty() }
        assertEquals("138****0001", activity.tv_bind_phone_status.text.toString())
        assertEquals("已认证", activity.tv_bind_certification.text.toString())
    }

    /** ACC-12: without a phone, its row starts the binding by code. */
    @Test
    fun unboundPhoneStartsBinding() {
        val activity = open(10004, "")
        TestSupport.idleUntil { activity.tv_bind_phone_status.text.isNotEmpty() }
        activity.fl_bind_phone.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GetCaptchaActivity::class.java.name, started.intent.component?.className)
        assertEquals(3, started.intent.getIntExtra("what_intent", 0))
        assertEquals(40113, started.requestCode)
    }

    /** ACC-13: WeChat is missing, which the row says; a WeChat sign-in that comes back rebinds the account on the server. */
    @Test
    fun bindsWeChat() {
        val activity = open(10001, "13800000001")
        activity.fl_bind_we_chat.performClick()
        assertEquals(activity.getString(R.string.not_wechat_tip), ShadowToast.getTextOfLatestToast())
        RxBus.get().post(SocialEvent(ResultCode.SUCCESS.value, "wx-open-1", "wx-token", "wx-union"))
        TestSupport.idleUntil { AccountRoutes.snsTypes[10001] == 4 && activity.tv_bind_we_chat_status.text.toString() == "已绑定" }
    }
}
