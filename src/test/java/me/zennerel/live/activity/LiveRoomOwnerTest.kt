package me.zennerel.live.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.yalantis.ucrop.UCropActivity
import kotlinx.android.synthetic.main.live_activity.*
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.live.LiveTestSupport
import me.zennerel.live.fragment.LiveBanWordsDialogFragment
import me.zennerel.live.fragment.LiveBanWordsInputDialog
import me.zennerel.live.fragment.LiveCategoryDialogFragment
import me.zennerel.live.fragment.LiveUserInfoDialogFragment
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
import server.LarkServer
import server.LiveRoutes
import java.io.File

/** The owner in their own room (Alice, room L1). */
@RunWith(RobolectricTestRunner::class)
class LiveRoomOwnerTest {

    @Before
    fun setUp() = LiveTestSupport.start(10001)

    /** From a guest's card the owner bans the guest from the chat. */
    @Test
    fun guestCardBansFromChat() {
        LiveTestSupport.call(10002, "POST", "v1/lives/L1/guests")
        val room = LiveTestSupport.enter("L1", 10001)
        TestSupport.idleUntil { room.guests().any { it.userId == 10002 } }
        room.presenter.onGuestMenuAction(0, 10002, "Bob")
        TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it is LiveUserInfoDialogFragment && it.view?.findViewById<TextView>(R.id.user_name)?.text == "Bob" } }
        val card = room.supportFragmentManager.fragments.first { it is LiveUserInfoDialogFragment }.view!!
        card.findViewById<View>(R.id.user_gag_action).performClick()
        TestSupport.idleUntil { LiveRoutes.lives["L1"]!!.guests[10002]!!.isMute }
    }

    /** The owner blocks a word from the more menu and sets the room's category. */
    @Test
    fun ownerToolsBlockWordAndCategory() {
        val room = LiveTestSupport.enter("L1", 10001)
        room.iv_unfold.performClick()
        (room.moreSettingMenuPopup.contentView as ViewGroup).getChildAt(1).performClick()
        TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it is LiveBanWordsDialogFragment && it.view != null } }
        room.supportFragmentManager.fragments.first { it is LiveBanWordsDialogFragment }.view!!.findViewById<View>(R.id.et_blocked_keyword).requestFocus()
        TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it is LiveBanWordsInputDialog } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_blocked_keyword)!!.setText("spam")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { LiveRoutes.lives["L1"]!!.banWords == listOf("spam") }
        room.tv_comment_label.performClick()
        TestSupport.idleUntil { room.supportFragmentManager.fragments.any { it is LiveCategoryDialogFragment && (it.view?.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_categories)?.adapter?.itemCount ?: 0) > 0 } }
        room.onItemChosen(2)
        TestSupport.idleUntil { LiveRoutes.lives["L1"]!!.category == "聊天" }
    }

    /** From the more menu the owner picks and crops a new background; the room's background changes on the server. */
    @Test
    fun moreMenuChangesBackground() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "bg.png")
        photo.outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val room = LiveTestSupport.enter("L1", 10001)
        room.iv_unfold.performClick()
        (room.moreSettingMenuPopup.contentView as ViewGroup).getChildAt(0).performClick()
        val setting = shadowOf(room).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(LiveSettingBackgroundActivity::class.java, setting.intent).setup().get()
        screen.findViewById<View>(R.id.iv_live_change_background).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf(photo.path)))
        val crop = shadowOf(screen).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        TestSupport.idleUntil(20000) { screen.findViewById<View>(R.id.iv_live_change_background).isEnabled && LarkServer.calls.contains("POST /upload") }
        screen.findViewById<View>(R.id.iv_back).performClick()
        TestSupport.idleUntil { screen.isFinishing }
        shadowOf(room).receiveResult(setting.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        TestSupport.idleUntil { LiveRoutes.lives["L1"]!!.background.isNotEmpty() }
        assertEquals(shadowOf(screen).resultIntent.getStringExtra("backgroundUrl"), LiveRoutes.lives["L1"]!!.background)
    }

    /** Leaving ends the owner's live and shows its statistics. */
    @Test
    fun endingShowsStatistics() {
        LiveRoutes.lives["L1"]!!.income = 42
        val room = LiveTestSupport.enter("L1", 10001)
        room.v_quit_room.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { LiveRoutes.lives["L1"]!!.state == 2 && room.isFinishing }
        val next = shadowOf(room).nextStartedActivity
        assertEquals(LiveStatisticActivity::class.java.name, next.component?.className)
        val stats = Robolectric.buildActivity(LiveStatisticActivity::class.java, next).setup().get()
        TestSupport.idleUntil { stats.findViewById<TextView>(R.id.tv_kouliang_count).text.toString() == "42" }
        assertTrue(stats.findViewById<TextView>(R.id.tv_statistic_owner_name).text.toString() == "Alice")
    }
}
