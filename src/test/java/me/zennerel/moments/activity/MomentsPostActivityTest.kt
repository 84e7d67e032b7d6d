package me.zennerel.moments.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.MomentsRoutes

@RunWith(RobolectricTestRunner::class)
class MomentsPostActivityTest {

    private fun open(): MomentsPostActivity {
        TestSupport.server()
        TestSupport.signIn(10001)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return Screens.start(MomentsPostActivity::class.java, Intent().putExtra("topic", "Music"))
    }

    /** A text posted anonymously under its topic with a recorded voice becomes a moment on the server. */
    @Test
    fun postsTextVoiceAndTopic() {
        val activity = open()
        activity.findViewById<EditText>(R.id.et_moment_content).setText("Hello moments")
        activity.findViewById<View>(R.id.ll_moment_anonymous).performClick()
        val record = activity.findViewById<View>(R.id.v_record_audio)
        record.performClick()
        Thread.sleep(3100)
        record.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_moment_voice).visibility)
        activity.findViewById<View>(R.id.tv_publish).performClick()
        TestSupport.idleUntil { MomentsRoutes.moments.any { it.content == "Hello moments" } }
        val moment = MomentsRoutes.moments.first { it.content == "Hello moments" }
        assertEquals("Music", moment.topic)
        assertTrue(moment.anonymous)
        assertEquals(3, moment.audio!!.get("length").asInt)
        assertNotNull(MomentsRoutes.files[moment.audio!!.get("url").asString])
        TestSupport.idleUntil { activity.isFinishing }
    }

    /** Publishing needs something to post and at most 240 characters; the counter shows the overflow. */
    @Test
    fun publishNeedsContentWithinLimit() {
        val activity = open()
        val publish = activity.findViewById<View>(R.id.tv_publish)
        assertFalse(publish.isEnabled)
        activity.findViewById<EditText>(R.id.et_moment_content).setText("x".repeat(241))
        assertFalse(publish.isEnabled)
        assertEquals("-1/240", activity.findViewById<TextView>(R.id.tv_content_length).text.toString())
        activity.findViewById<EditText>(R.id.et_moment_content).setText("x".repeat(240))
        assertTrue(publish.isEnabled)
    }

    /** A recording shorter than three seconds is dropped and the recorder offered again. */
    @Test
    fun tooShortRecordingIsDropped() {
        val activity = open()
        val record = activity.findViewById<View>(R.id.v_record_audio)
        record.performClick()
        record.performClick()
        TestSupport.idleUntil { true }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_moment_voice).visibility)
        assertEquals(View.VISIBLE, record.visibility)
        record.performClick()
        assertEquals("点击结束", activity.findViewById<TextView>(R.id.tv_record_label).text.toString())
        // Ends that recording, so its dialog is closed before the short presses' delayed dismisses land,
        // which may be in a later test
        record.performClick()
    }
}
