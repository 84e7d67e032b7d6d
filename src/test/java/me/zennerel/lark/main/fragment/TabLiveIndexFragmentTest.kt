package me.zennerel.lark.main.fragment

import android.view.View
import app.router.AdRouter
import kotlinx.android.synthetic.main.fragment_index.*
import kotlinx.android.synthetic.main.live_fragment_fresh.*
import live.chat.adapter.LiveCoupleAdapter
import me.zennerel.core.model.main.MainBundle
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.activity.WelcomeActivity
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.fragment.LiveRecommendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabLiveIndexFragmentTest {

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10001)
    }

    private fun start(bundle: MainBundle? = null): MainActivity {
        val launcher = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        AdRouter.setIntent(bundle)
        AdRouter.open(launcher, false)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    }

    /** START-05: the live tab shows its list pages, the recommended rooms from the server, and the followed rooms' bar. */
    @Test
    fun liveTabListsRoomsAndFollowedBar() {
        val main = start()
        val tab = main.supportFragmentManager.findFragmentByTag("tab0") as TabLiveIndexFragment
        assertEquals(3, tab.vp_index.adapter?.count)
        val recommend = tab.childFragmentManager.fragments.first { it is LiveRecommendFragment } as LiveRecommendFragment
        val rooms = { recommend.live_broadcast_lovely_couple_list.adapter as LiveCoupleAdapter }
        TestSupport.idleUntil { rooms().lives.size == 2 && tab.ll_likers_online.visibility == View.VISIBLE }
        assertEquals(listOf("L1", "L2"), rooms().lives.map { it.liveId })
        assertEquals("1\u4f4d\u53cb\u9039", tab.tv_likers_num.text.toString())
    }

    /** START-05: a live push opens that room. */
    @Test
    fun livePushOpensTheRoom() {
        val main = start(MainBundle().apply { pushType = MainBundle.PUSH_TYPE_LIVE; extra = "{\"pushMsg\":\"{\\\"liveId\\\":\\\"L2\\\"}\"}" })
        TestSupport.idleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == LiveActivity::class.java.name }
    }
}
