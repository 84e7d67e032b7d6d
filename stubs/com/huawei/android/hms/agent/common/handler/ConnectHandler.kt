/* Stand-in for the Huawei HMS agent's result handlers (see HMSAgent). */
package com.huawei.android.hms.agent.common.handler

interface ConnectHandler {
    fun onConnect(resultCode: Int)
}

interface CheckUpdateHandler {
    fun onResult(resultCode: Int)
}
