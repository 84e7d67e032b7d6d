/*
 * Stand-in for the QQ SDK's union-id request (see com.tencent.tauth.Tencent): it needs a QQ sign-in
 * and QQ's server, neither of which can be had here, so it always answers with an error.
 */
package com.tencent.connect

import android.content.Context
import com.tencent.connect.auth.QQToken
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

class UnionInfo(context: Context?, private val token: QQToken?) {
    fun getUnionId(listener: IUiListener?) {
        val message = if (token?.accessToken.isNullOrEmpty()) "not signed in to QQ" else "QQ's server is unreachable"
        listener?.onError(UiError(Tencent.ERROR_UNAVAILABLE, message, null))
    }
}
