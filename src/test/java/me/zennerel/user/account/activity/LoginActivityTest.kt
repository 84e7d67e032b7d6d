package me.zennerel.user.account.activity

import android.os.Looper
import android.support.v7.app.AlertDialog
import app.main.core.UserSession
import app.util.FileNameHelper
import kotlinx.android.synthetic.main.user_activity_login.*
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
        ServerData.account(10002).password = FileNameHelper.toFileName("bob123")
    }

    private fun login(phone: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.et_phone.content = phone
        activity.det_password.findViewById<android.widget.EditText>(me.zennerel.lark.R.id.et_password).setText(password)
        activity.btn_login.performClick()
        return activity
    }

    /** Phone and password sign the account in. */
    @Test
    fun passwordSignsIn() {
        val activity = login("13800000002", "bob123")
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals(10002, UserSession.userId)
    }

    /** A wrong password offers to find the password; an unknown phone offers to register. */
    @Test
    fun refusalsOpenTheirDialogs() {
        val first = login("13800000002", "wrong123")
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val find = shadowOf(first).nextStartedActivity
        assertEquals(2, find.getIntExtra("what_intent", 0))
        val unknown = login("13911112222", "abc123")
        TestSupport.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it != dialog }?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val register = shadowOf(unknown).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, register.component?.className)
        assertTrue(UserSession.userId <= 0)
    }
}
