package app.util

import app.network.api.ApiClient
import io.reactivex.Observable
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Uploads a local file to the app server's file store: getQiniuTokens gives the address (domain)
 * and a key with its token; the file goes there as a form post and the stored key is emitted.
 */
object ImageUploader {

    @JvmStatic
    fun upload(path: String?, type: Int): Observable<String> =
            ApiClient.service.getQiniuTokens(type, 1).map { model ->
                val file = File(path ?: "")
                if (!file.isFile) throw FileNotFoundException("no file at $path")
                val token = model.tokens?.firstOrNull() ?: throw IOException("no upload token")
                val url = HttpUrl.get(ApiClient.baseUrl).resolve(model.domain ?: "")
                        ?: throw IOException("bad upload address ${model.domain}")
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", token.token ?: "")
                        .addFormDataPart("key", token.key ?: file.name)
                        .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build()
                ApiClient.client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("upload failed: ${response.code()}")
                    val text = response.body()?.string().orEmpty()
                    (if (text.startsWith("{")) JSONObject(text).optString("key") else "").ifEmpty { token.key ?: file.name }
                }
            }
}
