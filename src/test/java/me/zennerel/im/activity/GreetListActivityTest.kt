package me.zennerel.im.activity

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.ImTestSupport
import me.zennerel.im.fragment.ImGreetDissDialogFragment
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ImRoutes

@RunWith(RobolectricTestRunner::class)
class GreetListActivityTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    @Before
    fun setUp() = ImTestSupport.start(10002)

    private fun open(): Pair<GreetListActivity, RecyclerView> {
        val act = ImTestSupport.launch<GreetListActivity>(Intent(RuntimeEnvironment.getApplication(), GreetListActivity::class.java))
        val list = act.findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).recyclerView
        TestSupport.idleUntil { list.adapter?.itemCount == 2 }
        return act to list
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Bob's greetings, newest first; opening one marks it read and shows its actions. */
    @Test
    fun readGreeting() {
        val (_, list) = open()
        assertEquals("Carol", row(list, 0).findViewById<TextView>(R.id.tv_nick_name).text)
        assertEquals("[语音] Hi, nice to meet you", row(list, 1).findViewById<TextView>(R.id.tv_greeting_content).text)
        row(list, 1).findViewById<View>(R.id.ll_greeting).performClick()
        TestSupport.idleUntil { !ImRoutes.greets.first { it.greetId == 1 }.unRead }
        assertEquals(View.VISIBLE, row(list, 1).findViewById<View>(R.id.ll_greeting_like_or_diss).visibility)
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.v_new).visibility)
        assertEquals(true, ImRoutes.greets.first { it.greetId == 2 }.unRead)
    }

    /** An opened greeting plays its voice from the url that the box lists. */
    @Test
    fun playGreetingVoice() {
        val url = System.getProperty("lark.server") + "greets/1.aac"
        // The player streams the url: it is ready when the server serves the voice there.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.isSuccessful && it.body()!!.bytes().isNotEmpty() }
            if (source == DataSource.toDataSource(url) && served) ShadowMediaPlayer.MediaInfo(6000, 0) else null
        }
        val (_, list) = open()
        row(list, 1).findViewById<View>(R.id.ll_greeting).performClick()
        row(list, 1).findViewById<View>(R.id.ll_greeting_voice).performClick()
        TestSupport.idleUntil { row(list, 1).findViewById<ImageView>(R.id.iv_greeting_play).drawable is AnimationDrawable }
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.iv_greeting_dl).visibility)
    }

    /** Bob declines Dave's greeting as not interesting; it leaves the box. */
    @Test
    fun declineGreeting() {
        val (act, list) = open()
        row(list, 1).findViewById<View>(R.id.ll_greeting).performClick()
        row(list, 1).findViewById<View>(R.id.fl_greeting_diss).performClick()
        TestSupport.idleUntil { act.supportFragmentManager.fragments.any { it is ImGreetDissDialogFragment } }
        val dialog = act.supportFragmentManager.fragments.filterIsInstance<ImGreetDissDialogFragment>().single()
        val reasons = dialog.view!!.findViewById<RecyclerView>(R.id.rcl_greeting_diss)
        reasons.measure(0, 0); reasons.layout(0, 0, 1000, 1000)
        reasons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.idleUntil { ImRoutes.greets.none { it.greetId == 1 } }
        TestSupport.idleUntil { list.adapter!!.itemCount == 1 }
        assertFalse(ImRoutes.greets.any { it.from == 10004 && it.to == 10002 })
    }
}
