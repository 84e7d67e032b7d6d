package me.zennerel.call.activity

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import app.redtheme.data.EventHub
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ProfileRoutes

@RunWith(RobolectricTestRunner::class)
class CallSettingActivityTest {

    /** The price a minute is chosen from the server's range and saved there and on the device. */
    @Test
    fun choosesAndSavesPrice() {
        TestSupport.server()
        TestSupport.signIn(10001)
        EventHub.saveUserModel(PWUserModel().apply { userId = 10001; callPrice = 10 }).blockingFirst()
        val activity = Screens.start(CallSettingActivity::class.java)
        val price = activity.findViewById<TextView>(R.id.tv_call_price)
        TestSupport.idleUntil { activity.findViewById<View>(R.id.ll_call_price).isEnabled }
        assertEquals("10口粮/分钟", price.text.toString())
        activity.findViewById<View>(R.id.ll_call_price).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 5, 5)
        TestSupport.idleUntil { ProfileRoutes.profile(10001).callPrice == 5 }
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals(5, EventHub.getUserModel().blockingFirst().callPrice)
    }
}
