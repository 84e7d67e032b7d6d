package me.zennerel.im.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import me.zennerel.lark.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatSettingModifyActivityTest {
    private fun open() = Robolectric.buildActivity(ChatSettingModifyActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatSettingModifyActivity::class.java).putExtra("title", "群名称")
                    .putExtra("content", "Lark fans").putExtra("showEditMenu", true)).setup().get()

    /** An edited value comes back trimmed. */
    @Test
    fun editReturnsTrimmedValue() {
        val act = open()
        assertEquals("群名称", act.title)
        shadowOf(act).clickMenuItem(R.id.menu_edit)
        act.findViewById<EditText>(R.id.et_content).setText("  Fans 2 ")
        shadowOf(act).clickMenuItem(R.id.menu_complete)
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals("Fans 2", shadowOf(act).resultIntent.getStringExtra("content"))
    }

    /** Leaving without a change gives nothing back. */
    @Test
    fun unchangedIsCanceled() {
        val act = open()
        act.onBackPressed()
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).resultCode)
    }
}
