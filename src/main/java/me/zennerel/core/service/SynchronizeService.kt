package me.zennerel.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.content.FileProvider
import app.network.api.ApiClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the new version's APK ("action_download_apk" with "apk_url") and opens the installer on
 * it, as a FileProvider content URI that the installer may read.
 */
class SynchronizeService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("apk_url")
        if (intent?.action != "action_download_apk" || url.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        Thread {
            val file = File(externalCacheDir ?: cacheDir, "lark.apk")
            val ok = try {
                ApiClient.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) { file.outputStream().use { body.byteStream().copyTo(it) }; true } else false
                }
            } catch (e: Exception) { false }
            if (ok) startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(this, "$packageName.fileprovider", file),
                    "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
