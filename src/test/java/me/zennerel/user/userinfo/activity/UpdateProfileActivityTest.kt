package me.zennerel.user.userinfo.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ProfileRoutes
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class UpdateProfileActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10001)
    }

    /** A new nickname, birthday and avatar, saved together. */
    @Test
    fun editAndSave() {
        val act = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get()
        val photos = act.findViewById<RecyclerView>(R.id.recycler_photo_list)
        TestSupport.idleUntil { act.findViewById<TextView>(R.id.tv_user_name).text == "Alice" && photos.findViewHolderForAdapterPosition(1) != null }
        act.findViewById<View>(R.id.v_update_name).performClick()
        val edit = shadowOf(act).nextStartedActivityForResult
        assertEquals("Alice", edit.intent.getStringExtra("uname"))
        shadowOf(act).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("uname", "Alicia"))
        act.findViewById<View>(R.id.v_constellation).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2000, 0, 1)
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { act.findViewById<TextView>(R.id.tv_constellation).text == "摩羯座" }
        photos.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        shadowOf(act).clickMenuItem(R.id.menu_complete)
        TestSupport.idleUntil { act.isFinishing }
        val a = ServerData.account(10001)
        assertEquals("Alicia" to "photo/alice1.png", a.name to a.avatar)
        assertEquals(listOf("avatar/alice.png"), ProfileRoutes.profile(10001).photos)
        assertEquals("2000-01-01", ProfileRoutes.profile(10001).birthday)
    }

    /** The birthday picker opens on the stored birthday (Alice's 1995-04-02). */
    @Test
    fun pickerOpensOnStoredBirthday() {
        val act = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get()
        TestSupport.idleUntil { act.findViewById<TextView>(R.id.tv_user_name).text == "Alice" }
        act.findViewById<View>(R.id.v_constellation).performClick()
        val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        assertEquals(Triple(1995, 3, 2), Triple(picker.year, picker.month, picker.dayOfMonth))
    }

    /** The nickname comes back trimmed, the motto as typed; an empty nickname is refused. */
    @Test
    fun nicknameAndMotto() {
        val name = Robolectric.buildActivity(UpdateNickNameActivity::class.java, Intent(app, UpdateNickNameActivity::class.java).putExtra("uname", "Bob")).setup().get()
        name.findViewById<EditText>(R.id.et_text).setText("   ")
        shadowOf(name).clickMenuItem(R.id.menu_complete)
        assertTrue(!name.isFinishing)
        name.findViewById<EditText>(R.id.et_text).setText("  Robert ")
        shadowOf(name).clickMenuItem(R.id.menu_complete)
        assertEquals(Activity.RESULT_OK, shadowOf(name).resultCode)
        assertEquals("Robert", shadowOf(name).resultIntent.getStringExtra("uname"))
        val motto = Robolectric.buildActivity(UpdateMottoActivity::class.java, Intent(app, UpdateMottoActivity::class.java).putExtra("slogan", "old")).setup().get()
        motto.findViewById<EditText>(R.id.et_text).setText("A new motto")
        shadowOf(motto).clickMenuItem(R.id.menu_complete)
        assertEquals("A new motto", shadowOf(motto).resultIntent.getStringExtra("slogan"))
    }
}
