package me.zennerel.live

import android.content.Intent
import app.main.core.room.LiveRoomManager
import app.router.AdRouter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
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

    /** The room, opened through LiveRoomManager as the lists open it. */
    fun enter(liveId: String, ownerId: Int): LiveActivity {
        val application = RuntimeEnvironment.getApplication()
        LiveRoomManager.setLiveInfo(LiveInfo().apply {
            this.liveId = liveId
            owner = LiveUser().apply { userId = ownerId; name = ServerData.account(ownerId).name }
        })
        LiveRoomManager.start(application)
        val intent: Intent = shadowOf(application).nextStartedActivity
        val room = Robolectric.buildActivity(LiveActivity::class.java, intent).setup().get()
        TestSupport.idleUntil { server.LiveRoutes.lives[liveId]!!.guests.containsKey(app.main.core.UserSession.userId) }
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
