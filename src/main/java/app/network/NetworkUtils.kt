package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.main.core.AppContext

/** The device's network: whether one is up, whether it is Wi-Fi, and its kind for the server's "approach". */
object NetworkUtils {
    private fun active(context: Context?): NetworkInfo? =
            (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    @JvmStatic fun isNetworkAvailable(context: Context?) = active(context)?.isConnected == true

    @JvmStatic fun isWifi() = active(AppContext.get())?.type == ConnectivityManager.TYPE_WIFI

    /** "wifi", "mobile" or "none". */
    @JvmStatic fun getNetworkType(context: Context?): String {
        val info = active(context)
        return when {
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            else -> "mobile"
        }
    }
}
