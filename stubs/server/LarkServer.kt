/*
 * Stand-in for the app's own server, which cannot be had: a small in-memory HTTP server on this
 * machine (the JDK's com.sun.net.httpserver) that answers the ApiService endpoints the jobs call,
 * with real state and rules and a small seed data set (ServerData). Each area installs its routes
 * from its own *Routes file. The app reaches it through the "lark.server" setting (AppConfig).
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One call: path values, query values, the JSON (or form) body, the signed-in user, if any, and the body's bytes. */
class Request(val method: String, val path: String, val params: Map<String, String>,
              val query: Map<String, String>, val body: JsonObject, val userId: Int?, val raw: ByteArray = ByteArray(0)) {
    fun param(name: String) = params[name] ?: ""
    fun intParam(name: String) = param(name).toIntOrNull() ?: throw ApiError(400, 40000, "bad $name")
    fun str(name: String): String? = body.get(name)?.takeIf { !it.isJsonNull }?.asString ?: query[name]
    fun int(name: String, def: Int = 0): Int = str(name)?.toDoubleOrNull()?.toInt() ?: def
    /** The signed-in user; a call without a valid token fails with 40101. */
    fun me(): Int = userId ?: throw ApiError(401, 40101, "not signed in")
}

/** A refused call: the HTTP status and the body {"code":…, "msg":…} that the app reads as PwError. */
class ApiError(val status: Int, val code: Int, msg: String) : RuntimeException(msg)

object LarkServer {
    val gson = Gson()
    private class Route(val method: String, val parts: List<String>, val handler: (Request) -> Any?)
    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null
    /** The last calls, "METHOD path", newest last: what a test may check was asked. */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** While set, the server is down: every call answers 503 with this message. */
    @Volatile var downMessage: String? = null

    fun route(method: String, path: String, handler: (Request) -> Any?) {
        routes.add(Route(method, path.trim('/').split('/'), handler))
    }

    /** Starts the server on a free port of this machine (once) and returns its base URL. */
    @Synchronized
    fun start(): String {
        if (http == null) {
            if (routes.isEmpty()) Routes.installAll()
            val s = HttpServer.create(InetSocketAddress("localhost", 0), 0)
            s.createContext("/") { handle(it) }
            s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "lark-server").apply { isDaemon = true } }
            s.start()
            http = s
        }
        return "http://localhost:${http!!.address.port}/"
    }

    /** Back to the seed data. */
    fun reset() {
        calls.clear()
        downMessage = null
        ServerData.reset()
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trim('/')
        val query = split(ex.requestURI.rawQuery, '&')
        val raw = ex.requestBody.readBytes()
        val text = raw.toString(Charsets.UTF_8)
        val body = try {
            if (text.trimStart().startsWith("{")) JsonParser.parseString(text).asJsonObject
            else JsonObject().also { o -> split(text, '&').forEach { (k, v) -> o.addProperty(k, v) } }
        } catch (e: Exception) { JsonObject() }
        val token = ex.requestHeaders.getFirst("Authorization") ?: query["access_token"]
        calls.add("${ex.requestMethod} /$path")
        var status = 200
        var file: ByteArray? = null
        val out: JsonElement = try {
            downMessage?.let { throw ApiError(503, 50300, it) }
            val (route, params) = find(ex.requestMethod, path.split('/'))
                ?: throw ApiError(404, 40400, "no such endpoint: ${ex.requestMethod} /$path")
            val req = Request(ex.requestMethod, path, params, query, body, ServerData.userOfToken(token), raw)
            val result = synchronized(this) { route.handler(req) }
            when (result) {
                null, Unit -> JsonObject()
                is JsonElement -> result
                is ByteArray -> { file = result; JsonObject() }
                else -> gson.toJsonTree(result)
            }
        } catch (e: ApiError) {
            status = e.status
            JsonObject().apply { addProperty("code", e.code); addProperty("msg", e.message) }
        } catch (e: Exception) {
            status = 500
            JsonObject().apply { addProperty("code", 50000); addProperty("msg", e.toString()) }
        }
        val bytes = file ?: out.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", if (file != null) "application/octet-stream" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The route that matches, the one with the fewest path values where several do ("v1/users/friends" before "v1/users/{userId}"). */
    private fun find(method: String, parts: List<String>): Pair<Route, Map<String, String>>? {
        var best: Pair<Route, Map<String, String>>? = null
        for (r in routes) {
            if (r.method != method || r.parts.size != parts.size) continue
            val params = HashMap<String, String>()
            if (r.parts.indices.all { i ->
                    val p = r.parts[i]
                    if (p.startsWith("{")) { params[p.trim('{', '}')] = URLDecoder.decode(parts[i], "UTF-8"); true } else p == parts[i]
                } && (best == null || params.size < best.second.size)) best = r to params
        }
        return best
    }

    private fun split(s: String?, sep: Char): Map<String, String> = s.orEmpty().split(sep).filter { it.isNotEmpty() }
        .associate { kv -> kv.substringBefore('=').let { URLDecoder.decode(it, "UTF-8") } to URLDecoder.decode(kv.substringAfter('=', ""), "UTF-8") }
}
