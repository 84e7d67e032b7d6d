package app.common.base

import android.app.Activity
import android.webkit.JavascriptInterface
import java.lang.ref.WeakReference

/**
 * The bridge a live web page (billboards, gift pages) calls as "android": page calls arrive on a
 * WebView thread and run on the host screen's main thread, while the screen is alive.
 */
open class BaseActivityHandler<T : Activity>(activity: T) {
    private val host = WeakReference(activity)

    fun getHost(): T? = host.get()?.takeIf { !it.isFinishing }

    fun runOnActivity(block: (T) -> Unit) {
        val activity = getHost() ?: return
        activity.runOnUiThread { if (!activity.isFinishing) block(activity) }
    }

    @JavascriptInterface
    open fun getRoomId(): String = ""

    @JavascriptInterface
    open fun showRanking(type: Int, url: String?, delay: Int) {}

    @JavascriptInterface
    open fun sendBillboardGift(liveId: String, count: String?, userId: Int) {}

    @JavascriptInterface
    open fun openWebPage(url: String) {}

    @JavascriptInterface
    open fun openWallet() {}
}
