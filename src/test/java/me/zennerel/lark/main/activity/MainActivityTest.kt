package me.zennerel.lark.main.activity

import android.Manifest
import android.support.v7.widget.RecyclerView
import android.view.View
import app.router.AdRouter
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_mine.*
import me.zennerel.core.model.main.MainBundle
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.fragment.TabLiveIndexFragment
import me.zennerel.lark.main.fragment.TabMineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LarkServer
import server.Relations
import app.redtheme.data.EventHub
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.userinfo.activity.EditLabelsActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10001)
        EventHub.saveUserModel(PWUserModel().apply { userId = 10001; name = "Alice"; mobile = "13800000001" }).blockingFirst()
    }

    /** The intent the app builds for the main screen (AdRouter), with an optional push bundle. */
    private fun start(bundle: MainBundle? = null): MainActivity {
        val launcher = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        AdRouter.setIntent(bundle)
        AdRouter.open(launcher, false)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    }

    /** The main screen shows its four tabs, the live tab first. */
    @Test
    fun mainScreenHasFourTabs() {
        val activity = start()
        assertEquals(4, listOf(activity.fl_tab_live, activity.fl_tab_moments, activity.fl_tab_conversation, activity.fl_tab_mine).count { it.visibility == View.VISIBLE })
        assertEquals(0, activity.currentTab)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("tab0") is TabLiveIndexFragment)
    }

    /** A live push ("mb") reaches the live tab, which opens its room; a chat push opens the conversations. */
    @Test
    fun pushBundlePicksTheTab() {
        val chat = start(MainBundle().apply { pushType = MainBundle.PUSH_TYPE_CHAT; userId = "10002" })
        assertEquals(2, chat.currentTab)
        val live = start(MainBundle().apply { pushType = MainBundle.PUSH_TYPE_LIVE; extra = "{\"pushMsg\":\"{\\\"liveId\\\":\\\"L7\\\"}\"}" })
        assertEquals(0, live.currentTab)
        TestSupport.idleUntil { LarkServer.calls.contains("GET /v1/lives/L7") }
    }

    /** The mine tab shows the signed-in profile and its relation counts from the server. */
    @Test
    fun mineTabShowsProfileAndCounts() {
        val friends = Relations.friends(10001).size.toString()
        val activity = start()
        activity.fl_tab_mine.performClick()
        val mine = activity.supportFragmentManager.findFragmentByTag("tab3") as TabMineFragment
        TestSupport.idleUntil { mine.tv_drawer_name.text.toString() == "Alice" && mine.tv_friends_number.text.toString() == friends }
        assertEquals("ID: 10001", mine.tv_drawer_pwid.text.toString())
        assertNotNull(mine.presenter)
    }

    /** Labels saved from the mine tab show on its labels line at once. */
    @Test
    fun savedLabelsShowOnMineTab() {
        val activity = start()
        activity.fl_tab_mine.performClick()
        val mine = activity.supportFragmentManager.findFragmentByTag("tab3") as TabMineFragment
        TestSupport.idleUntil { mine.tv_self_labels.text.toString() == "修改自我描述" }
        mine.tv_self_labels.performClick()
        val edit = Robolectric.buildActivity(EditLabelsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val recommend = edit.findViewById<RecyclerView>(R.id.rcv_recommend_labels)
        TestSupport.idleUntil { recommend.findViewHolderForAdapterPosition(0) != null }
        recommend.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        edit.findViewById<View>(R.id.tv_save_labels).performClick()
        TestSupport.idleUntil { edit.isFinishing }
        TestSupport.idleUntil { mine.tv_self_labels.text.toString() == "Sports 1" }
    }

    /** From the Me tab: help asks for the camera; once it is allowed, the feedback screen opens. */
    @Test
    fun mineHelpOpensFeedbackAfterCamera() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestSupport.idleUntil { shadowOf(launch).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        activity.fl_tab_mine.performClick()
        (activity.supportFragmentManager.findFragmentByTag("tab3") as TabMineFragment).tv_user_help.performClick()
        assertEquals(2310, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(2310, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        TestSupport.idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == FeedbackActivity::class.java.name }
    }
}
