/* Stand-in for the Weibo SDK 4.x sign-in error (see WbSdk). */
package com.sina.weibo.sdk.auth

class WbConnectErrorMessage(val errorCode: String?, val errorMessage: String?)
