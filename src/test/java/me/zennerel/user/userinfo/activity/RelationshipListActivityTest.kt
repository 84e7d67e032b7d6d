package me.zennerel.user.userinfo.activity

import android.app.Dialog
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.user.search.activity.SearchBridgeActivity
import me.zennerel.user.userinfo.fragment.BuddyListFragment
import me.zennerel.user.userinfo.fragment.ClusterListFragment
import me.zennerel.user.userinfo.fragment.FanListFragment
import me.zennerel.user.userinfo.fragment.FavoriteListFragment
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
import server.ImRoutes
import server.Relations

@RunWith(RobolectricTestRunner::class)
class RelationshipListActivityTest {
    @Before
    fun setUp() {
        TestSupport.server()
    }

    private fun open(userId: Int, tab: Int): RelationshipListActivity {
        TestSupport.signIn(userId)
        return Robolectric.buildActivity(RelationshipListActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RelationshipListActivity::class.java).putExtra("tabIndex", tab)).setup().get()
    }

    /** The first row of the fragment's list, once it shows count rows. */
    private inline fun <reified F : Fragment> row(act: RelationshipListActivity, list: Int, count: Int): View {
        val f = act.supportFragmentManager.fragments.filterIsInstance<F>().single()
        var rv: RecyclerView? = null
        TestSupport.idleUntil {
            rv = f.view?.findViewById<SwipeRefreshTableView>(list)?.recyclerView
            rv?.adapter?.itemCount == count && rv?.findViewHolderForAdapterPosition(0) != null
        }
        return rv!!.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun pick(item: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0)
        TestSupport.idleUntil { true }
    }

    /** The fans tab opens with its count in the title; the search opens the search hub. */
    @Test
    fun tabsCountsAndSearch() {
        val act = open(10002, 2)
        TestSupport.idleUntil { act.title == "粉丝(1)" }
        act.findViewById<View>(R.id.fl_search_relation).performClick()
        TestSupport.idleUntil { true }
        assertEquals(SearchBridgeActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    /** Alice's three friends; a tap opens the friend's profile. */
    @Test
    fun friendsOpenProfile() {
        val act = open(10001, 0)
        row<BuddyListFragment>(act, R.id.swipe_buddy_list, 3).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, next.component!!.className)
        assertEquals(10002, next.getIntExtra("tuid", 0))
    }

    /** Alice's friends by call time with her: Bob (192 s), then Dave (45 s) before Carol. */
    @Test
    fun friendsSortByCalls() {
        val act = open(10001, 0)
        row<BuddyListFragment>(act, R.id.swipe_buddy_list, 3)
        act.findViewById<View>(R.id.iv_buddy_sort).performClick()
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() != null }
        pick(1)
        val rv = act.supportFragmentManager.fragments.filterIsInstance<BuddyListFragment>().single().view!!
                .findViewById<SwipeRefreshTableView>(R.id.swipe_buddy_list).recyclerView
        TestSupport.idleUntil {
            (0..1).map { rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_buddy_nick_name)?.text?.toString() } == listOf("Bob", "Dave")
        }
    }

    /** Dave likes Bob; a long press lets him stop. */
    @Test
    fun likedUnlike() {
        val act = open(10004, 1)
        row<FavoriteListFragment>(act, R.id.swipe_favorite_list, 1).performLongClick()
        pick(0)
        TestSupport.idleUntil { !Relations.follows(10004, 10002) }
    }

    /** Bob's fan Dave, liked back, becomes a friend. */
    @Test
    fun fanAddFriend() {
        val act = open(10002, 2)
        row<FanListFragment>(act, R.id.swipe_favorite_list, 1).findViewById<View>(R.id.iv_fan_add).performClick()
        TestSupport.idleUntil { Relations.isFriend(10002, 10004) }
    }

    /** Bob leaves his group after confirming. */
    @Test
    fun groupQuit() {
        val act = open(10002, 3)
        row<ClusterListFragment>(act, R.id.swipe_cluster_list, 1).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { act.title == "群组(0)" }
        assertTrue(ImRoutes.rooms.values.none { 10002 in it.members })
    }
}
