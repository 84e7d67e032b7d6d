package me.zennerel.moments.activity

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.MomentsRoutes

@RunWith(RobolectricTestRunner::class)
class MomentsDeliveryActivityTest {

    private fun notice(json: String) {
        val msg = TIMMessage()
        msg.addElement(TIMCustomElem().apply { data = json.toByteArray() })
        TIMManager.getInstance().deliver(TIMConversationType.System, "moments", "moments", msg)
    }

    private fun signedIn() {
        TestSupport.server()
        TestSupport.signIn(10001)
        TIMManager.getInstance().login("10001", "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        TIMManager.getInstance().deleteConversation(TIMConversationType.System, "moments")
    }

    /** The comment and like notices show with the unread count; a long press deletes one, which opens its moment on tap. */
    @Test
    fun showsNoticesAndDeletesOne() {
        signedIn()
        val moment = MomentsRoutes.moments.first { it.userId == 10001 }.id
        notice("""{"actionType":1,"user":{"userId":10002,"name":"Bob"},"comment":{"commentId":"c1","content":"Welcome!"},"moment":{"momentId":"$moment","content":"My first moment"}}""")
        notice("""{"actionType":2,"user":{"userId":10004,"name":"Dave"},"moment":{"momentId":"$moment","content":"My first moment"}}""")
        val activity = Screens.start(MomentsDeliveryActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rlv_emotion_delivery)
        TestSupport.idleUntil { list.adapter?.itemCount == 2 }
        assertEquals("2", activity.findViewById<TextView>(R.id.tv_unread_message).text.toString())
        assertEquals("Dave", Screens.row(list, 0).findViewById<TextView>(R.id.tv_name).text.toString())
        Screens.row(list, 1).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(moment, detail.getStringExtra("momentId"))
        Screens.row(list, 0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        TestSupport.idleUntil { list.adapter?.itemCount == 1 }
        assertEquals("Bob", Screens.row(list, 0).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    /** Clearing empties the inbox and shows the empty view. */
    @Test
    fun clearAllEmptiesInbox() {
        signedIn()
        notice("""{"actionType":2,"user":{"userId":10004,"name":"Dave"},"moment":{"momentId":"m1"}}""")
        val activity = Screens.start(MomentsDeliveryActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rlv_emotion_delivery)
        TestSupport.idleUntil { list.adapter?.itemCount == 1 }
        activity.findViewById<View>(R.id.tv_settings).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { list.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_empty).visibility)
    }
}
