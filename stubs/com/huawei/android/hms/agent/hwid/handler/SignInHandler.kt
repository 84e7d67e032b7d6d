/* Stand-in for the Huawei HMS agent's sign-in handler (see HMSAgent). */
package com.huawei.android.hms.agent.hwid.handler

import com.huawei.hms.support.api.hwid.SignInHuaweiId

interface SignInHandler {
    fun onResult(resultCode: Int, id: SignInHuaweiId?)
}
