/*
 * Part of the app server stand-in (see LarkServer): moments (the feeds, a city's feed, posting,
 * likes, "not interested", comments and their likes, topics) and the file store that uploads go to
 * (upload tokens, the form post, and the files served back). Seeded with a few moments. Someone else's comment or
 * like reaches the owner as a notice in IM (notice).
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import java.util.UUID

class MComment(val id: String, val userId: Int, val content: String?, val audio: JsonObject?, val parentId: String?,
               val floor: Int, val time: Long, val likers: MutableSet<Int> = LinkedHashSet())

class Moment(val id: String, val userId: Int, val content: String?, val topic: String, val images: List<String>, val audio: JsonObject?,
             val location: String?, val anonymous: Boolean, val time: Long) {
    /** liker -> when (seconds), in the order they liked. */
    val likers = LinkedHashMap<Int, Long>()
    val comments = ArrayList<MComment>()
    val dissBy = HashSet<Int>()
    var floors = 0
}

object MomentsRoutes {
    const val PAGE = 10
    /** Newest first. */
    val moments = ArrayList<Moment>()
    /** Uploaded files by key, and the upload tokens not used yet. */
    val files = HashMap<String, ByteArray>()
    private val tokens = HashSet<String>()
    val topics = listOf("Daily life", "Music", "Food", "Travel", "Pets", "Movies", "Sports", "Books", "Games", "Weekend", "Work", "Love")
    private val topicTurn = HashMap<Int, Int>()
    private var nextId = 1

    private fun now() = System.currentTimeMillis() / 1000

    /** The address a stored file is served at. */
    fun url(key: String) = LarkServer.start() + "files/" + key

    fun moment(id: String) = moments.firstOrNull { it.id == id } ?: throw ApiError(404, 40402, "动态已删除")

    fun add(userId: Int, content: String?, topic: String, images: List<String> = emptyList(), audio: JsonObject? = null,
            location: String? = null, anonymous: Boolean = false, ago: Long = 0) =
            Moment("m${nextId++}", userId, content, topic, images, audio, location, anonymous, now() - ago).also { m ->
                moments.add(moments.indexOfFirst { it.time <= m.time }.let { if (it < 0) moments.size else it }, m)
            }

    private fun comment(m: Moment, userId: Int, content: String?, parentId: String? = null, audio: JsonObject? = null, ago: Long = 0) =
            MComment("c${nextId++}", userId, content, audio, parentId, ++m.floors, now() - ago).also { m.comments.add(it) }

    private fun audioOf(key: String, length: Int, content: String?) = JsonObject().apply {
        addProperty("url", key); addProperty("length", length); content?.let { addProperty("content", it) }
    }

    fun install() {
        ServerData.onReset {
            moments.clear(); files.clear(); tokens.clear(); topicTurn.clear(); nextId = 1
            files["seed_1.png"] = ByteArray(16) { it.toByte() }
            files["seed_voice.aac"] = "voice".toByteArray()
            val bob = add(10002, "Sunny day in Beijing", "Daily life", listOf("seed_1.png"), location = "Beijing", ago = 7200)
            bob.likers[10003] = now() - 3600
            comment(bob, 10001, "Nice!", ago = 3000)
            add(10003, "Listen to this", "Music", audio = audioOf("seed_voice.aac", 5, "hello there"), location = "Hangzhou", ago = 5400)
            val alice = add(10001, "My first moment", "Daily life", location = "Shanghai", ago = 3600)
            alice.likers[10002] = now() - 1800
            alice.likers[10004] = now() - 900
            val c = comment(alice, 10002, "Welcome!", ago = 1700)
            comment(alice, 10003, "Same here", c.id, ago = 800)
            add(10004, "A secret of the city", "Love", location = "Beijing", anonymous = true, ago = 600)
        }
        ProfileRoutes.momentsOf = { owner, viewer -> moments.filter { it.userId == owner && (!it.anonymous || owner == viewer) }.map { json(it, viewer) } }
        LarkServer.route("GET", "v1/moments") { req ->
            val me = req.me()
            val list = moments.filter { m ->
                me !in m.dissBy && !Relations.blocks(me, m.userId) && !Relations.blocks(m.userId, me) &&
                        (req.int("type", 1) != 2 || m.userId == me || (!m.anonymous && Relations.isFriend(me, m.userId)))
            }
            page(list, req.int("start"), "moments") { json(it, me) }
        }
        LarkServer.route("POST", "v1/moments") { req -> json(post(req), req.me()) }
        LarkServer.route("GET", "v1/moments/location") { req ->
            val city = moment(req.str("momentId") ?: "").location?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, 40030, "该动态没有位置")
            page(moments.filter { it.location == city && req.me() !in it.dissBy }, req.int("start"), "moments") { json(it, req.me()) }
        }
        LarkServer.route("GET", "v1/moments/topics") { req ->
            val turn = topicTurn[req.me()] ?: 0
            topicTurn[req.me()] = turn + 1
            val from = turn * 6 % topics.size
            JsonObject().apply { add("topics", LarkServer.gson.toJsonTree((from until from + 6).map { mapOf("topicId" to it % topics.size + 1, "content" to topics[it % topics.size]) })) }
        }
        LarkServer.route("GET", "v1/moments/{momentId}") { req -> json(moment(req.param("momentId")), req.me()) }
        LarkServer.route("DELETE", "v1/moments/{momentId}") { req ->
            val m = moment(req.param("momentId"))
            if (m.userId != req.me()) throw ApiError(403, 40301, "只能删除自己的动态")
            moments.remove(m)
            JsonObject()
        }
        LarkServer.route("POST", "v1/moments/{momentId}/like") { req ->
            moment(req.param("momentId")).let { if (it.likers.putIfAbsent(req.me(), now()) == null) notice(it, req.me(), 2); action(it.likers.keys, req.me()) }
        }
        LarkServer.route("DELETE", "v1/moments/{momentId}/like") { req -> moment(req.param("momentId")).let { it.likers.remove(req.me()); action(it.likers.keys, req.me()) } }
        LarkServer.route("POST", "v1/moments/{momentId}/diss") { req ->
            val m = moment(req.param("momentId"))
            if (m.userId == req.me()) throw ApiError(400, 40031, "不能屏蔽自己的动态")
            m.dissBy.add(req.me())
            action(m.likers.keys, req.me())
        }
        LarkServer.route("GET", "v1/moments/{momentId}/likers") { req ->
            val m = moment(req.param("momentId"))
            page(m.likers.entries.reversed(), req.int("start"), "users") { (id, time) ->
                ServerData.account(id).let { mapOf("userId" to id, "name" to it.name, "avatar" to it.avatar, "gender" to it.gender, "likeTime" to time) }
            }
        }
        LarkServer.route("GET", "v1/moments/{momentId}/comments") { req ->
            val m = moment(req.param("momentId"))
            page(m.comments, req.int("start"), "comments", 20) { json(m, it, req.me()) }
        }
        LarkServer.route("POST", "v1/moments/{momentId}/comments") { req ->
            val m = moment(req.param("momentId"))
            val content = req.str("content")?.trim()
            val audio = req.body.get("audio")?.takeIf { it.isJsonObject }?.asJsonObject
            if (content.isNullOrEmpty() && audio == null) throw ApiError(400, 40032, "评论不能为空")
            if ((content?.length ?: 0) > 240) throw ApiError(400, 40033, "评论最多240字")
            val parent = req.str("parentId")?.takeIf { it.isNotEmpty() }
            if (parent != null && m.comments.none { it.id == parent }) throw ApiError(404, 40403, "该评论已删除")
            comment(m, req.me(), content, parent, audio).let { notice(m, req.me(), if (parent == null) 1 else 3, it); json(m, it, req.me()) }
        }
        LarkServer.route("DELETE", "v1/moments/{momentId}/comments/{commentId}") { req ->
            val m = moment(req.param("momentId"))
            val c = commentOf(m, req.param("commentId"))
            if (c.userId != req.me() && m.userId != req.me()) throw ApiError(403, 40302, "不能删除别人的评论")
            m.comments.remove(c)
            JsonObject()
        }
        LarkServer.route("POST", "v1/moments/{momentId}/comments/{commentId}/like") { req ->
            commentOf(moment(req.param("momentId")), req.param("commentId")).let { it.likers.add(req.me()); action(it.likers, req.me()) }
        }
        LarkServer.route("DELETE", "v1/moments/{momentId}/comments/{commentId}/like") { req ->
            commentOf(moment(req.param("momentId")), req.param("commentId")).let { it.likers.remove(req.me()); action(it.likers, req.me()) }
        }
        // The file store: tokens for count uploads, the form post (token, key, file), the file back.
        LarkServer.route("GET", "v1/fs/tokens") { req ->
            req.me()
            val list = (1..maxOf(1, req.int("count", 1))).map {
                val token = UUID.randomUUID().toString()
                tokens.add(token)
                mapOf("key" to "t${req.int("type")}_${UUID.randomUUID().toString().substring(0, 8)}", "token" to token)
            }
            JsonObject().apply { addProperty("domain", "upload"); add("tokens", LarkServer.gson.toJsonTree(list)) }
        }
        LarkServer.route("POST", "upload") { req ->
            val parts = multipart(req.raw)
            val token = parts["token"]?.toString(Charsets.UTF_8)
            if (token == null || !tokens.remove(token)) throw ApiError(401, 40102, "bad upload token")
            val key = parts["key"]?.toString(Charsets.UTF_8)?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, 40034, "no key")
            files[key] = parts["file"] ?: throw ApiError(400, 40035, "no file")
            JsonObject().apply { addProperty("key", key) }
        }
        LarkServer.route("GET", "files/{key}") { req -> files[req.param("key")] ?: throw ApiError(404, 40404, "no such file") }
    }

    private fun post(req: Request): Moment {
        val me = req.me()
        val content = req.str("content")?.trim()?.takeIf { it.isNotEmpty() }
        val images = req.body.get("images")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        val audio = req.body.get("audio")?.takeIf { it.isJsonObject }?.asJsonObject
        if (content == null && images.isEmpty() && audio == null) throw ApiError(400, 40036, "内容不能为空")
        if ((content?.length ?: 0) > 240) throw ApiError(400, 40037, "最多240字")
        if (images.size > 9) throw ApiError(400, 40038, "最多9张图片")
        if ((images + listOfNotNull(audio?.get("url")?.asString)).any { it !in files }) throw ApiError(400, 40039, "文件未上传")
        return add(me, content, req.str("topic")?.trim().orEmpty(), images, audio, req.str("location")?.takeIf { it.isNotEmpty() },
                req.body.get("isAnonymous")?.asBoolean == true)
    }

    private fun commentOf(m: Moment, id: String) = m.comments.firstOrNull { it.id == id } ?: throw ApiError(404, 40403, "该评论已删除")

    private fun action(likers: Collection<Int>, me: Int) = JsonObject().apply {
        addProperty("attitude", if (me in likers) 1 else 0); addProperty("likersTotal", likers.size)
    }

    fun <T> page(list: List<T>, start: Int, field: String, size: Int = PAGE, map: (T) -> Any): JsonObject {
        val end = minOf(list.size, maxOf(0, start) + size)
        return JsonObject().apply {
            add(field, LarkServer.gson.toJsonTree(list.subList(minOf(maxOf(0, start), end), end).map(map)))
            addProperty("hasMore", end < list.size); addProperty("end", end)
        }
    }

    /**
     * Tells the moment's owner, when they are the IM user, of someone else's comment (1, 3 a reply, with the replied-to
     * author as host) or like (2): a MomentMessage in their system conversation "moments", from "admin".
     */
    private fun notice(m: Moment, from: Int, action: Int, c: MComment? = null) {
        val owner = TIMManager.getInstance().loginUser.toIntOrNull() ?: return
        if (owner != m.userId || from == owner) return
        val n = JsonObject().apply {
            addProperty("actionType", action)
            add("user", ProfileRoutes.card(from, owner))
            c?.let { add("comment", json(m, it, owner)) }
            m.comments.firstOrNull { it.id == c?.parentId }?.let { add("host", ProfileRoutes.card(it.userId, owner)) }
            add("moment", json(m, owner))
        }
        val msg = TIMMessage()
        msg.addElement(TIMCustomElem().apply { data = n.toString().toByteArray(Charsets.UTF_8) })
        TIMManager.getInstance().deliver(TIMConversationType.System, "moments", "admin", msg)
    }

    /** A user as a viewer sees them; the author of an anonymous post stays unknown to others. */
    private fun user(userId: Int, viewer: Int, anonymous: Boolean): JsonElement =
            if (anonymous && userId != viewer) JsonObject().apply { addProperty("userId", 0); addProperty("name", "匿名用户"); addProperty("avatar", ""); addProperty("gender", ServerData.account(userId).gender) }
            else ProfileRoutes.card(userId, viewer).apply { ProfileRoutes.liveOf(userId)?.let { addProperty("liveId", it) } }

    private fun withUrl(audio: JsonObject?) = audio?.deepCopy()?.apply { addProperty("url", url(get("url").asString)) }

    fun json(m: Moment, viewer: Int) = JsonObject().apply {
        addProperty("momentId", m.id)
        add("user", user(m.userId, viewer, m.anonymous))
        addProperty("isAnonymous", m.anonymous); addProperty("isOwner", m.userId == viewer); addProperty("createdTime", m.time)
        add("topic", JsonObject().apply { addProperty("topicId", topics.indexOf(m.topic) + 1); addProperty("content", m.topic) })
        addProperty("content", m.content); addProperty("location", m.location)
        add("images", JsonArray().apply { m.images.forEach { add(url(it)) } })
        add("audio", withUrl(m.audio))
        addProperty("commentsTotal", m.comments.size); addProperty("attitude", if (viewer in m.likers) 1 else 0); addProperty("likersTotal", m.likers.size)
        if (m.userId == viewer) add("likers", JsonArray().apply { m.likers.keys.reversed().take(3).forEach { add(ProfileRoutes.card(it, viewer)) } })
    }

    private fun json(m: Moment, c: MComment, viewer: Int, withParent: Boolean = true): JsonObject = JsonObject().apply {
        addProperty("commentId", c.id)
        add("user", user(c.userId, viewer, false))
        addProperty("isOwner", c.userId == viewer); addProperty("isHost", c.userId == m.userId); addProperty("createdTime", c.time)
        addProperty("content", c.content); add("audio", withUrl(c.audio)); addProperty("floor", c.floor)
        addProperty("attitude", if (viewer in c.likers) 1 else 0); addProperty("likersTotal", c.likers.size)
        if (withParent && c.parentId != null) add("parent", m.comments.firstOrNull { it.id == c.parentId }?.let { json(m, it, viewer, false) } ?: JsonObject())
    }

    /** The named parts of a multipart/form-data body. */
    private fun multipart(raw: ByteArray): Map<String, ByteArray> {
        val text = String(raw, Charsets.ISO_8859_1)
        val boundary = text.substringBefore("\r\n")
        if (!boundary.startsWith("--")) return emptyMap()
        return text.split(boundary).mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }
}
