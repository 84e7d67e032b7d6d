package me.zennerel.core.event.user

/** The outcome of a WeChat sign-in: result is a ResultCode value; the tokens on success, the error otherwise. */
class SocialEvent(var result: Int) {
    var openId: String? = null
    var accessToken: String? = null
    var unionid: String? = null
    var errorCode: Int = 0
    var errorMsg: String? = null

    constructor(result: Int, openId: String?, accessToken: String?, unionid: String?) : this(result) {
        this.openId = openId
        this.accessToken = accessToken
        this.unionid = unionid
    }

    constructor(result: Int, errorCode: Int, errorMsg: String?) : this(result) {
        this.errorCode = errorCode
        this.errorMsg = errorMsg
    }
}
