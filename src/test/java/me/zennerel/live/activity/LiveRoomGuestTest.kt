package me.zennerel.live.activity

import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import me.zennerel.im.ImTestSupport
import kotlinx.android.synthetic.main.live_activity.*
import live.chat.adapter.LiveMessageAdapter
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.live.LiveTestSupport
import me.zennerel.live.adapter.LiveLinkGuestListAdapter
import me.zennerel.live.fragment.LiveInputDialogFragment
import me.zennerel.live.fragment.LiveUserInfoDialogFragment
import me.zennerel.live.fragment.LiveRecordDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.LiveRoutes
import server.Relations
import java.time.Duration

/** A guest in someone's room. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomGuestTest {

    private fun chat(room: LiveActivity) = (room.table_view_chat.adapter as LiveMessageAdapter).data

    /** The guest's chat goes to the room's group and shows; others' messages arrive. */
    @Test
    fun chatInTheRoom() {
        LiveTestSupport.start(10002)
        val room = LiveTestSupport.enter("L1", 10001)
        room.tv_input.performClick()
        TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it is LiveInputDialogFragment && it.view != null } }
        val input = room.supportFragmentManager.fragments.first { it is LiveInputDialogFragment }.view!!
        input.findViewById<EditText>(R.id.et_input).setText("hello room")
        input.findViewById<View>(R.id.tv_send).performClick()
        TestSupport.idleUntil { chat(room).any { it.msgType == 1 && it.content == "hello room" && it.user?.userId == 10002 } }
        val msg = TIMMessage()
        msg.addElement(TIMCustomElem().apply { data = "{\"msgType\":1,\"content\":\"hi Bob\",\"user\":{\"userId\":10003,\"name\":\"Carol\"}}".toByteArray() })
        TIMManager.getInstance().deliver(TIMConversationType.Group, "L1", "10003", msg)
        TestSupport.idleUntil { chat(room).any { it.content == "hi Bob" } }
    }

    /** A dice game from the games menu shows its roll in the chat. */
    @Test
    fun diceGame() {
        LiveTestSupport.start(10002)
        val room = LiveTestSupport.enter("L1", 10001)
        room.iv_game.performClick()
        (room.gameMenuPopup.contentView as ViewGroup).getChildAt(1).performClick()
        TestSupport.idleUntil { chat(room).any { it.msgType == 30 } }
        assertTrue(chat(room).first { it.msgType == 30 }.count in 0..5)
    }

    /** The guest list shows who is in; liking the owner makes the guest follow the owner and the like button goes. */
    @Test
    fun guestsAndLikeOwner() {
        LiveTestSupport.start(10004)
        LiveTestSupport.call(10002, "POST", "v1/lives/L2/guests")
        val room = LiveTestSupport.enter("L2", 10003)
        TestSupport.idleUntil { room.guests().map { it.userId }.toSet() == setOf(10002, 10004) }
        room.iv_like_owner.performClick()
        TestSupport.idleUntil { Relations.follows(10004, 10003) && room.iv_like_owner.visibility == View.GONE }
    }

    /** Following the owner from the owner's card sticks: the card, opened again, offers no follow. */
    @Test
    fun followFromCardSticks() {
        LiveTestSupport.start(10004)
        val room = LiveTestSupport.enter("L2", 10003)
        val card = {
            room.iv_owner_avatar_container.performClick()
            TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it is LiveUserInfoDialogFragment && it.view?.findViewById<TextView>(R.id.user_name)?.text == "Carol" } }
            room.supportFragmentManager.fragments.first { it is LiveUserInfoDialogFragment } as LiveUserInfoDialogFragment
        }
        val first = card()
        assertEquals(View.VISIBLE, first.view!!.findViewById<View>(R.id.user_fav_action).visibility)
        first.view!!.findViewById<View>(R.id.user_fav_action).performClick()
        TestSupport.idleUntil { Relations.follows(10004, 10003) }
        first.dismiss()
        TestSupport.idleUntil { room.supportFragmentManager.fragments.none { it is LiveUserInfoDialogFragment } }
        assertEquals(View.GONE, card().view!!.findViewById<View>(R.id.user_fav_action).visibility)
    }

    /** The owner's invitation to the mic, once accepted, puts the guest on a mic seat. */
    @Test
    fun acceptMicInvitation() {
        LiveTestSupport.start(10002)
        val room = LiveTestSupport.enter("L1", 10001)
        LiveTestSupport.call(10001, "POST", "v1/lives/L1/guests/10002/link", "{\"action\":\"invite\"}")
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { (room.table_view_link_guest_list.adapter as LiveLinkGuestListAdapter).getGuests().any { it.userId == 10002 } }
        assertTrue(LiveRoutes.lives["L1"]!!.guests[10002]!!.isLink)
    }

    /** A guest kept out by the owner is told so and leaves; coming back is refused. */
    @Test
    fun kickedGuestIsToldAndLeaves() {
        LiveTestSupport.start(10002)
        val room = LiveTestSupport.enter("L1", 10001)
        LiveTestSupport.call(10001, "POST", "v1/lives/L1/guests/10002/kick", "{\"duration\":10}")
        TestSupport.idleUntil { room.isFinishing }
        assertEquals(LiveKickDialogActivity::class.java.name, shadowOf(room).nextStartedActivity.component?.className)
        assertEquals(403, LiveTestSupport.call(10002, "POST", "v1/lives/L1/guests"))
    }

    /** Sharing the room to an app that is not there says so. */
    @Test
    fun shareToMissingApp() {
        LiveTestSupport.start(10002)
        val room = LiveTestSupport.enter("L1", 10001)
        room.findViewById<View>(R.id.iv_guest_share).performClick()
        TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.iv_share_weibo) != null } }
        room.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.iv_share_weibo) != null }.view!!
                .findViewById<View>(R.id.iv_share_weibo).performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == room.getString(R.string.toast_weibo_not_installed) }
    }

    /** A guest's tap on the room floats a heart and lights it; the server counts the light. */
    @Test
    fun tapLightsTheRoom() {
        LiveTestSupport.start(10002)
        val room = LiveTestSupport.enter("L1", 10001)
        var hearts = 0
        room.v_periscope.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { hearts++ }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        room.v_cover.performClick()
        TestSupport.idleUntil { hearts == 1 && LiveRoutes.lives["L1"]!!.lights == 1 }
    }

    /** In the share dialog, holding the record button 1 s is too short; 3.5 s opens the clip's share screen. */
    @Test
    fun recordClipFromShareDialog() {
        LiveTestSupport.start(10002)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val room = LiveTestSupport.enter("L1", 10001)
        room.findViewById<View>(R.id.iv_guest_share).performClick()
        TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.tv_share_record) != null } }
        room.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.tv_share_record) != null }.view!!
                .findViewById<View>(R.id.tv_share_record).performClick()
        TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it is LiveRecordDialogFragment && it.view != null } }
        val button = room.supportFragmentManager.fragments.first { it is LiveRecordDialogFragment }.view!!.findViewById<View>(R.id.iv_record_button)
        ShadowChoreographer.setPaused(true) // frames follow the clock, else the dialog's 30-s bar ends at once
        val hold = { ms: Long ->
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            button.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 1f, 1f, 0))
        }
        hold(1000)
        TestSupport.idleUntil { ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.tv_message)?.text?.toString() == "录制时间太短" }
        hold(3500)
        TestSupport.idleUntil { shadowOf(room).peekNextStartedActivity()?.component?.className == LiveVideoShareActivity::class.java.name }
    }

    /** When the owner ends the live, the guest sees the ended screen, which offers the owner's page to a friend. */
    @Test
    fun liveEndedScreen() {
        LiveTestSupport.start(10002)
        val room = LiveTestSupport.enter("L1", 10001)
        LiveTestSupport.call(10001, "DELETE", "v1/lives/L1")
        TestSupport.idleUntil { room.isFinishing }
        val next = shadowOf(room).nextStartedActivity
        assertEquals("L1", next.getParcelableExtra<LiveInfo>("liveInfo")?.liveId)
        val ended = org.robolectric.Robolectric.buildActivity(LiveEndedActivity::class.java, next).setup().get()
        TestSupport.idleUntil { ended.findViewById<android.widget.TextView>(R.id.tv_like_or_not).text.toString() == "查看主页" }
    }

    /** Liking the owner on the ended screen sticks, and the greeting dialog over it sends the owner a greeting. */
    @Test
    fun likeOnEndedScreenThenGreet() {
        LiveTestSupport.start(10004)
        LiveTestSupport.openMain()
        val room = LiveTestSupport.enter("L2", 10003)
        LiveTestSupport.call(10003, "DELETE", "v1/lives/L2")
        TestSupport.idleUntil { room.isFinishing }
        val next = shadowOf(room).nextStartedActivity
        val ended = org.robolectric.Robolectric.buildActivity(LiveEndedActivity::class.java, next).setup().get()
        val button = ended.findViewById<TextView>(R.id.tv_like_or_not)
        TestSupport.idleUntil { button.text.toString() == "喜欢" }
        ended.findViewById<View>(R.id.fl_like_or_not).performClick()
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        assertTrue(Relations.follows(10004, 10003))
        assertEquals("查看主页", button.text.toString())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        var over = dialog.context
        while (over is android.content.ContextWrapper && over !is android.app.Activity) over = over.baseContext
        assertTrue(over === ended)
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("hi Carol")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { (ImTestSupport.lastOf(10003, TIMConversationType.C2C, "10004")?.getElement(0) as? TIMTextElem)?.text == "hi Carol" }
        val again = org.robolectric.Robolectric.buildActivity(LiveEndedActivity::class.java, next).setup().get()
        TestSupport.idleUntil { again.findViewById<TextView>(R.id.tv_like_or_not).text.toString() == "查看主页" }
    }
}
