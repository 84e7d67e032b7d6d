package me.zennerel.lark.setting.activity

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import app.main.core.UserSession
import app.redtheme.data.UserInfoRepository
import kotlinx.android.synthetic.main.user_activity_phone_login.*
import kotlinx.android.synthetic.main.user_activity_switch_account.tv_add_account
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.activity.WelcomeActivity
import me.zennerel.user.account.activity.PhoneLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AccountRoutes
import server.LarkServer
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class SwitchAccountActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
        for ((id, name) in listOf(10002 to "Bob", 10001 to "Alice")) {
            TestSupport.signIn(id)
            UserInfoRepository.login(PWUserModel().apply { userId = id; this.name = name }).blockingFirst()
        }
    }

    private fun rows(activity: SwitchAccountActivity): RecyclerView = activity.findViewById<RecyclerView>(R.id.rv_switch_account).apply {
        measure(0, 0); layout(0, 0, 1000, 2000)
    }

    /** The saved accounts are listed; a tap on another one switches to it and opens the main screen. */
    @Test
    fun tapSwitchesToSavedAccount() {
        val activity = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        val list = rows(activity)
        assertEquals(2, list.adapter?.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals(10002, UserSession.userId)
        assertEquals(true, ServerData.tokens.containsValue(10001))
    }

    /** After Add account (Carol signs in by code), a tap on Alice switches back to her without a new sign-in. */
    @Test
    fun switchesBackAfterAddingAccount() {
        val switcher = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        switcher.tv_add_account.performClick()
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java, shadowOf(switcher).nextStartedActivity).setup().get()
        login.det_phone_number.content = "13800000003"
        login.tip_words.performClick()
        TestSupport.idleUntil { AccountRoutes.smsCodes["13800000003"] != null }
        login.det_code_number.content = AccountRoutes.smsCodes["13800000003"]!!
        login.tv_next.performClick()
        TestSupport.idleUntil { shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals(10003, UserSession.userId)
        shadowOf(login).clearNextStartedActivities()
        val again = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        rows(again).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestSupport.idleUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        assertEquals(10001, UserSession.userId)
        assertEquals(true, ServerData.tokens.containsValue(10001))
    }

    /** Forgetting the signed-in account while the server is unreachable still forgets it here and signs out. */
    @Test
    fun forgetCurrentAccountOffline() {
        val activity = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        LarkServer.downMessage = "Back at 10:00"
        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(0, UserSession.userId)
        assertEquals(listOf(10002), UserInfoRepository.savedAccounts().map { it.userId })
    }

    /** An account whose session ended must sign in again; the current one stays. */
    @Test
    fun endedSessionAsksToSignInAgain() {
        ServerData.tokens.values.removeAll { it == 10002 }
        val activity = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        rows(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(10001, UserSession.userId)
    }
}
