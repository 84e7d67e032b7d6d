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

        /** A live room's share page; the live id is appended. */
        @JvmStatic
        fun liveShareUrl() = page("share/live?liveId=")

        /** A room's guest ranking; the live id, then "&userId=…", are appended. */
        @JvmStatic
        fun guestBillboardUrl() = page("lives/billboard?liveId=")

        /** The live billboard; the period (1 hour, 2 day, 3 week, 4 all time), then "&consume=…", are appended. */
        @JvmStatic
        fun billboardUrl() = page("lives/billboard/rank?type=")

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
