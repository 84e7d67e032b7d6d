/*
 * Kotlin extension helpers for views, dialogs, WebViews, activities and unit conversion. The dip
 * and sp helpers turn density-independent values into device pixels, and the Fragment variants
 * delegate to the host activity. The WebView helpers configure caching and JavaScript, and remove
 * the "android" bridge when navigation leaves the page's host. The rest deal with window flags,
 * keyboard detection, pager fragment tags and dialog lifetime.
 */
package app.util

import android.support.v7.app.AlertDialog
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.main.core.AppConfig
import app.network.NetworkUtils
import java.util.NoSuchElementException
import java.util.Random

fun View.setEnableCompat(enabled: Boolean) {
    this.isEnabled = enabled
    // A disabled view stays visible but is drawn at half opacity.
    this.alpha = if (enabled) 1.0f else 0.5f
}

/**
 * Returns the same dialog so the call can be chained. A dialog without a window passes null to the
 * blocker.
 */
fun AlertDialog.disableAssistAndAutoFill(): AlertDialog {
    AssistBlocker.instance.block(this.window?.decorView)
    return this
}

fun loadDrawableWithBounds(resId: Int, context: Context): Drawable? {
    val drawable = ContextCompat.getDrawable(context, resId)
    // The bounds are needed by setCompoundDrawables, which draws nothing for a drawable with empty
    // bounds.
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    return drawable
}

fun <T> List<T>.randomElem(): T {
    if (this.isEmpty()) {
        throw NoSuchElementException("List is empty.")
    }
    // A new Random is created on each call.
    return this[Random().nextInt(size)]
}

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

val Context.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

/**
 * 获取 dip 在该设备中像素值
 *
 * @param dipValue：转换的dip值
 * @return 该设备中像素值
 */
fun Context.dip(dipValue: Int): Int {
    // Truncates, so with density 2.75, 10 dp gives 27.5 and returns 27.
    val scale = displayMetrics.density
    return (dipValue * scale).toInt()
}

fun Context.dip(dipValue: Float): Int {
    val scale = displayMetrics.density
    return (dipValue * scale).toInt()
}

fun Fragment.dip(dipValue: Int): Int {
    // A fragment that is not attached to an activity gets 0.
    val activity = this.activity ?: return 0
    return activity.dip(dipValue)
}

/**
 * 获取 sp 在该设备中像素值
 *
 * @param spValue：sp值
 * @return 该设备中像素值
 */
fun Context.sp(spValue: Int): Int {
    val fontScale = displayMetrics.scaledDensity
    // Adding 0.5 rounds to the nearest pixel, so 15 sp at scaledDensity 1.5 gives 22.5 + 0.5 and
    // returns 23.
    return (spValue * fontScale + 0.5f).toInt()
}

fun Fragment.sp(spValue: Int): Int {
    val activity = this.activity ?: return 0
    return activity.sp(spValue)
}

/** A page about to load from a host other than [pageUrl]'s no longer gets the native bridge ("android"). */
fun WebView.dropBridgeOffHost(pageUrl: String?, url: String?) {
    val allowedHost = Uri.parse(pageUrl ?: "").host
    val targetHost = if (url == null) null else Uri.parse(url).host
    // Hosts are compared ignoring case, so "HOST-A" matches "host-a". A page URL with no host, or
    // a target URL that is null or has no host, always removes the bridge. Nothing here adds it
    // back.
    if (allowedHost == null || !allowedHost.equals(targetHost, ignoreCase = true)) {
        removeJavascriptInterface("android")
    }
}

@SuppressLint("SetJavaScriptEnabled")
fun WebView.setupWithSettings() {
    val settings = this.settings
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    settings.useWideViewPort = true
    settings.loadWithOverviewMode = true
    settings.setSupportZoom(true)
    settings.builtInZoomControls = true
    settings.javaScriptEnabled = true
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.domStorageEnabled = true
    settings.databaseEnabled = true
    settings.setAppCacheEnabled(true)
    settings.defaultTextEncodingName = "utf-8"
    settings.loadsImagesAutomatically = true
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN // 排版适应屏幕
    // This overrides the LOAD_NO_CACHE set above: when offline, cached pages are used even if they
    // have expired.
    if (NetworkUtils.isNetworkAvailable(context)) {
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
    } else {
        // LOAD_CACHE_ELSE_NETWORK  只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
    }

    if (Build.VERSION.SDK_INT >= 21) {
        //适配部分安卓5.0，webview默认不加载http和https混合内容的问题
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    // Remote debugging of web contents is switched on only in debug builds and from KitKat on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppConfig.isDebug()) {
        WebView.setWebContentsDebuggingEnabled(true)
    }
}

/**
 * color is a resource id and is passed to ContextCompat.getColor. The flags lay content out behind
 * the status bar, so layouts must handle the insets themselves.
 */
fun Activity.layoutFullScreenSupport(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window?.statusBarColor = ContextCompat.getColor(this, color)
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }
}

/** The tag FragmentPagerAdapter gives the page fragment at index in the pager viewId. */
fun makeFragmentName(viewId: Int, index: Int): String = "android:switcher:$viewId:$index"

/** The soft keyboard counts as shown while it hides more than a quarter of the window. */
fun isKeyboardShown(activity: Activity): Boolean {
    val root = activity.window.decorView
    val frame = Rect()
    root.getWindowVisibleDisplayFrame(frame)
    // With a root height of 2000 and a visible frame bottom of 1200, the hidden part is 800, which
    // is more than 500, so this returns true.
    return root.height - frame.bottom > root.height / 4
}

/** Dismisses the dialog when this activity's window goes away, so the dialog's window can't leak. */
fun Activity.dismissOnDetach(dialog: Dialog) {
    window.decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            // The listener removes itself first, so it runs only once for this dialog.
            v.removeOnAttachStateChangeListener(this)
            if (dialog.isShowing) dialog.dismiss()
        }
    })
}
