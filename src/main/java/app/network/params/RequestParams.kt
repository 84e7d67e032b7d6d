package app.network.params

import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.security.MessageDigest

/** Collects the fields of a request and sends them as one JSON body. */
class RequestParams private constructor() {

    private val json = JSONObject()

    /** A null value leaves the field out. */
    fun put(key: String, value: Any?): RequestParams {
        json.put(key, value?.let { JSONObject.wrap(it) })
        return this
    }

    fun toRequestBody(): RequestBody = RequestBody.create(JSON_TYPE, json.toString())

    /** Adds the time and a digest of all fields, sorted by name, then builds the body. */
    fun sign(): RequestBody {
        put("timestamp", System.currentTimeMillis())
        val text = json.keys().asSequence().sorted().joinToString("&") { "$it=${json.get(it)}" }
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        put("sign", digest.joinToString("") { "%02x".format(it) })
        return toRequestBody()
    }

    companion object {
        private val JSON_TYPE = MediaType.parse("application/json; charset=utf-8")

        @JvmStatic
        fun create() = RequestParams()
    }
}
