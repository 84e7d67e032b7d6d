/* Stand-in for the Huawei account that HMS sign-in returns (see HMSAgent: it never returns one here). */
package com.huawei.hms.support.api.hwid

class SignInHuaweiId(val openId: String?, val accessToken: String?, val photoUrl: String?,
                     val displayName: String?, val status: Int)
