package me.zennerel.user.search.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10001)
    }

    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun search(act: Activity, text: String) {
        val box = act.findViewById<EditText>(R.id.et_search)
        box.setText(text)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun results(act: Activity) = act.findViewById<SwipeRefreshTableView>(R.id.rcv_search).recyclerView

    /** A tap on a person opens that user's profile. */
    private fun tapOpensProfile(act: Activity, person: View, userId: Int) {
        person.performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name to userId, next.component!!.className to next.getIntExtra("tuid", 0))
    }

    /** Any user by name: the two found under the header, with no footer; a tap opens the first's profile. */
    @Test
    fun findAnyUser() {
        val act = open(SearchFriendActivity::class.java)
        search(act, "a")
        TestSupport.idleUntil { results(act).adapter?.itemCount == 3 }
        tapOpensProfile(act, Screens.row(results(act), 1), 10003)
    }

    /** Of more than three users found, three show first; the footer shows them all. */
    @Test
    fun moreUsers() {
        (1..3).forEach { ServerData.addAccount("Anna$it", "1390000000$it") }
        val act = open(SearchFriendActivity::class.java)
        search(act, "a")
        val list = results(act)
        TestSupport.idleUntil { list.adapter?.itemCount == 5 }
        list.scrollToPosition(4)
        TestSupport.idleUntil { list.findViewHolderForAdapterPosition(4) != null }
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(7, list.adapter!!.itemCount)
    }

    /** Typing in the hub fills the friends section, whose people open their profiles; the search key opens the relation search. */
    @Test
    fun hub() {
        val act = open(SearchBridgeActivity::class.java)
        act.findViewById<EditText>(R.id.et_search).setText("o")
        val friends = act.findViewById<RecyclerView>(R.id.rcv_bridge_buddy)
        TestSupport.idleUntil { friends.adapter?.itemCount == 4 }
        tapOpensProfile(act, Screens.row(friends, 1), 10002)
        search(act, "Bob")
        val next = shadowOf(act).nextStartedActivity
        assertEquals(SearchRelationActivity::class.java.name to "Bob", next.component!!.className to next.getStringExtra("searchContent"))
    }

    /** The relation search shows the friends section for a friend's name; the friend opens their profile. */
    @Test
    fun relations() {
        val act = open(SearchRelationActivity::class.java, "searchContent" to "Bob")
        TestSupport.idleUntil { results(act).adapter?.itemCount == 1 }
        tapOpensProfile(act, Screens.row(results(act), 0).findViewById(R.id.fl_search_relation_first), 10002)
    }

    /** Friends whose names hold "a", who open their profiles; none found shows the empty text. */
    @Test
    fun friendsResult() {
        val act = open(SearchBuddyResultActivity::class.java, "search_type" to 0, "search_content" to "a")
        TestSupport.idleUntil { results(act).adapter?.itemCount == 4 }
        tapOpensProfile(act, Screens.row(results(act), 1), 10003)
        search(act, "zzz")
        TestSupport.idleUntil { act.findViewById<TextView>(R.id.tv_search_empty).visibility == android.view.View.VISIBLE }
    }

    /** Groups by name; the search box opens their result page. */
    @Test
    fun groups() {
        val box = open(SearchClusterActivity::class.java)
        search(box, "Lark")
        val act = Robolectric.buildActivity(SearchClusterResultActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        TestSupport.idleUntil { results(act).adapter?.itemCount == 3 }
    }
}
