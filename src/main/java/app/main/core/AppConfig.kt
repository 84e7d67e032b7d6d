package app.main.core

/**
 * The app's settings. The server address comes from the Java system property "lark.server"
 * (default: this machine), so no run names a fixed address.
 */
object AppConfig {
    const val qqAppId = "lark_qq"
    const val wxAppId = "wx_lark"
    const val wxAppSecret = "lark_wx_secret"
    /** The voice engine's app id, for calls and live rooms alike. */
    const val rtcAppId = "lark"
    const val appVersion = 300110
    const val channel = "official"

    @JvmStatic fun serverUrl(): String = System.getProperty("lark.server", "http://localhost:8080/")
    @JvmStatic fun prefName() = "lark_prefs"
    @JvmStatic fun userPrefPrefix() = "lark_user_"
    @JvmStatic fun isDebug() = false
    @JvmStatic fun isGenderIconEnabled() = true
    @JvmStatic fun isGenderBesideName() = true
    @JvmStatic fun isMoreIconHidden() = false
    @JvmStatic fun isAlternateStyle() = false
    @JvmStatic fun isCallEnabled() = true
    @JvmStatic fun isPostEnabled() = true
    /** Size in dp of one image cell in the moments grids. */
    @JvmStatic fun getSpacing() = 100

    /** The one switch for the user-agreement check (and the screens' agreed style). */
    object AgreementChecker {
        @JvmStatic fun isAgreed() = true
    }
}
