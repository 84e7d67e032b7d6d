/*
 * Stand-in for the Weibo SDK 4.x share (see WbSdk): no Weibo app answers here, so a share comes back
 * to the activity's WbShareCallback as failed; doResultIntent reads a result intent's error code.
 */
package com.sina.weibo.sdk.share

import android.app.Activity
import android.content.Intent
import com.sina.weibo.sdk.api.WeiboMultiMessage

class WbShareHandler(private val activity: Activity) {
    /** Nothing to register with: there is no Weibo app to hand the app key to. */
    fun registerApp() {}

    fun shareMessage(message: WeiboMultiMessage, clientOnly: Boolean) {
        doResultIntent(Intent().putExtra(ERR_CODE, ERR_FAIL).putExtra(ERR_MSG, "Weibo not installed"), activity as? WbShareCallback)
    }

    fun doResultIntent(intent: Intent?, callback: WbShareCallback?) {
        if (intent == null || callback == null || !intent.hasExtra(ERR_CODE)) return
        when (intent.getIntExtra(ERR_CODE, ERR_FAIL)) {
            ERR_OK -> callback.onWbShareSuccess()
            ERR_CANCEL -> callback.onWbShareCancel()
            else -> callback.onWbShareFail()
        }
    }

    companion object {
        const val ERR_OK = 0
        const val ERR_CANCEL = 1
        const val ERR_FAIL = 2
        const val ERR_CODE = "_weibo_resp_errcode"
        const val ERR_MSG = "_weibo_resp_errstr"
    }
}
