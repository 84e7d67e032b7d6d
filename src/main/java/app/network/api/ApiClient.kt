package app.network.api

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.main.core.AppConfig
import app.main.core.AppContext
import app.main.core.UserSession
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Header
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import me.zennerel.common.activity.ServerDownActivity
import org.json.JSONObject

/**
 * Builds ApiService against the server that the settings name (AppConfig), or the root host that
 * updateRootHost switched to. Calls run on the io scheduler and carry the session's token. When the
 * server answers that it is down (503), its message shows once (ServerDownActivity) until it answers again.
 */
object ApiClient {

    /** The root host in use; LaunchPresenter switches it when one fails. */
    @JvmStatic
    var currentRootHost: String = ""
        get() = field.ifEmpty { baseUrl }

    internal var baseUrl: String = ""
        private set
        get() {
            if (field.isEmpty()) field = normalize(AppConfig.serverUrl())
            return field
        }

    private var api: ApiService? = null
    private val serverDown = AtomicBoolean(false)

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val token = UserSession.accessToken
                    val request = chain.request().newBuilder()
                    if (!token.isNullOrEmpty()) request.header("Authorization", token)
                    chain.proceed(request.build()).also { response ->
                        val down = response.code() == 503
                        if (!serverDown.getAndSet(down) && down) {
                            val message = try { JSONObject(response.peekBody(4096).string()).optString("msg") } catch (e: Exception) { "" }
                            Handler(Looper.getMainLooper()).post {
                                AppContext.get().startActivity(Intent(AppContext.get(), ServerDownActivity::class.java)
                                        .putExtra("message", message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            }
                        }
                    }
                }
                .build()
    }

    @get:JvmName("serviceProperty")
    val service: ApiService
        get() = service()

    @JvmStatic
    @Synchronized
    fun service(): ApiService = api ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(HeaderConverterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(ApiService::class.java)
            .also { api = it }

    @JvmStatic
    fun getService() = service()

    @JvmStatic
    fun get() = service()

    @JvmStatic
    fun getInstance() = service()

    @JvmStatic
    fun api() = service()

    @JvmStatic
    fun getApi() = service()

    @JvmStatic
    fun getLiveApi() = service()

    val adApi get() = AdApi

    /** Points every later call at host, a bare host name or a full address. */
    @JvmStatic
    @Synchronized
    fun updateRootHost(host: String) {
        baseUrl = normalize(if (host.contains("://")) host else "http://$host")
        api = null
    }

    private fun normalize(url: String) = if (url.endsWith("/")) url else "$url/"

    object AdApi {
        @JvmStatic
        fun service() = ApiClient.service()

        @JvmStatic
        fun getService() = service()

        @JvmStatic
        fun builder() = service()

        @JvmStatic
        fun instance() = service()

        @JvmStatic
        fun api() = service()
    }

    /** Header values must be ASCII: other bytes, and '%', go out percent-encoded as UTF-8. */
    private object HeaderConverterFactory : Converter.Factory() {
        override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? =
                if (annotations.none { it is Header }) null
                else Converter<Any, String> { value ->
                    value.toString().toByteArray(Charsets.UTF_8).joinToString("") {
                        val c = it.toInt() and 0xff
                        if (c in 0x20..0x7e && c != '%'.code) c.toChar().toString() else "%%%02X".format(c)
                    }
                }
    }
}
