/*
 * Stand-in for the Huawei HMS agent (not served by a registry): there are no Huawei Mobile Services
 * here, so connect, the update check and sign-in all report that HMS is unavailable; sign-in never
 * succeeds.
 */
package com.huawei.android.hms.agent

import android.app.Activity
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler
import com.huawei.android.hms.agent.common.handler.ConnectHandler
import com.huawei.android.hms.agent.hwid.handler.SignInHandler

object HMSAgent {
    /** The result code of every call: HMS is not on this device. */
    const val HMS_UNAVAILABLE = -1000

    @JvmStatic
    fun connect(activity: Activity?, handler: ConnectHandler?) {
        handler?.onConnect(HMS_UNAVAILABLE)
    }

    @JvmStatic
    fun checkUpdate(activity: Activity?, handler: CheckUpdateHandler?) {
        handler?.onResult(HMS_UNAVAILABLE)
    }

    object Hwid {
        @JvmStatic
        fun signIn(forceLogin: Boolean, handler: SignInHandler?) {
            handler?.onResult(HMS_UNAVAILABLE, null)
        }
    }
}
