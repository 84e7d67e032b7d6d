package me.zennerel.live

import android.content.Intent
import android.support.v7.widget.RecyclerView
import app.main.core.room.LiveRoomManager
import app.router.AdRouter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import kotlinx.android.synthetic.main.live_activity.*
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveUser
import me.zennerel.lark.TestSupport
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.activity.WelcomeActivity
import me.zennerel.live.activity.LiveActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LarkServer
import server.ServerData

/** What the live tests share: a signed-in user (app and IM), rooms opened as the app opens them, and other users' server calls. */
object LiveTestSupport {
    fun start(userId: Int) {
        TestSupport.server()
        TestSupport.signIn(userId)
        TIMManager.getInstance().login(userId.toString(), "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
    }

    /** The main screen, as the launcher leaves a signed-in user (the Live tab). */
    fun openMain(): MainActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        AdRouter.setIntent(null)
        AdRouter.open(welcome, false)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
    }

    /**
     * The room, opened through LiveRoomManager as the lists open it, once it has shown its guest list: asked for after the
     * room's enter answer and on the guest count's notice, whose answers, if late, would undo a later step (a ban, a link).
     */
    fun enter(liveId: String, ownerId: Int): LiveActivity {
        val application = RuntimeEnvironment.getApplication()
        LiveRoomManager.setLiveInfo(LiveInfo().apply {
            this.liveId = liveId
            owner = LiveUser().apply { userId = ownerId; name = ServerData.account(ownerId).name }
        })
        LiveRoomManager.start(application)
        val intent: Intent = shadowOf(application).nextStartedActivity
        val controller = Robolectric.buildActivity(LiveActivity::class.java, intent).create()
        var guestLists = 0
        controller.get().table_view_guest_list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { guestLists++ }
        })
        val room = controller.start().postCreate(null).resume().visible().topActivityResumed(true).get()
        TestSupport.idleUntil { server.LiveRoutes.lives[liveId]!!.guests.containsKey(app.main.core.UserSession.userId) && guestLists >= 2 }
        return room
    }

    /** A server call made by another user (their own app), e.g. the owner managing the room. */
    fun call(userId: Int, method: String, path: String, json: String = "{}"): Int {
        val token = ServerData.issueToken(userId)
        val body = if (method == "GET") null else RequestBody.create(MediaType.parse("application/json"), json)
        val request = Request.Builder().url(LarkServer.start() + path).method(method, body)
                .header("Authorization", "Bearer " + token["access_token"].asString).build()
        return OkHttpClient().newCall(request).execute().use { it.code() }
    }
}
