package me.zennerel.lark.main.fragment

import android.Manifest
import android.content.Intent
import android.os.Process
import android.support.v7.widget.RecyclerView
import android.view.View
import app.live.list.LabelListViewHolder
import app.router.AdRouter
import app.util.PreferenceUtils
import kotlinx.android.synthetic.main.fragment_index.*
import kotlinx.android.synthetic.main.live_fragment_fresh.*
import live.chat.adapter.LiveCoupleAdapter
import me.zennerel.core.model.main.MainBundle
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.activity.WelcomeActivity
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveAllLabelActivity
import me.zennerel.live.activity.LiveLabelActivity
import me.zennerel.live.clickAt
import me.zennerel.live.fragment.LiveFreshFragment
import me.zennerel.live.fragment.LiveRecommendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import io.reactivex.exceptions.OnErrorNotImplementedException
import timber.log.Timber
import server.AccountRoutes
import server.LarkServer
import server.LiveRoutes
import me.zennerel.common.activity.ServerDownActivity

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

    /** The live tab shows its list pages, the recommended rooms from the server, and the followed rooms' bar. */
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

    /** The recommended page's labels row: a label opens its rooms, the arrow all labels. */
    @Test
    fun labelsRowOpensLabels() {
        val main = start()
        val tab = main.supportFragmentManager.findFragmentByTag("tab0") as TabLiveIndexFragment
        val recommend = tab.childFragmentManager.fragments.first { it is LiveRecommendFragment } as LiveRecommendFragment
        val list = recommend.live_broadcast_lovely_couple_list
        TestSupport.idleUntil { list.adapter?.itemCount == 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0) as LabelListViewHolder
        row.itemView.findViewById<RecyclerView>(R.id.recycler_labels).clickAt(1)
        val label = shadowOf(main).nextStartedActivity
        assertEquals(LiveLabelActivity::class.java.name, label.component?.className)
        assertEquals("情感", label.getStringExtra("mainLabelName"))
        row.itemView.findViewById<View>(R.id.view).performClick()
        assertEquals(LiveAllLabelActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    /** With the games page on in the server's settings, the Live tab reached from the launcher has it and lists its rooms. */
    @Test
    fun gamesPageFromTheLauncher() {
        AccountRoutes.recreationSwitch = true
        LiveRoutes.addLive(10004, "一起打游戏", 6, 61)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestSupport.idleUntil { shadowOf(launch).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
                && PreferenceUtils.getPrefBoolean(app, "recreation_show", false) }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        val tab = main.supportFragmentManager.findFragmentByTag("tab0") as TabLiveIndexFragment
        assertEquals("Games", tab.vp_index.adapter?.getPageTitle(3))
        tab.vp_index.currentItem = 3
        val games = tab.childFragmentManager.fragments.first { it is LiveFreshFragment && it.type == 3 } as LiveFreshFragment
        TestSupport.idleUntil { (games.live_broadcast_lovely_couple_list.adapter as LiveCoupleAdapter).lives.map { it.owner?.userId } == listOf(10004) }
    }

    /** An outage while on the Live tab (its follow poll fails) leaves the app running and the notice shown. */
    @Test
    fun outageKeepsTheAppRunning() {
        var logged: Throwable? = null
        Timber.plant(object : Timber.Tree() { override fun log(p: Int, tag: String?, m: String, t: Throwable?) { if (t is OnErrorNotImplementedException) logged = t } })
        LarkServer.downMessage = "Back at 10:00"
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val started = mutableListOf<Intent>()
        TestSupport.idleUntil { started.addAll(generateSequence { shadowOf(app).nextStartedActivity }); started.any { it.component?.className == MainActivity::class.java.name } }
        val main = Robolectric.buildActivity(MainActivity::class.java, started.first { it.component?.className == MainActivity::class.java.name }).setup().get()
        TestSupport.idleUntil { started.addAll(generateSequence { shadowOf(app).nextStartedActivity }); (logged != null || ShadowProcess.wasKilled(Process.myPid())) && started.any { it.component?.className == ServerDownActivity::class.java.name } }
        Timber.uprootAll()
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals("Back at 10:00", started.first { it.component?.className == ServerDownActivity::class.java.name }.getStringExtra("message"))
        assertFalse(main.isFinishing)
    }

    /** A live push opens that room. */
    @Test
    fun livePushOpensTheRoom() {
        val main = start(MainBundle().apply { pushType = MainBundle.PUSH_TYPE_LIVE; extra = "{\"pushMsg\":\"{\\\"liveId\\\":\\\"L2\\\"}\"}" })
        TestSupport.idleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == LiveActivity::class.java.name }
    }

    /** A live push whose message is not JSON is dropped and the live tab shows. */
    @Test
    fun malformedLivePushIsDropped() {
        val main = start(MainBundle().apply { pushType = MainBundle.PUSH_TYPE_LIVE; extra = "{\"pushMsg\":\"live L2\"}" })
        val tab = main.supportFragmentManager.findFragmentByTag("tab0") as TabLiveIndexFragment
        assertTrue(tab.isResumed && tab.arguments!!.isEmpty)
    }
}
