/*
 * Stand-in for the Weibo SDK 4.x sign-in (see WbSdk): no Weibo app answers here, so authorize
 * reports the failure "Weibo not installed" and no sign-in ever succeeds.
 */
package com.sina.weibo.sdk.auth.sso

import android.app.Activity
import android.content.Intent
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage

class SsoHandler(private val activity: Activity) {
    fun authorize(listener: WbAuthListener) {
        val message = if (WbSdk.isWbInstall(activity)) "Weibo sign-in is unavailable" else "Weibo not installed"
        listener.onFailure(WbConnectErrorMessage("-1", message))
    }

    /** No Weibo screen was started, so no result is pending here. */
    fun authorizeCallBack(requestCode: Int, resultCode: Int, data: Intent?) {}
}
