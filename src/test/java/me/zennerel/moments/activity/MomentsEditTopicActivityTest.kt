package me.zennerel.moments.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MomentsEditTopicActivityTest {

    /** A suggested topic is picked and returned to the post screen that asked for it. */
    @Test
    fun picksSuggestedTopic() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val intent = Intent(RuntimeEnvironment.getApplication(), MomentsEditTopicActivity::class.java).putExtra("topic", "Music")
        val controller = Robolectric.buildActivity(MomentsEditTopicActivity::class.java, intent)
        shadowOf(controller.get()).setCallingActivity(ComponentName(RuntimeEnvironment.getApplication(), MomentsPostActivity::class.java))
        val activity = controller.setup().get()
        assertEquals("Music", activity.findViewById<EditText>(R.id.et_moment_topic).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rcv_moments_topics)
        TestSupport.idleUntil { (list.adapter?.itemCount ?: 0) == 6 }
        val row = Screens.row(list, 2)
        val topic = row.findViewById<TextView>(R.id.tv_recommend_topics).text.toString()
        row.performClick()
        assertEquals(topic, activity.findViewById<EditText>(R.id.et_moment_topic).text.toString())
        activity.findViewById<View>(R.id.iv_confirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(topic, shadowOf(activity).resultIntent.getStringExtra("topic"))
    }

    /** Refreshing asks the server for the next suggestions. */
    @Test
    fun refreshGivesOtherTopics() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val activity = Screens.start(MomentsEditTopicActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rcv_moments_topics)
        TestSupport.idleUntil { (list.adapter?.itemCount ?: 0) == 6 }
        val first = Screens.row(list, 0).findViewById<TextView>(R.id.tv_recommend_topics).text.toString()
        activity.findViewById<View>(R.id.tv_refresh_topic).performClick()
        TestSupport.idleUntil { Screens.row(list, 0).findViewById<TextView>(R.id.tv_recommend_topics).text.toString() != first }
        assertNotEquals(first, Screens.row(list, 0).findViewById<TextView>(R.id.tv_recommend_topics).text.toString())
    }
}
