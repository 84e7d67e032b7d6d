/*
 * Stand-in for the Weibo SDK 4.x (not served by a registry): tells whether the Weibo app is on the
 * device. The stand-in reaches no Weibo app, so its sign-in and share answer that Weibo is missing.
 */
package com.sina.weibo.sdk

import android.content.Context

object WbSdk {
    const val WEIBO_PACKAGE = "com.sina.weibo"

    @JvmStatic
    fun isWbInstall(context: Context?): Boolean = try {
        context?.packageManager?.getPackageInfo(WEIBO_PACKAGE, 0) != null
    } catch (e: Exception) {
        false
    }
}
