package me.zennerel.live.activity

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import kotlinx.android.synthetic.main.live_activity.*
import me.zennerel.lark.TestSupport
import me.zennerel.live.LiveTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.LiveRoutes

@RunWith(RobolectricTestRunner::class)
class LiveActivityTest {

    @Before
    fun setUp() = LiveTestSupport.start(10002)

    /** Entering joins the room on the server and its IM group and shows the owner; leaving leaves both. */
    @Test
    fun enterAndLeaveRoom() {
        val room = LiveTestSupport.enter("L1", 10001)
        assertEquals("Alice", room.tv_owner_name.text.toString())
        TestSupport.idleUntil { room.tv_guest_number.text.toString() == "1" }
        assertTrue(TIMManager.getInstance().conversationList.any { it.type == TIMConversationType.Group && it.peer == "L1" })
        room.v_quit_room.performClick()
        TestSupport.idleUntil { !LiveRoutes.lives["L1"]!!.guests.containsKey(10002) }
        assertTrue(room.isFinishing)
        assertFalse(TIMManager.getInstance().conversationList.any { it.peer == "L1" })
    }
}
