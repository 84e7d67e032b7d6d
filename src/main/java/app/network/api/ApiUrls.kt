package app.network.api

/** Addresses of the app server's web pages, which WebViewActivity opens. */
object ApiUrls {

    object WebUrls {
        private fun page(path: String) = ApiClient.baseUrl + "h5/" + path

        /** The user id is appended. */
        @JvmStatic
        fun getUserPageUrl() = page("users/score?userId=")

        /** The user id is appended. */
        @JvmStatic
        fun userInfoUrl() = page("users/info?userId=")

        @JvmStatic
        fun getWebPageUrl() = page("rhythm/statistics")

        /** Red envelope rules. */
        @JvmStatic
        fun getUrl() = page("redpacket/rules")

        /** The video key, then "&liveId=…", are appended. */
        @JvmStatic
        fun shareUrl() = page("share/video?videoKey=")

        @JvmStatic
        fun walletUrl() = page("wallet/tickets")

        @JvmStatic
        fun financeDetailUrl() = page("wallet/finance")

        @JvmStatic
        fun closeAccount() = page("accounts/close")

        @JvmStatic
        fun realNameAuth() = page("accounts/realname")
    }
}
