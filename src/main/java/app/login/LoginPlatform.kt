package app.login

/** How an account signs in, as the server's snsType codes it. */
enum class LoginPlatform(val value: Int) { PHONE(3), WEIBO(1), QQ(2), WECHAT(4), HUAWEI(5) }
