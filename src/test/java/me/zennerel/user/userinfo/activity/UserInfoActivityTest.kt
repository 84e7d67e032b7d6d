package me.zennerel.user.userinfo.activity

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMTextElem
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.live.LiveTestSupport
import me.zennerel.user.userinfo.fragment.DataInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ProfileRoutes
import server.Relations

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10004)
    }

    private fun open(userId: Int) = Robolectric.buildActivity(UserInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java).putExtra("tuid", userId)).setup().get()

    /** Dave likes Carol from her profile, then sends her a heart. */
    @Test
    fun likeAndHeart() {
        val act = open(10003)
        val relation = act.findViewById<TextView>(R.id.tv_profile_relation)
        TestSupport.idleUntil { relation.text == "喜欢" }
        act.findViewById<View>(R.id.ll_profile_relation).performClick()
        TestSupport.idleUntil { relation.text == "已喜欢" }
        assertTrue(Relations.follows(10004, 10003))
        act.findViewById<View>(R.id.fl_like).performClick()
        TestSupport.idleUntil { act.findViewById<TextView>(R.id.tv_like_num).text == "1" }
        assertEquals(1, ProfileRoutes.likes.count { it.to == 10003 })
    }

    /** After Dave likes Carol, the greeting dialog shows over her profile and sends her his greeting. */
    @Test
    fun greetingAfterLike() {
        ImTestSupport.start(10004)
        LiveTestSupport.openMain()
        val act = open(10003)
        val relation = act.findViewById<TextView>(R.id.tv_profile_relation)
        TestSupport.idleUntil { relation.text == "喜欢" }
        act.findViewById<View>(R.id.ll_profile_relation).performClick()
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("hello Carol")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { (ImTestSupport.lastOf(10003, TIMConversationType.C2C, "10004")?.getElement(0) as? TIMTextElem)?.text == "hello Carol" }
    }

    /** The data tab shows the user's name, id and motto; a friend's profile offers a message. */
    @Test
    fun dataTab() {
        val act = open(10001)
        TestSupport.idleUntil { act.findViewById<TextView>(R.id.tv_profile_relation).text == "发消息" }
        val data = act.supportFragmentManager.fragments.filterIsInstance<DataInfoFragment>().single()
        TestSupport.idleUntil { data.view?.findViewById<TextView>(R.id.tv_data_motto)?.text == "Hello from Alice" }
        assertEquals("Alice", data.view!!.findViewById<TextView>(R.id.tv_data_name).text)
        assertTrue(data.view!!.findViewById<TextView>(R.id.tv_data_id).text.endsWith("10001"))
    }

    /** The data tab shows the user's medals; a tap opens the achievements screen with them. */
    @Test
    fun medals() {
        val act = open(10001)
        val data = act.supportFragmentManager.fragments.filterIsInstance<DataInfoFragment>().single()
        TestSupport.idleUntil { data.view?.findViewById<TextView>(R.id.tv_data_medals)?.text == "Night owl  Chatterbox" }
        data.view!!.findViewById<View>(R.id.tv_data_medals).performClick()
        val next = shadowOf(act).nextStartedActivity
        val medals = Robolectric.buildActivity(UserAchievementActivity::class.java, next).setup().get()
        assertEquals("已获得2个成就", medals.findViewById<TextView>(R.id.tv_achievement_count).text)
    }

    /** One's own data tab shows one's call time, from the call records. */
    @Test
    fun ownCallTime() {
        TestSupport.signIn(10001)
        val act = open(10001)
        val data = act.supportFragmentManager.fragments.filterIsInstance<DataInfoFragment>().single()
        TestSupport.idleUntil { data.view?.findViewById<TextView>(R.id.tv_data_call)?.text == "3分57秒" }
    }

    /** One's own profile shows the new likes and no like button; a blocked user cannot be liked. */
    @Test
    fun ownAndBlocked() {
        TestSupport.signIn(10001)
        val own = open(10001)
        TestSupport.idleUntil { own.findViewById<TextView>(R.id.tv_like_num_add).text == "3" }
        assertEquals(View.GONE, own.findViewById<View>(R.id.fl_profile_relation).visibility)
        Relations.block(10003, 10001)
        val other = open(10003)
        TestSupport.idleUntil { other.findViewById<View>(R.id.fl_like).visibility == View.GONE }
    }
}
