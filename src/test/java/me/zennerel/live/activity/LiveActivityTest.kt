package me.zennerel.live.activity

import android.content.Intent
import app.main.core.room.LiveRoomManager
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import kotlinx.android.synthetic.main.live_activity.*
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveUser
import me.zennerel.lark.TestSupport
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
import server.LiveRoutes

@RunWith(RobolectricTestRunner::class)
class LiveActivityTest {

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10002)
    }

    /** The room as the app opens it: LiveRoomManager with the room's info. */
    private fun enter(liveId: String, ownerId: Int): LiveActivity {
        val app = RuntimeEnvironment.getApplication()
        LiveRoomManager.setLiveInfo(LiveInfo().apply { this.liveId = liveId; owner = LiveUser().apply { userId = ownerId; name = "Alice" } })
        LiveRoomManager.start(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(LiveActivity::class.java, intent).setup().get()
    }

    /** LIVE-11: entering joins the room on the server and its IM group and shows the owner; leaving leaves both. */
    @Test
    fun enterAndLeaveRoom() {
        val room = enter("L1", 10001)
        assertEquals("Alice", room.tv_owner_name.text.toString())
        TestSupport.idleUntil { LiveRoutes.lives["L1"]!!.guests.containsKey(10002) && room.tv_guest_number.text.toString() == "1" }
        assertTrue(TIMManager.getInstance().conversationList.any { it.type == TIMConversationType.Group && it.peer == "L1" })
        room.v_quit_room.performClick()
        TestSupport.idleUntil { !LiveRoutes.lives["L1"]!!.guests.containsKey(10002) }
        assertTrue(room.isFinishing)
        assertFalse(TIMManager.getInstance().conversationList.any { it.peer == "L1" })
    }
}
