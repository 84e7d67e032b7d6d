/*
 * Provides the shared base for call screens. During creation it tints the status bar and lets
 * content draw beneath it before the base setup runs, then clears the pending call in
 * AppStateUtils. If a wake lock has been assigned, it is acquired on each resume and released on
 * destroy. It also supplies two Glide option sets, and subclasses must implement the background
 * and fullscreen hooks.
 */
package app.call.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import app.core.AppStateUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

abstract class BaseCallActivity : BaseActivity() {

    /**
     * Stays null unless assigned elsewhere. The acquire and release helpers do nothing while it is
     * null.
     */
    var wakeLock: PowerManager.WakeLock? = null

    /**
     * Glide options that show the default call background for the placeholder, error and
     * null-source cases. They cache only source data on disk and skip the memory cache.
     */
    val requestOptions: RequestOptions = RequestOptions()
            .placeholder(R.drawable.call_bg_default)
            .error(R.drawable.call_bg_default)
            .fallback(R.drawable.call_bg_default)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .dontAnimate()

    /**
     * Uses the same caching as requestOptions, but falls back to a plain color instead of the
     * background drawable.
     */
    val emptyRequestOptions: RequestOptions = RequestOptions()
            .placeholder(R.color.zennerel_color_c11)
            .error(R.color.zennerel_color_c11)
            .fallback(R.color.zennerel_color_c11)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .dontAnimate()

    override fun isImmersive(): Boolean {
        return true
    }

    override fun enableDefaultSetup(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        // The transition is overridden right after finishing so the screen fades out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the window flags are in place ahead of the base setup.
        setTransparentStatusBar()
        super.onCreate(savedInstanceState)
        AppStateUtils.setPendingCall(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWakeLock()
    }

    override fun onResume() {
        super.onResume()
        acquireWakeLock()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        onUserLeave()
    }

    open fun onUserLeave() {

    }

    fun acquireWakeLock() {
        // Wake locks are reference counted by default. Skipping the acquire when the lock is
        // already held keeps the count at one, so the single release in onDestroy frees it.
        if (wakeLock != null && !wakeLock!!.isHeld) {
            wakeLock?.acquire()
        }
    }

    fun isLollipopOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun releaseWakeLock() {
        // Releasing a lock that is not held throws, which is why isHeld is checked first.
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock?.release()
        }
    }

    fun setTransparentStatusBar() {
        if (isLollipopOrLater()) {
            // Only runs on Lollipop or later, because statusBarColor requires API 21.
            window.statusBarColor = Color.parseColor("#20000000")

            /*Draw below status bar*/
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    abstract fun setCallingBg(bg: String?)
    abstract fun setFullscreen(fullScreen: Boolean)
}
