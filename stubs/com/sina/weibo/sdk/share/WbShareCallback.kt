/* Stand-in for the Weibo SDK 4.x share callback (see WbShareHandler). */
package com.sina.weibo.sdk.share

interface WbShareCallback {
    fun onWbShareSuccess()
    fun onWbShareCancel()
    fun onWbShareFail()
}
