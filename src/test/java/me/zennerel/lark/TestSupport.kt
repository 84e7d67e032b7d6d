package me.zennerel.lark

import android.os.Looper
import app.call.base.CallSession
import app.json.rx.RxBus
import app.main.core.AppContext
import app.main.core.UserSession
import app.network.api.ApiClient
import app.redtheme.data.EventHub
import app.sync.BackgroundSyncManager
import app.util.PreferenceUtils
import com.tencent.imsdk.TIMManager
import io.reactivex.subjects.PublishSubject
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean
import server.LarkServer
import server.ServerData

/** What the tests share: the server stand-in, a signed-in user, and waiting for the app's async work. */
object TestSupport {

    /**
     * Starts the app's server stand-in (once per JVM), back to its seed data, and points the app at it; no one is signed in.
     * The event bus and IM's message listeners (but the app's CallSession) start empty too: activities of earlier tests in
     * this JVM are never destroyed and would still hear them;
     * and no contact sync runs nor friends' notes are held, the server is not known to be down, and the session's balance
     * is 0, as in a freshly installed app (a screen's balance then shows the server's once its own request is answered).
     */
    fun server(): String = LarkServer.start().also {
        RxBus::class.java.getDeclaredField("bus").apply { isAccessible = true }.set(RxBus.get(), PublishSubject.create<Any>().toSerialized())
        (TIMManager::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(TIMManager.getInstance()) as MutableList<*>).retainAll { it === CallSession }
        LarkServer.reset()
        System.setProperty("lark.server", it)
        UserSession.switchUser(0)
        EventHub.LoginState.saveBalance(0).blockingFirst()
        (ApiClient::class.java.getDeclaredField("serverDown").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        BackgroundSyncManager.stopSync()
        UserSession.nicknames.clear()
    }

    /** Leaves userId signed in, as a past sign-in leaves it: a server token in the session's store. */
    fun signIn(userId: Int) {
        val token = ServerData.issueToken(userId)
        val access = token["token_type"].asString + " " + token["access_token"].asString
        PreferenceUtils.putUserPrefString(AppContext.get(), userId, "accessToken", access)
        UserSession.switchUser(userId)
    }

    /** Runs the main looper until [done] holds (the app's server calls finish on other threads). */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }
}
