package me.zennerel.common.activity

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.TextView
import app.json.rx.RxBus
import app.network.api.ApiClient
import app.util.PreferenceUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.android.synthetic.main.common_activity_album.*
import kotlinx.android.synthetic.main.common_activity_image_pager.*
import kotlinx.android.synthetic.main.common_activity_post_preview.*
import kotlinx.android.synthetic.main.common_fragment_wallet_native.*
import me.zennerel.common.fragment.WalletNativeFragment
import me.zennerel.core.event.live.ShareEvent
import me.zennerel.core.service.CoreService
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AccountRoutes
import server.LarkServer
import server.Relations
import server.Wallets

@RunWith(RobolectricTestRunner::class)
class CommonScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10001)
    }

    /** A report with its reason and the block switch reaches the server, which blocks the user. */
    @Test
    fun spamReportsAndBlocks() {
        val activity = Robolectric.buildActivity(SpamActivity::class.java, Intent(app, SpamActivity::class.java).putExtra("userId", 10003)).setup().get()
        activity.findViewById<android.view.View>(R.id.iv_report_user_ad).performClick()
        activity.findViewById<android.support.v7.widget.SwitchCompat>(R.id.switch_block).isChecked = true
        activity.findViewById<android.view.View>(R.id.tv_commit).performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val report = AccountRoutes.reports.single()
        assertEquals(1, report.reasonId)
        assertTrue(Relations.blocks(10001, 10003))
    }

    /** A photo picked and then deleted is not uploaded; the report goes without it. */
    @Test
    fun deletedPhotoIsNotSent() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = java.io.File(app.cacheDir, "spam.png").apply { writeBytes(ByteArray(16)) }
        val activity = Robolectric.buildActivity(SpamActivity::class.java, Intent(app, SpamActivity::class.java).putExtra("userId", 10003)).setup().get()
        activity.findViewById<android.view.View>(R.id.iv_report_user_add_photo).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf(photo.path)))
        activity.findViewById<android.view.View>(R.id.iv_report_user_delete).performClick()
        activity.findViewById<android.view.View>(R.id.iv_report_user_ad).performClick()
        activity.findViewById<android.view.View>(R.id.tv_commit).performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals("", AccountRoutes.reports.single().photo)
        assertTrue(LarkServer.calls.none { it.contains("/fs/tokens") })
    }

    /** The last reason needs a text or a photo before it can be sent. */
    @Test
    fun otherReasonNeedsText() {
        val activity = Robolectric.buildActivity(SpamActivity::class.java, Intent(app, SpamActivity::class.java).putExtra("userId", 10003)).setup().get()
        activity.findViewById<android.view.View>(R.id.iv_report_user_other).performClick()
        activity.findViewById<android.view.View>(R.id.tv_commit).performClick()
        assertTrue(AccountRoutes.reports.isEmpty() && !activity.isFinishing)
        activity.findViewById<android.widget.EditText>(R.id.et_report_user).setText("spams every room")
        activity.findViewById<android.view.View>(R.id.tv_commit).performClick()
        TestSupport.idleUntil { AccountRoutes.reports.isNotEmpty() }
        assertEquals("spams every room", AccountRoutes.reports.single().desc)
    }

    /** The wallet shows the balance and the products; paying needs WeChat, which is missing. */
    @Test
    fun walletShowsBalanceAndProducts() {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<WalletNativeFragment>().first()
        TestSupport.idleUntil { page.tv_wallet_balance.text.toString() == "1000" && page.rv_wallet_products.adapter?.itemCount == 2 }
        val list = page.rv_wallet_products.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(app.getString(R.string.wallet_wechat_missing), ShadowToast.getTextOfLatestToast())
    }

    /** The image pager counts its pages. */
    @Test
    fun imagePagerShowsPosition() {
        val intent = Intent(app, ImagePagerActivity::class.java).putStringArrayListExtra("urls", arrayListOf("a.png", "b.png")).putExtra("position", 1)
        val activity = Robolectric.buildActivity(ImagePagerActivity::class.java, intent).setup().get()
        assertEquals("2/2", activity.tv_indicator.text.toString())
        activity.viewpager.currentItem = 0
        assertEquals("1/2", activity.tv_indicator.text.toString())
    }

    /** A deleted photo is left out of the list handed back. */
    @Test
    fun previewDeletesPhoto() {
        val intent = Intent(app, PostPreviewActivity::class.java).putStringArrayListExtra("selected_images", arrayListOf("a.png", "b.png"))
        val activity = Robolectric.buildActivity(PostPreviewActivity::class.java, intent).setup().get()
        activity.iv_delete.performClick()
        activity.onBackPressed()
        assertEquals(arrayListOf("b.png"), shadowOf(activity).resultIntent.getStringArrayListExtra("selected_images"))
    }

    /** The offline help offers the service contacts. */
    @Test
    fun networkErrorOffersContacts() {
        val activity = Robolectric.buildActivity(NetworkErrorActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_contact_service).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is me.zennerel.user.account.fragment.ServiceContactDialogFragment })
    }

    /** The server-down notice shows the message, and its button stops the core service. */
    @Test
    fun serverDownStopsCoreService() {
        val intent = Intent(app, ServerDownActivity::class.java).putExtra("message", "Back at 10:00")
        val activity = Robolectric.buildActivity(ServerDownActivity::class.java, intent).setup().get()
        assertEquals("Back at 10:00", activity.findViewById<TextView>(R.id.tv_info).text.toString())
        activity.findViewById<android.view.View>(R.id.btn_ok).performClick()
        assertEquals(CoreService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** While the server is down, the start's failing calls open its notice once, with the server's message. */
    @Test
    fun serverDownNoticeOpensOnce() {
        LarkServer.downMessage = "Back at 10:00"
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        TestSupport.idleUntil { LarkServer.calls.containsAll(listOf("GET /v1/sys/domains", "GET /v1/sys/service", "GET /v1/ads", "POST /oauth/token")) &&
                ApiClient.client.dispatcher().runningCallsCount() == 0 } // all four answered: each has passed the client's outage check
        val notices = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component?.className == ServerDownActivity::class.java.name }.toList()
        assertEquals(1, notices.size)
        val notice = Robolectric.buildActivity(ServerDownActivity::class.java, notices[0]).setup().get()
        assertEquals("Back at 10:00", notice.findViewById<TextView>(R.id.tv_info).text.toString())
    }

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    /** The page at "url" loads under the given "title". */
    @Test
    fun webViewLoadsUrlUnderTitle() {
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", "https://www.app.example/agreement.html").putExtra("title", "实名认证")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("实名认证", activity.supportActionBar?.title)
        assertEquals("https://www.app.example/agreement.html", shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    /** The album lists the device's images by folder; a tap in a folder hands that image back. */
    @Test
    fun albumPicksFromFolder() {
        for ((dir, name) in listOf("DCIM/" to "a.jpg", "Pictures/" to "b.jpg")) app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.Images.Media.RELATIVE_PATH, dir); put(MediaStore.Images.Media.DISPLAY_NAME, name) })
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(AlbumCompatActivity::class.java, Intent(app, AlbumCompatActivity::class.java).putExtra("choose", 1)).setup().get()
        TestSupport.idleUntil { activity.rcv_album_folders.adapter?.itemCount == 3 }
        activity.tv_album_folder.performClick()
        activity.rcv_album_folders.laidOut().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("Pictures", activity.tv_album_folder.text.toString())
        activity.rcv_album_images.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(shadowOf(activity).resultIntent.getStringArrayListExtra("album_result")!!.single().contains("/Pictures/b"))
    }

    /** The contacts that the start loads from the server are listed, and a tap copies one. */
    @Test
    fun serviceContactCopiesValue() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        TestSupport.idleUntil { PreferenceUtils.getPrefString(app, "serviceContact", "").isNotEmpty() }
        val activity = Robolectric.buildActivity(NetworkErrorActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_contact_service).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<me.zennerel.user.account.fragment.ServiceContactDialogFragment>().single()
        dialog.view!!.findViewById<RecyclerView>(R.id.rcv_service_contact).laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("lark_service", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    /** A share's return is posted as a ShareEvent: QQ, not installed, fails; WeChat's answer to a moments share succeeds. */
    @Test
    fun shareReturnsPostEvents() {
        val events = ArrayList<ShareEvent>()
        val sub = RxBus.get().toObservable(ShareEvent::class.java).subscribe { events.add(it) }
        val qqIntent = Intent(app, QQEntryActivity::class.java).putExtra("action", 20).putExtra("share_params", Bundle())
        val qq = Robolectric.buildActivity(QQEntryActivity::class.java, qqIntent).setup().get()
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        wx.onResp(SendMessageToWX.Resp().apply { errCode = 0; transaction = "timeline1" })
        sub.dispose()
        assertEquals(listOf(1 to 0, 0 to 1), events.map { it.result to it.category })
        assertTrue(qq.isFinishing && wx.isFinishing)
    }

    /** A WeChat payment that succeeds reloads the wallet's balance from the server. */
    @Test
    fun wechatPayRefreshesBalance() {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<WalletNativeFragment>().first()
        TestSupport.idleUntil { page.tv_wallet_balance.text.toString() == "1000" } // the first load answered: the session's balance was 0
        Wallets.credit(10001, 600)
        val pay = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        pay.onResp(PayResp().apply { errCode = 0 })
        TestSupport.idleUntil { page.tv_wallet_balance.text.toString() == "1600" }
        assertTrue(pay.isFinishing)
    }
}
