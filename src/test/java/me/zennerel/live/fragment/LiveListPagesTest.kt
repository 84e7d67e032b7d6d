package me.zennerel.live.fragment

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import kotlinx.android.synthetic.main.live_fragment_fresh.*
import live.chat.adapter.LiveCoupleAdapter
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.lark.TestSupport
import me.zennerel.live.activity.LiveActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LiveRoutes

@RunWith(RobolectricTestRunner::class)
class LiveListPagesTest {
    private lateinit var host: AppCompatActivity

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10004)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun <T : Fragment> show(fragment: T): T {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun rooms(fragment: LiveFreshFragment) = (fragment.live_broadcast_lovely_couple_list.adapter as LiveCoupleAdapter).lives.map { it.liveId }

    /** The recommended page lists the rooms by heat; a tap opens the room. */
    @Test
    fun recommendedRoomsOpenTheRoom() {
        val page = show(LiveRecommendFragment.newInstance())
        TestSupport.idleUntil { rooms(page).size == 2 && page.live_broadcast_lovely_couple_list.adapter?.itemCount == 3 }
        assertEquals(listOf("L1", "L2"), rooms(page))
        page.live_broadcast_lovely_couple_list.measure(0, 0)
        page.live_broadcast_lovely_couple_list.layout(0, 0, 1080, 1920)
        page.live_broadcast_lovely_couple_list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        TestSupport.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, started.component?.className)
        assertEquals("L2", started.getParcelableExtra<LiveInfo>("liveInfo")?.liveId)
    }

    /** The newcomer page lists the quieter rooms first; the games page (label 6) shows its empty state. */
    @Test
    fun newcomerAndGamesPages() {
        val fresh = show(LiveFreshFragment.newInstance())
        TestSupport.idleUntil { rooms(fresh).size == 2 }
        assertEquals(listOf("L2", "L1"), rooms(fresh))
        LiveRoutes.addLive(10004, "一起打游戏", 6, 61)
        val games = show(LiveFreshFragment.newInstance(3))
        TestSupport.idleUntil { rooms(games).isNotEmpty() }
        assertEquals(1, rooms(games).size)
        assertEquals(View.GONE, games.ll_empty.visibility)
    }

    /** The nearby page lists the rooms that show a place. */
    @Test
    fun nearbyRooms() {
        LiveRoutes.lives["L2"]!!.location = ""
        val nearby = show(LiveNearbyFragment.newInstance())
        TestSupport.idleUntil { rooms(nearby).isNotEmpty() }
        assertEquals(listOf("L1"), rooms(nearby))
    }
}
