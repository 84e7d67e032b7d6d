package me.zennerel.im.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.im.common.message.MessageHelper
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMTextElem
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.ImRoutes

@RunWith(RobolectricTestRunner::class)
class ChatRoomActivityTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    private fun open(memberType: Int = 0, name: String = "Lark fans"): ChatRoomActivity {
        val room = ChatRoomInfo().apply { roomId = "room1"; this.name = name; this.memberType = memberType }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("roomModel", room)
        val act = ImTestSupport.launch<ChatRoomActivity>(intent)
        TestSupport.idleUntil { act.findViewById<RecyclerView>(R.id.recycler_messages).adapter != null }
        return act
    }

    /** Alice writes in the group; Bob, a member, gets it with the room and her name. */
    @Test
    fun sendToRoom() {
        ImTestSupport.start(10001)
        val act = open()
        act.findViewById<EditText>(R.id.et_text_input).setText("hi all")
        act.findViewById<View>(R.id.tv_send_text).performClick()
        TestSupport.idleUntil { ImTestSupport.lastOf(10002, TIMConversationType.Group, "room1") != null }
        val got = ImTestSupport.lastOf(10002, TIMConversationType.Group, "room1")!!
        assertEquals("hi all", (got.getElement(0) as TIMTextElem).text)
        val json = MessageHelper.customJson(got)!!
        assertEquals("Lark fans", json.getJSONObject("room").getString("name"))
        assertEquals("Alice", json.getJSONObject("user").getString("nickname"))
    }

    /** A gif sticker sent in the group shows in its row. */
    @Test
    fun sendStickerToRoom() {
        ImTestSupport.start(10001)
        val act = open()
        TestSupport.idleUntil { !act.presenter.isInputBlocked() }
        ImTestSupport.pickFirstGif(act)
        val list = act.findViewById<RecyclerView>(R.id.recycler_messages)
        TestSupport.idleUntil { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.iv_face_gif).drawable != null)
    }

    /** Alice's app signs her in to IM with her name and avatar; Bob's group chat names her row by them. */
    @Test
    fun otherMemberNamedByImProfile() {
        ImTestSupport.start(10001)
        TIMManager.getInstance().logout(MessageHelper.NO_CALLBACK)
        val alice = open()
        TestSupport.idleUntil { !alice.presenter.isInputBlocked() }
        alice.findViewById<EditText>(R.id.et_text_input).setText("hi all")
        alice.findViewById<View>(R.id.tv_send_text).performClick()
        TestSupport.idleUntil { ImTestSupport.lastOf(10002, TIMConversationType.Group, "room1") != null }
        ImTestSupport.signIn(10002)
        val bob = open()
        val list = bob.findViewById<RecyclerView>(R.id.recycler_messages)
        TestSupport.idleUntil { list.adapter!!.itemCount == 1 }
        TestSupport.idleUntil {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Alice"
        }
    }

    /** From the group's settings: its admin renames it, and the room tells its members. */
    @Test
    fun adminRenamesRoom() {
        ImTestSupport.start(10001)
        val act = open(1, name = "")
        TestSupport.idleUntil { act.title == "Lark fans" } // the room's answer is in, and cannot undo the rename
        act.findViewById<View>(R.id.iv_settings).performClick()
        val settings = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        settings.listView.performItemClick(null, 2, 2)
        val edit = shadowOf(act).nextStartedActivityForResult
        assertEquals(ChatSettingModifyActivity::class.java.name, edit.intent.component!!.className)
        assertTrue(edit.intent.getBooleanExtra("editable", false))
        shadowOf(act).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("content", "Fans 2"))
        TestSupport.idleUntil { ImRoutes.rooms["room1"]!!.name == "Fans 2" }
        TestSupport.idleUntil { act.title == "Fans 2" && act.findViewById<RecyclerView>(R.id.recycler_messages).adapter!!.itemCount == 1 }
    }

    /** Someone not in the room is told so, and the screen closes. */
    @Test
    fun notAMemberCloses() {
        ImTestSupport.start(10004)
        val act = open()
        TestSupport.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { act.isFinishing }
        assertTrue(act.presenter.isInputBlocked())
    }
}
