package app.client.common

/** Whether the app's light screens draw dark status bar icons. */
object StatusBarConfig {
    @JvmStatic fun useLightStatusBar() = true
}
