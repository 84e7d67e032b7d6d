package me.zennerel.user.account.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import app.main.core.UserSession
import app.util.FileNameHelper
import kotlinx.android.synthetic.main.user_activity_complete_profile.*
import kotlinx.android.synthetic.main.user_activity_set_password.*
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.user.widget.DeletableEditText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AccountRoutes
import server.ServerData

/** Registration by phone: the number, the code, the password, the profile. */
@RunWith(RobolectricTestRunner::class)
class RegisterFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.server()
    }

    private fun verifyIntent(whatIntent: Int, phone: String) = Intent(app, VerifyCaptchaActivity::class.java)
            .putExtra("what_intent", whatIntent).putExtra("intentPhoneNumber", phone).putExtra("intentCountdownTime", 60000L)

    /** A new number gets its code and the code screen opens in register mode. */
    @Test
    fun registerAsksForCodeAndOpensVerify() {
        val intent = Intent(app, RegisterActivity::class.java).putExtra("intentPhoneNumber", "13900000009")
        val activity = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(R.id.tv_next).performClick()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val verify = shadowOf(activity).nextStartedActivity
        assertEquals(VerifyCaptchaActivity::class.java.name, verify.component?.className)
        assertEquals(1, verify.getIntExtra("what_intent", 0))
        assertEquals(6, AccountRoutes.smsCodes["13900000009"]?.length)
    }

    /** A number that has an account already asks before it is taken over. */
    @Test
    fun registeredNumberAsksFirst() {
        val intent = Intent(app, RegisterActivity::class.java).putExtra("intentPhoneNumber", "13800000001")
        val activity = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(R.id.tv_next).performClick()
        TestSupport.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(null, AccountRoutes.smsCodes["13800000001"])
    }

    /** The right code goes on to the password. */
    @Test
    fun verifiedCodeOpensSetPassword() {
        AccountRoutes.smsCodes["13900000009"] = "123456"
        val activity = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, verifyIntent(1, "13900000009")).setup().get()
        activity.findViewById<DeletableEditText>(R.id.icv).content = "123456"
        activity.findViewById<android.view.View>(R.id.tv_next).performClick()
        var next: Intent? = null
        TestSupport.idleUntil { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == SetPasswordActivity::class.java.name }?.also { next = it } != null }
        assertEquals("123456", next!!.getStringExtra("intentVerifyCode"))
    }

    private fun setPassword(whatIntent: Int, phone: String): SetPasswordActivity {
        AccountRoutes.smsCodes[phone] = "654321"
        val intent = Intent(app, SetPasswordActivity::class.java).putExtra("what_intent", whatIntent)
                .putExtra("intentPhoneNumber", phone).putExtra("intentVerifyCode", "654321")
        val activity = Robolectric.buildActivity(SetPasswordActivity::class.java, intent).setup().get()
        listOf(activity.det_new_password, activity.det_repeat_password).forEach { it.findViewById<EditText>(R.id.et_password).setText("abc123") }
        activity.tv_set_password_submit.performClick()
        return activity
    }

    /** Registering sets the password and signs the new account in to complete its profile. */
    @Test
    fun registerPasswordSignsInNewAccount() {
        val activity = setPassword(1, "13900000009")
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == CompleteUserProfileActivity::class.java.name }
        val account = ServerData.byMobile("13900000009")!!
        assertEquals(FileNameHelper.toFileName("abc123"), account.password)
        assertEquals(account.userId, UserSession.userId)
    }

    /** A reset by code changes the password of the number's account. */
    @Test
    fun resetPasswordByCode() {
        val activity = setPassword(2, "13800000003")
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals(FileNameHelper.toFileName("abc123"), ServerData.account(10003).password)
    }

    /** The new account's nickname and gender are registered and the main screen opens. */
    @Test
    fun completeProfileRegisters() {
        val account = ServerData.addAccount("", "13900000009")
        AccountRoutes.incomplete.add(account.userId)
        TestSupport.signIn(account.userId)
        val activity = Robolectric.buildActivity(CompleteUserProfileActivity::class.java).setup().get()
        activity.et_complete_nickname.setText("Erin")
        activity.tv_complete_gender.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        activity.tv_complete_submit.performClick()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals("Erin", account.name)
        assertEquals(2, account.gender)
        assertEquals(false, account.userId in AccountRoutes.incomplete)
    }

    /** Binding a phone checks its code and binds it to the signed-in account. */
    @Test
    fun bindPhoneByCode() {
        TestSupport.signIn(10004)
        val get = Robolectric.buildActivity(GetCaptchaActivity::class.java, Intent(app, GetCaptchaActivity::class.java).putExtra("what_intent", 3)).setup().get()
        get.findViewById<DeletableEditText>(R.id.det_phone_number).content = "13900000008"
        get.findViewById<android.view.View>(R.id.tv_next).performClick()
        TestSupport.idleUntil { shadowOf(get).peekNextStartedActivity() != null }
        val started = shadowOf(get).nextStartedActivityForResult
        assertEquals(40113, started.requestCode)
        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, started.intent).setup().get()
        verify.findViewById<DeletableEditText>(R.id.icv).content = AccountRoutes.smsCodes["13900000008"]!!
        verify.findViewById<android.view.View>(R.id.tv_next).performClick()
        TestSupport.idleUntil { verify.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        assertEquals("13900000008", ServerData.account(10004).mobile)
    }

    /** A passed-in number with a country code but no number shows that code and an empty number. */
    @Test
    fun registerTakesCodeWithoutNumber() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java, Intent(app, RegisterActivity::class.java).putExtra("intentPhoneNumber", "852:")).setup().get()
        assertEquals("+852", activity.findViewById<TextView>(R.id.tv_country_code).text.toString())
        assertEquals("", activity.findViewById<DeletableEditText>(R.id.det_phone_number).content)
    }

    /** The code screen given a country code but no number shows that code and an empty number. */
    @Test
    fun getCaptchaTakesCodeWithoutNumber() {
        val intent = Intent(app, GetCaptchaActivity::class.java).putExtra("what_intent", 2).putExtra("intentPhoneNumber", "852:")
        val activity = Robolectric.buildActivity(GetCaptchaActivity::class.java, intent).setup().get()
        assertEquals("+852", activity.findViewById<TextView>(R.id.tv_country_code).text.toString())
        assertEquals("", activity.findViewById<DeletableEditText>(R.id.det_phone_number).content)
    }
}
