package me.zennerel.im.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.app.Activity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMTextElem
import me.zennerel.im.ImTestSupport
import me.zennerel.im.fragment.RedEnvelopeDetailDialogFragment
import me.zennerel.im.model.ChatMessage
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ImRoutes
import server.Wallets

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    @Before
    fun setUp() = ImTestSupport.start(10002)

    /** Opens Bob's chat with a user as the conversation list does. */
    private fun open(peer: Int, name: String): ChatActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("userId", peer.toString()).putExtra("name", name)
        val act = ImTestSupport.launch<ChatActivity>(intent)
        TestSupport.idleUntil { act.findViewById<RecyclerView>(R.id.recycler_messages).adapter != null }
        return act
    }

    private fun rows(act: ChatActivity) = act.findViewById<RecyclerView>(R.id.recycler_messages).adapter!!.itemCount

    /** Bob sends Alice a text; it is delivered to her, and shown sent. */
    @Test
    fun sendText() {
        ImTestSupport.deliver(10001, ImTestSupport.text("hello Bob", "Alice", 10001))
        val act = open(10001, "Alice")
        TestSupport.idleUntil { rows(act) == 1 }
        act.findViewById<EditText>(R.id.et_text_input).setText("hi Alice")
        act.findViewById<View>(R.id.tv_send_text).performClick()
        TestSupport.idleUntil { rows(act) == 2 && ImTestSupport.lastOf(10001, TIMConversationType.C2C, "10002") != null }
        val received = ImTestSupport.lastOf(10001, TIMConversationType.C2C, "10002")!!
        assertEquals("hi Alice", (received.getElement(0) as TIMTextElem).text)
        assertEquals("", act.findViewById<EditText>(R.id.et_text_input).text.toString())
    }

    /** A gif sticker picked from the sticker panel is sent as a face message. */
    @Test
    fun sendSticker() {
        val act = open(10001, "Alice")
        ImTestSupport.pickFirstGif(act)
        TestSupport.idleUntil { ImTestSupport.lastOf(10001, TIMConversationType.C2C, "10002") != null }
        val face = ImTestSupport.lastOf(10001, TIMConversationType.C2C, "10002")!!.getElement(0) as TIMFaceElem
        assertEquals(101, face.index)
        assertEquals(901, ChatMessage(ImTestSupport.lastOf(10001, TIMConversationType.C2C, "10002")).messageType)
    }

    /** Bob opens Alice's red envelope from its row; he gets it and the row shows it taken. */
    @Test
    fun openRedEnvelope() {
        val packet = ImRoutes.Packet(1, 10001, 10002, "", 88, 1, "for you", ImRoutes.now())
        ImRoutes.packets[1] = packet
        val json = JSONObject().put("msgType", 5).put("packet", JSONObject().put("rpId", 1).put("content", "for you"))
        val (act, list, dialog) = openEnvelope(json)
        dialog.view!!.findViewById<View>(R.id.iv_open).performClick()
        TestSupport.idleUntil { packet.taken[10002] == 88 }
        TestSupport.idleUntil { dialog.view!!.findViewById<TextView>(R.id.tv_result_tips).text.startsWith("88") }
        assertEquals(Wallets.START + 88, Wallets.balance(10002))
        // The row shows it taken, and a notice of it follows.
        TestSupport.idleUntil { rows(act) == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(act.getString(R.string.red_envelope_status_opened), list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_status).text)
    }

    /** A shared live red envelope whose live has no owner still shows its card. */
    @Test
    fun liveShareWithoutOwner() {
        val json = JSONObject().put("msgType", 36).put("packet", JSONObject().put("total", 50).put("waitTime", 60))
                .put("live", JSONObject().put("liveId", "7")).put("packager", JSONObject().put("name", "Amy"))
        ImTestSupport.deliver(10001, ImTestSupport.custom(json, "Alice", 10001))
        val act = open(10001, "Alice")
        val list = act.findViewById<RecyclerView>(R.id.recycler_messages)
        TestSupport.idleUntil { rows(act) == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("Amy shares a 50口粮 red envelope, it opens in 1分钟", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_message).text.toString())
    }

    /** An envelope message from Alice arrives, her chat opens, and a tap on the row opens the envelope dialog. */
    private fun openEnvelope(json: JSONObject): Triple<ChatActivity, RecyclerView, RedEnvelopeDetailDialogFragment> {
        ImTestSupport.deliver(10001, ImTestSupport.custom(json, "Alice", 10001))
        val act = open(10001, "Alice")
        val list = act.findViewById<RecyclerView>(R.id.recycler_messages)
        TestSupport.idleUntil { rows(act) == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_content).performClick()
        TestSupport.idleUntil { act.supportFragmentManager.fragments.any { it is RedEnvelopeDetailDialogFragment } }
        val dialog = act.supportFragmentManager.fragments.filterIsInstance<RedEnvelopeDetailDialogFragment>().single()
        return Triple(act, list, dialog)
    }

    /** An envelope older than a day shows expired, without the open button, and is not paid out. */
    @Test
    fun expiredEnvelope() {
        ImRoutes.packets[3] = ImRoutes.Packet(3, 10001, 10002, "", 20, 1, "", ImRoutes.now() - 2 * ImRoutes.EXPIRY_SECONDS)
        val json = JSONObject().put("msgType", 5).put("packet", JSONObject().put("rpId", 3))
        val (act, list, dialog) = openEnvelope(json)
        assertEquals(act.getString(R.string.red_envelope_tips_timeout), dialog.view!!.findViewById<TextView>(R.id.tv_result_tips).text.toString())
        assertEquals(View.GONE, dialog.view!!.findViewById<View>(R.id.iv_open).visibility)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(act.getString(R.string.red_envelope_status_timeout), list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_status).text)
        assertTrue(ImRoutes.packets[3]!!.taken.isEmpty())
    }

    /** My own envelope that is not taken yet only tells that it waits; an image that cannot be sent offers a resend. */
    @Test
    fun ownEnvelopeWaitsAndFailedSendCanResend() {
        ImRoutes.packets[2] = ImRoutes.Packet(2, 10002, 10001, "", 10, 1, "", ImRoutes.now())
        val act = open(10001, "Alice")
        act.findViewById<View>(R.id.iv_mode_red_envelope).performClick()
        val red = shadowOf(act).nextStartedActivityForResult
        assertEquals(10001, red.intent.getIntExtra("receiverId", 0))
        shadowOf(act).receiveResult(red.intent, Activity.RESULT_OK, Intent().putExtra("rpId", 2).putExtra("content", "hey").putExtra("total", 10))
        val list = act.findViewById<RecyclerView>(R.id.recycler_messages)
        TestSupport.idleUntil { rows(act) == 1 && ImTestSupport.lastOf(10001, TIMConversationType.C2C, "10002") != null }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_content).performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == act.getString(R.string.red_envelope_waiting) }
        assertTrue(ImRoutes.packets[2]!!.taken.isEmpty())
        act.findViewById<View>(R.id.iv_mode_image).performClick()
        val album = shadowOf(act).nextStartedActivityForResult
        shadowOf(act).receiveResult(album.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf("/no/such.png")))
        TestSupport.idleUntil {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.iv_resend)?.visibility == View.VISIBLE
        }
    }
}
