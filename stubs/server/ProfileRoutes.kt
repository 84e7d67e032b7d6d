/*
 * Part of the app server stand-in (see LarkServer): profiles, likes, relations (on Relations),
 * labels, the block list and search. Seeded with profile details, a few likes and label groups.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Profile(var birthday: String = "", var city: String = "", var callPrice: Int = 0,
              var showLocation: Boolean = true, val photos: MutableList<String> = ArrayList(), val labels: MutableList<Int> = ArrayList(),
              val medals: MutableList<String> = ArrayList())

class Like(val from: Int, val to: Int, val day: String)

class Label(val labelId: Int, val groupId: Int, val name: String, val selection: Int)

object ProfileRoutes {
    val profiles = HashMap<Int, Profile>()
    val likes = ArrayList<Like>()
    /** The likes each user has not seen yet. */
    val newLikes = HashMap<Int, Int>()
    val blockedAt = HashMap<Pair<Int, Int>, String>()
    /** Label groups: id, name, 2 where one label of the group may be chosen; their labels. */
    val groups = ArrayList<Triple<Int, String, Int>>()
    val labels = ArrayList<Label>()
    /** A user's moments, newest first; the moments routes keep them. */
    var momentsOf: (owner: Int, viewer: Int) -> List<JsonObject> = { _, _ -> emptyList() }
    /** The live a user is running now, if any (LiveRoutes keeps them). */
    fun liveOf(userId: Int): String? = LiveRoutes.lives.values.firstOrNull { it.ownerId == userId && it.state != 2 }?.liveId
    private val SIGNS = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
    private val EDGES = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    fun day(offset: Int = 0): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis() - offset * 86400000L))

    fun sign(birthday: String): String {
        val p = birthday.split("-").mapNotNull { it.toIntOrNull() }
        return if (p.size < 3 || p[1] !in 1..12) "" else SIGNS[if (p[2] < EDGES[p[1] - 1]) p[1] - 1 else p[1]]
    }

    fun profile(userId: Int) = profiles.getOrPut(userId) { Profile() }

    fun install() {
        Relations.follows
        ServerData.onReset {
            profiles.clear(); likes.clear(); newLikes.clear(); blockedAt.clear(); groups.clear(); labels.clear()
            profiles[10001] = Profile("1995-04-02", "Shanghai", 10, photos = mutableListOf("photo/alice1.png"), medals = mutableListOf("Night owl", "Chatterbox"))
            profiles[10002] = Profile("1992-08-15", "Beijing")
            profiles[10003] = Profile("1998-12-30", "Hangzhou")
            ServerData.account(10001).slogan = "Hello from Alice"
            listOf(Like(10002, 10001, day()), Like(10002, 10001, day()), Like(10003, 10001, day(1)), Like(10004, 10001, day(2))).forEach { likes.add(it) }
            newLikes[10001] = 3
            Relations.follow(10004, 10002)
            listOf("Sports" to 1, "Music" to 1, "Zodiac" to 2, "Food" to 1, "Travel" to 1, "Pets" to 2, "Films" to 1).forEachIndexed { i, (name, sel) ->
                groups.add(Triple(i + 1, name, sel))
                (1..4).forEach { n -> labels.add(Label((i + 1) * 100 + n, i + 1, "$name $n", sel)) }
            }
        }
        LarkServer.route("GET", "v1/users/{userId}") { req -> user(req.intParam("userId"), req.me()) }
        LarkServer.route("POST", "v1/users/{userId}") { req -> update(req) }
        LarkServer.route("POST", "v1/users/like/{userId}") { req ->
            val to = req.intParam("userId")
            val me = req.me()
            ServerData.account(to)
            if (to == me) throw ApiError(400, 40010, "cannot like yourself")
            likes.add(Like(me, to, day()))
            newLikes[to] = (newLikes[to] ?: 0) + 1
            JsonObject().apply { addProperty("likes", likes.count { it.to == to }) }
        }
        LarkServer.route("GET", "v1/users/like/{userId}") { req -> likesOf(req) }
        LarkServer.route("GET", "v1/users/relationships/statistics") { req ->
            val me = req.me()
            JsonObject().apply {
                addProperty("friendsCount", Relations.friends(me).size); addProperty("followeesCount", followees(me).size)
                addProperty("followersCount", followers(me).size); addProperty("chatRoomsCount", chatRoomsOf(me).size)
            }
        }
        LarkServer.route("GET", "v1/users/relationships/{userId}") { req -> relationship(req.me(), req.intParam("userId")) }
        LarkServer.route("POST", "v1/users/follow/{followerId}") { req ->
            val me = req.me()
            val to = req.intParam("followerId")
            ServerData.account(to)
            if (to == me) throw ApiError(400, 40011, "cannot like yourself")
            if (Relations.blocks(to, me) || Relations.blocks(me, to)) throw ApiError(403, 40310, "blocked")
            Relations.follow(me, to)
            relationship(me, to)
        }
        LarkServer.route("DELETE", "v1/users/follow/{followerId}") { req ->
            Relations.unfollow(req.me(), req.intParam("followerId"))
            relationship(req.me(), req.intParam("followerId"))
        }
        LarkServer.route("DELETE", "v1/users/followers/{followerId}") { req -> Relations.unfollow(req.intParam("followerId"), req.me()); JsonObject() }
        LarkServer.route("GET", "v1/users/followers") { req -> people(req, "followers", followers(req.me())) }
        LarkServer.route("GET", "v1/users/followees") { req -> people(req, "followees", followees(req.me())) }
        LarkServer.route("DELETE", "v1/users/friends/{friendId}") { req ->
            val me = req.me()
            val other = req.intParam("friendId")
            if (!Relations.isFriend(me, other)) throw ApiError(404, 40410, "not a friend")
            Relations.unfollow(me, other); Relations.unfollow(other, me)
            JsonObject()
        }
        LarkServer.route("POST", "v1/users/block/{userId}") { req ->
            val me = req.me()
            val other = req.intParam("userId")
            ServerData.account(other)
            if (other == me) throw ApiError(400, 40012, "cannot block yourself")
            Relations.block(me, other)
            blockedAt[me to other] = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
            relationship(me, other)
        }
        LarkServer.route("DELETE", "v1/users/block/{userId}") { req ->
            if (!Relations.unblock(req.me(), req.intParam("userId"))) throw ApiError(404, 40411, "not blocked")
            JsonObject()
        }
        LarkServer.route("GET", "v1/users/blocklist") { req ->
            val me = req.me()
            page(Relations.blocks[me].orEmpty().toList(), req, "users") { id ->
                card(id).apply { addProperty("blockedTime", blockedAt[me to id] ?: "") }
            }
        }
        LarkServer.route("GET", "v1/users/labels") { req ->
            val start = req.int("start")
            val arr = JsonArray()
            groups.drop(start).take(req.int("limit", groups.size)).forEach { (id, name, _) ->
                arr.add(JsonObject().apply { addProperty("labelId", id); addProperty("name", name); add("labels", labelArray(labels.filter { it.groupId == id })) })
            }
            JsonObject().apply { add("labels", arr) }
        }
        LarkServer.route("GET", "v1/users/{userId}/labels") { req ->
            JsonObject().apply { add("labels", labelArray(profile(req.intParam("userId")).labels.mapNotNull { id -> labels.firstOrNull { it.labelId == id } })) }
        }
        LarkServer.route("POST", "v1/users/{userId}/labels") { req -> saveLabels(req) }
        LarkServer.route("GET", "v1/search") { req -> search(req) }
        LarkServer.route("GET", "v1/users/{userId}/moments") { req ->
            page(momentsOf(req.intParam("userId"), req.me()), req, "moments") { it }
        }
    }

    /** The group chats the user is in (ImRoutes keeps them). */
    fun chatRoomsOf(userId: Int) = ImRoutes.rooms.values.filter { userId in it.members }.map { r ->
        JsonObject().apply { addProperty("roomId", r.roomId); addProperty("name", r.name); addProperty("icon", r.icon); addProperty("ownerId", r.ownerId); addProperty("memberTotal", r.members.size) }
    }

    fun followers(userId: Int) = Relations.follows.filter { (from, to) -> userId in to && !Relations.isFriend(userId, from) }.keys.toList()

    fun followees(userId: Int) = Relations.follows[userId].orEmpty().filter { !Relations.isFriend(userId, it) }

    fun relationship(me: Int, other: Int) = JsonObject().apply {
        addProperty("userId", other); addProperty("relationship", Relations.relation(me, other))
        addProperty("isBlocked", Relations.blocks(me, other) || Relations.blocks(other, me))
    }

    /** A user as the lists show them. */
    fun card(userId: Int, viewer: Int = 0) = JsonObject().apply {
        val a = ServerData.account(userId)
        val p = profile(userId)
        addProperty("userId", userId); addProperty("name", a.name); addProperty("avatar", a.avatar); addProperty("gender", a.gender)
        addProperty("motto", a.slogan); addProperty("birthday", p.birthday); addProperty("constellation", sign(p.birthday))
        addProperty("countryCode", "CN"); addProperty("callPrice", p.callPrice)
        addProperty("followersTotal", Relations.follows.count { userId in it.value })
        if (viewer != 0) addProperty("relationship", Relations.relation(viewer, userId))
    }

    private fun user(userId: Int, me: Int): JsonObject {
        val a = ServerData.account(userId)
        val p = profile(userId)
        return card(userId, me).apply {
            addProperty("city", if (p.showLocation || userId == me) p.city else "")
            addProperty("showLocation", p.showLocation)
            addProperty("coConstellation", listOf(sign(profile(me).birthday), sign(p.birthday)).filter { it.isNotEmpty() }.joinToString(" & "))
            add("photos", JsonArray().apply { p.photos.forEach { n -> add(JsonObject().apply { addProperty("name", n) }) } })
            add("tags", JsonArray().apply { p.labels.forEach { id -> labels.firstOrNull { it.labelId == id }?.let { add(it.name) } } })
            add("medal", JsonArray().apply { p.medals.forEach { m -> add(JsonObject().apply { addProperty("name", m); addProperty("url", "medals/$m.png") }) } })
            addProperty("callDuration", CallRoutes.callSeconds(userId))
            addProperty("likes", likes.count { it.to == userId })
            if (userId == me) addProperty("newLikes", newLikes[userId] ?: 0)
            liveOf(userId)?.let { addProperty("liveId", it) }
        }
    }

    private fun update(req: Request): JsonObject {
        val me = req.me()
        if (req.intParam("userId") != me) throw ApiError(403, 40301, "not your profile")
        val a = ServerData.account(me)
        val p = profile(me)
        req.str("name")?.let {
            if (it.isBlank() || it.length > 12) throw ApiError(400, 40013, "a name has 1 to 12 characters")
            a.name = it
        }
        req.str("motto")?.let {
            if (it.length > 1000) throw ApiError(400, 40014, "the motto is too long")
            a.slogan = it
        }
        req.str("birthday")?.let { p.birthday = it }
        req.str("avatar")?.let { a.avatar = it }
        req.body.get("showLocation")?.let { p.showLocation = it.asBoolean }
        req.body.getAsJsonArray("photos")?.let { arr -> p.photos.clear(); arr.forEach { p.photos.add(it.asString) } }
        return JsonObject()
    }

    /** The owner's likes by day, newest first, ten days a page; reading them marks them seen. */
    private fun likesOf(req: Request): JsonObject {
        val me = req.me()
        if (req.intParam("userId") != me) throw ApiError(403, 40302, "only your own likes")
        newLikes[me] = 0
        val days = likes.filter { it.to == me }.groupBy { it.day }.toSortedMap(reverseOrder()).toList()
        return page(days, req, "data") { (d, list) ->
            JsonObject().apply {
                addProperty("time", d)
                add("users", JsonArray().apply {
                    list.groupBy { it.from }.forEach { (from, ls) ->
                        add(card(from).apply { addProperty("likeNumber", ls.size); addProperty("isFriend", Relations.isFriend(me, from)) })
                    }
                })
            }
        }.apply { addProperty("next", get("end").asLong) }
    }

    private fun people(req: Request, key: String, ids: List<Int>): JsonObject {
        val me = req.me()
        return page(ids, req, key) { card(it, me) }.apply { addProperty("total", ids.size) }
    }

    private fun <T> page(all: List<T>, req: Request, key: String, limit: Int = 10, map: (T) -> JsonObject): JsonObject {
        val start = req.int("start")
        val size = req.int("limit", limit).coerceAtLeast(1)
        val part = all.drop(start).take(size)
        return JsonObject().apply {
            add(key, JsonArray().apply { part.forEach { add(map(it)) } })
            addProperty("hasMore", start + part.size < all.size); addProperty("end", start + part.size)
        }
    }

    private fun labelArray(list: List<Label>) = JsonArray().apply {
        list.forEach { l -> add(JsonObject().apply { addProperty("labelId", l.labelId); addProperty("groupId", l.groupId); addProperty("name", l.name); addProperty("selection", l.selection) }) }
    }

    /** Up to 10 labels, known ones, at most one of a group that allows one. */
    private fun saveLabels(req: Request): JsonObject {
        val me = req.me()
        if (req.intParam("userId") != me) throw ApiError(403, 40303, "not your labels")
        val ids = req.body.getAsJsonArray("labelIds")?.map { it.asInt }?.distinct() ?: emptyList()
        if (ids.size > 10) throw ApiError(400, 40015, "at most 10 labels")
        val chosen = ids.map { id -> labels.firstOrNull { it.labelId == id } ?: throw ApiError(400, 40016, "no label $id") }
        if (chosen.filter { it.selection == 2 }.groupBy { it.groupId }.any { it.value.size > 1 }) throw ApiError(400, 40017, "one label of this group")
        profile(me).labels.apply { clear(); addAll(ids) }
        return JsonObject().apply { add("labels", labelArray(chosen)) }
    }

    /** q: 0 all relations (every match), 1 friends, 2 liked, 3 fans, 4 groups, 5 every user; by name, a note or the id. */
    private fun search(req: Request): JsonObject {
        val me = req.me()
        val key = req.str("key")?.trim().orEmpty()
        if (key.isEmpty()) throw ApiError(400, 40018, "nothing to search")
        val q = req.int("q")
        fun match(id: Int) = ServerData.accounts[id]?.name?.contains(key, true) == true || id.toString() == key
        fun users(ids: List<Int>, name: String) = page(ids.filter(::match), req, name, if (q == 0) 100 else 10) { card(it, me) }
        val out = JsonObject()
        if (q == 0 || q == 1) out.add("friend", users(Relations.friends(me), "friends"))
        if (q == 0 || q == 2) out.add("followee", users(followees(me), "followees"))
        if (q == 0 || q == 3) out.add("follower", users(followers(me), "followers"))
        if (q == 0 || q == 4) out.add("chatroom", page(chatRoomsOf(me).filter { it.get("name")?.asString?.contains(key, true) == true }, req, "chatrooms", if (q == 0) 100 else 10) { it })
        if (q == 5) out.add("user", users(ServerData.accounts.keys.filter { it != me }, "users"))
        return out
    }
}
