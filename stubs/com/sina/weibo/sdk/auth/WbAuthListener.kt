/* Stand-in for the Weibo SDK 4.x sign-in callback (see WbSdk). */
package com.sina.weibo.sdk.auth

interface WbAuthListener {
    fun onSuccess(token: Oauth2AccessToken?)
    fun cancel()
    fun onFailure(message: WbConnectErrorMessage?)
}
