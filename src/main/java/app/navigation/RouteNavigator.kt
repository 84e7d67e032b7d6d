/*
 * Wraps ARouter path navigation as Activity extension functions. Each one builds a route for the
 * path, optionally attaches a Bundle, intent flags or a request code, and navigates from the
 * receiver. RouteNavigator only forwards to two of these, and a top-level variant navigates from a
 * plain Context instead of an Activity.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

object RouteNavigator {
    fun navigate(activity: Activity, path: String) = activity.navigate(path)

    fun navigateWithBundle(activity: Activity, path: String, bundle: Bundle) = activity.navigateWithBundle(path, bundle)
}

fun Activity.navigate(path: String) {
    ARouter.getInstance()
        .build(path)
        .navigation(this)
}

/**
 * Navigating with a request code lets the target's result come back to this activity's
 * onActivityResult.
 */
fun Activity.navigateWithCode(path: String, bundle: Bundle, requestCode: Int) {
    ARouter.getInstance()
        .build(path)
        .with(bundle)
        .navigation(this, requestCode)
}

fun Activity.navigateWithBundle(path: String, bundle: Bundle) {
    ARouter.getInstance()
        .build(path)
        .with(bundle)
        .navigation(this)
}

fun Activity.navigateWithBundleFlags(path: String, bundle: Bundle, flags: Int) {
    ARouter.getInstance()
        .build(path)
        .with(bundle)
        .withFlags(flags)
        .navigation(this)
}

fun Activity.navigateWithFlags(path: String, flags: Int) {
    ARouter.getInstance()
        .build(path)
        .withFlags(flags)
        .navigation(this)
}

/**
 * Takes any Context, so it can be used where no Activity is at hand.
 */
fun navigateWithFlags(context: Context, path: String, flags: Int) {
    ARouter.getInstance()
        .build(path)
        .withFlags(flags)
        .navigation(context)
}
