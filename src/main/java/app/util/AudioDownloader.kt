package app.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads a URL into a file on the io thread and emits the file's path on the main thread. A
 * failed download leaves no partial file behind.
 */
object AudioDownloader {
    private val client by lazy { OkHttpClient() }

    fun download(url: String?, file: File): Observable<String> = Observable.fromCallable {
        val response = client.newCall(Request.Builder().url(url ?: "").build()).execute()
        response.use {
            val body = it.body()
            if (!it.isSuccessful || body == null) throw IOException("HTTP ${it.code()} for $url")
            file.parentFile?.mkdirs()
            try {
                file.outputStream().use { out -> body.byteStream().copyTo(out) }
            } catch (e: IOException) {
                file.delete()
                throw e
            }
        }
        file.absolutePath
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
