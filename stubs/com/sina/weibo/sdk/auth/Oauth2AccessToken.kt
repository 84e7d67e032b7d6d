/* Stand-in for the Weibo SDK 4.x access token (see WbSdk: the stand-in never issues one). */
package com.sina.weibo.sdk.auth

class Oauth2AccessToken(val uid: String, val token: String, val expiresTime: Long) {
    val isSessionValid: Boolean
        get() = token.isNotEmpty() && System.currentTimeMillis() < expiresTime
}
