package me.zennerel.live.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import kotlinx.android.synthetic.main.live_activity_alllabel_list.rlv_live_all_category
import kotlinx.android.synthetic.main.live_activity_focus_list.rlv_live_focus
import kotlinx.android.synthetic.main.live_activity_label_list.ll_empty
import kotlinx.android.synthetic.main.live_activity_label_list.rlv_live_sub_label
import kotlinx.android.synthetic.main.live_activity_label_list.stream_layout
import live.chat.adapter.LiveCoupleAdapter
import live.chat.adapter.LiveLabelAdapter
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveRoomListsTest {

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10002)
    }

    /** The followed rooms are those of the users one follows. */
    @Test
    fun followedRooms() {
        val screen = Robolectric.buildActivity(LiveFocusActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LiveFocusActivity::class.java)).setup().get()
        val adapter = screen.rlv_live_focus.adapter as LiveCoupleAdapter
        TestSupport.idleUntil { adapter.lives.size == 2 }
        assertEquals(setOf("L1", "L2"), adapter.lives.map { it.liveId }.toSet())
    }

    /** All labels with their sub labels; a sub label opens its rooms. */
    @Test
    fun allLabelsOpenLabelRooms() {
        val screen = Robolectric.buildActivity(LiveAllLabelActivity::class.java).setup().get()
        val adapter = screen.rlv_live_all_category.adapter as LiveLabelAdapter
        TestSupport.idleUntil { adapter.itemCount == 3 }
        adapter.onLabelClick(2, "情感", 22)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(LiveLabelActivity::class.java.name, next.component?.className)
        assertEquals(22, next.getIntExtra("childLabelId", 0))
    }

    /** A label's rooms, narrowed by a sub label tag. */
    @Test
    fun labelRoomsBySubLabel() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveLabelActivity::class.java)
                .putExtra("mainLabelId", 1).putExtra("mainLabelName", "日常").putExtra("childLabelId", -1)
        val screen = Robolectric.buildActivity(LiveLabelActivity::class.java, intent).setup().get()
        val rooms = screen.rlv_live_sub_label.adapter as LiveCoupleAdapter
        TestSupport.idleUntil { rooms.lives.size == 1 && screen.stream_layout.childCount == 3 }
        assertEquals("L1", rooms.lives[0].liveId)
        (0 until 3).map { screen.stream_layout.getChildAt(it) as TextView }.first { it.text == "聊天" }.performClick()
        TestSupport.idleUntil { screen.ll_empty.visibility == View.VISIBLE }
        assertEquals(0, rooms.lives.size)
    }
}
