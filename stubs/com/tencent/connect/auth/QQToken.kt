/* Stand-in for the QQ SDK's token (see com.tencent.tauth.Tencent): the app id, open id and a valid access token, if any. */
package com.tencent.connect.auth

class QQToken(val appId: String?, val openId: String?, val accessToken: String?)
