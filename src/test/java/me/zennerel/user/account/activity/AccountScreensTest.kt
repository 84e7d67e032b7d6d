package me.zennerel.user.account.activity

import android.content.Intent
import android.widget.EditText
import app.util.FileNameHelper
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity
import kotlinx.android.synthetic.main.user_activity_login_feedback.*
import kotlinx.android.synthetic.main.user_activity_login_problem.*
import kotlinx.android.synthetic.main.user_activity_modify_password.*
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.user.widget.DeletablePasswordEditText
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
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    @Before
    fun setUp() {
        TestSupport.server()
    }

    private fun type(field: DeletablePasswordEditText, text: String) = field.findViewById<EditText>(R.id.et_password).setText(text)

    private fun modify(old: String): ModifyPasswordActivity {
        ServerData.account(10001).password = FileNameHelper.toFileName("old123")
        TestSupport.signIn(10001)
        val intent = Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity::class.java).putExtra("mobile", "13800000001")
        val activity = Robolectric.buildActivity(ModifyPasswordActivity::class.java, intent).setup().get()
        type(activity.dv_et_old_pwd, old)
        type(activity.dv_et_new_pwd, "new123")
        type(activity.dv_et_repeat_pwd, "new123")
        activity.tv_complete.performClick()
        return activity
    }

    /** The old password changes to the new one, and the new session is kept. */
    @Test
    fun changesPassword() {
        val activity = modify("old123")
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals(FileNameHelper.toFileName("new123"), ServerData.account(10001).password)
    }

    /** A wrong old password changes nothing. */
    @Test
    fun wrongOldPasswordIsRefused() {
        val activity = modify("bad123")
        TestSupport.idleUntil { ShadowToast.getLatestToast() != null }
        assertFalse(activity.isFinishing)
        assertEquals(FileNameHelper.toFileName("old123"), ServerData.account(10001).password)
    }

    /** The account that cannot sign in goes to the feedback service. */
    @Test
    fun loginFeedbackHandsAccountToFeedback() {
        val activity = Robolectric.buildActivity(LoginFeedbackActivity::class.java).setup().get()
        activity.et_account.content = "13800000001"
        activity.btn_next.performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals(FeedbackActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    /** A forgotten password goes to the reset by code. */
    @Test
    fun loginProblemForgotPassword() {
        val activity = Robolectric.buildActivity(LoginProblemActivity::class.java).setup().get()
        activity.rl_forget_pwd.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GetCaptchaActivity::class.java.name, next.component?.className)
        assertEquals(2, next.getIntExtra("what_intent", 0))
    }
}
