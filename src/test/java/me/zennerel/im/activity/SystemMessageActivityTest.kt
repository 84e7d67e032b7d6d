package me.zennerel.im.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import me.zennerel.im.ImTestSupport
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemMessageActivityTest {
    @After
    fun tearDown() = ImTestSupport.stop()

    /** The app's notices show newest at the bottom, read once shown; feedback opens its page. */
    @Test
    fun showsNotices() {
        ImTestSupport.start(10001)
        me.zennerel.lark.LarkApp.getInstance().initFeedback()
        TIMManager.getInstance().deliver(TIMConversationType.System, "admin", "admin", ImTestSupport.text("Welcome to Lark", "Lark", 0))
        val act = ImTestSupport.launch<SystemMessageActivity>(Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity::class.java))
        val list = act.findViewById<RecyclerView>(R.id.recycler_messages)
        TestSupport.idleUntil { list.adapter?.itemCount == 1 }
        TIMManager.getInstance().deliver(TIMConversationType.System, "admin", "admin", ImTestSupport.text("Lark 2.0 is out", "Lark", 0))
        TestSupport.idleUntil { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("Lark 2.0 is out", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(0L, TIMManager.getInstance().getConversation(TIMConversationType.System, "admin").unreadMessageNum)
        act.findViewById<View>(R.id.tv_feedback).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
