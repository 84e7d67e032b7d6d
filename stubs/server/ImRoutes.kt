/*
 * Part of the app server stand-in (see LarkServer): chat rooms (groups) and their members, chat red
 * envelopes (one-to-one and in rooms, paid from Wallets), the greeting box, the friend lists
 * (from Relations) with the user's notes on friends, and the wallet. Seeded with one room and a few
 * greetings. A room's members are given to the IM stand-in as its group's members.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.imsdk.TIMManager

object ImRoutes {
    const val MAX_MEMBERS = 200
    const val EXPIRY_SECONDS = 24 * 3600L

    class Room(val roomId: String, var name: String, var icon: String, val ownerId: Int) {
        /** userId -> memberType (1 admin, 0 member), in the order they joined. */
        val members = LinkedHashMap<Int, Int>()
        val nicknames = HashMap<Int, String>()
    }

    class Packet(val rpId: Int, val senderId: Int, val receiverId: Int, val roomId: String, val total: Int,
                 val count: Int, val content: String, val created: Long) {
        /** userId -> amount taken. */
        val taken = LinkedHashMap<Int, Int>()
        /** The icon of the style it was sent in (one of styles), empty for the default. */
        var icon = ""
    }

    class Greet(val greetId: Int, val to: Int, val from: Int, val source: String, val length: Int, val content: String,
                val createdTime: Long) {
        /** The voice, served at greets/{greetId}.aac. */
        var voice = ByteArray(0)
        var unRead = true
        var isReply = false
    }

    val rooms = LinkedHashMap<String, Room>()
    val packets = HashMap<Int, Packet>()
    val greets = ArrayList<Greet>()
    /** Each user's notes on their friends: userId -> (friendId -> note); a test may set them. */
    val notes = HashMap<Int, MutableMap<Int, String>>()
    /** The red envelope styles (a name and its icons) that the app offers; a test may change them. */
    val styles = LinkedHashMap<String, List<String>>()
    private var nextRoom = 1
    private var nextPacket = 1
    /** The server's clock in seconds; a test may move it to expire envelopes. */
    var now: () -> Long = { System.currentTimeMillis() / 1000 }

    fun install() {
        ServerData.onReset {
            rooms.clear(); packets.clear(); greets.clear(); styles.clear(); notes.clear(); nextRoom = 1; nextPacket = 1
            styles["Lark"] = listOf("rp/icon_red.png", "rp/icon_gold.png")
            newRoom("Lark fans", "avatar/alice.png", 10001, listOf(10002, 10003))
            val t = now()
            greets.add(Greet(1, 10002, 10004, "Discovery", 6, "Hi, nice to meet you", t - 600))
            greets.add(Greet(2, 10002, 10003, "Live", 4, "", t - 300))
            greets.add(Greet(3, 10003, 10004, "Discovery", 5, "Hello there", t - 60))
            greets.forEach { it.voice = "voice ${it.greetId}".toByteArray() }
        }
        friendRoutes()
        roomRoutes()
        packetRoutes()
        greetRoutes()
        LarkServer.route("GET", "v1/users/wallet") { req -> obj("balance" to Wallets.balance(req.me())) }
    }

    private fun friendRoutes() {
        val list = { req: Request ->
            val me = req.me()
            // orderType: 1 latest sign-in first, 3 most call time with me, 4 most paid to me; else as they became friends.
            val all = Relations.friends(me).map { friend(me, it) }.let { list ->
                val key = mapOf(1 to "loginTime", 3 to "callDuration", 4 to "moneyPaid")[req.int("orderType")]
                if (key == null) list else list.sortedByDescending { it.get(key).asLong }
            }
            page(all, req, "friends").apply { addProperty("total", all.size); addProperty("next", get("end").asInt) }
        }
        LarkServer.route("GET", "v1/users/friends", list)
        LarkServer.route("GET", "v2/users/friends", list)
        LarkServer.route("GET", "v1/users/friends/notes") { req ->
            JsonObject().apply { add("notes", JsonArray().apply { notes[req.me()].orEmpty().forEach { (id, note) -> add(obj("userId" to id, "note" to note)) } }) }
        }
    }

    private fun roomRoutes() {
        LarkServer.route("GET", "v1/users/chatrooms") { req ->
            val me = req.me()
            val mine = rooms.values.filter { me in it.members }
            page(mine.map { info(it, me) }, req, "rooms").apply { addProperty("roomTotal", mine.size) }
        }
        LarkServer.route("POST", "v1/chatrooms") { req ->
            val me = req.me()
            val members = ids(req.body.get("members"))
            if (members.isEmpty()) throw ApiError(400, 40020, "no members")
            if (members.any { !Relations.isFriend(me, it) }) throw ApiError(403, 40302, "members must be friends")
            if (members.size + 1 > MAX_MEMBERS) throw ApiError(400, 40021, "too many members")
            val name = req.str("name")?.takeIf { it.isNotBlank() } ?: members.joinToString("、") { ServerData.account(it).name }
            obj("roomId" to newRoom(name, req.str("icon") ?: "", me, members).roomId)
        }
        LarkServer.route("GET", "v1/chatrooms/{roomId}") { req -> info(member(req), req.me()) }
        LarkServer.route("PUT", "v1/chatrooms/{roomId}") { req ->
            val room = member(req)
            if (room.members[req.me()] != 1) throw ApiError(403, 40311, "only the admin may do this")
            req.str("name")?.takeIf { it.isNotBlank() }?.let { room.name = it }
            req.str("icon")?.let { room.icon = it }
            info(room, req.me())
        }
        LarkServer.route("GET", "v1/chatrooms/{roomId}/members") { req ->
            val room = member(req)
            val arr = JsonArray()
            room.members.forEach { (id, type) ->
                val a = ServerData.account(id)
                arr.add(obj("userId" to id, "name" to (room.nicknames[id] ?: a.name), "avatar" to a.avatar, "gender" to a.gender, "memberType" to type))
            }
            JsonObject().apply { add("members", arr) }
        }
        LarkServer.route("POST", "v1/chatrooms/{roomId}/members") { req ->
            val room = member(req)
            val added = ids(req.body.get("members")).filter { it !in room.members }
            added.forEach { ServerData.account(it) }
            if (added.isEmpty()) throw ApiError(400, 40020, "no members")
            if (room.members.size + added.size > MAX_MEMBERS) throw ApiError(400, 40021, "too many members")
            added.forEach { room.members[it] = 0 }
            tellIm(room)
            obj("memberTotal" to room.members.size)
        }
        LarkServer.route("DELETE", "v1/chatrooms/{roomId}/members") { req ->
            val room = member(req)
            val me = req.me()
            val target = req.query["member"]?.toIntOrNull()
            if (target != null && target != me) {
                if (room.members[me] != 1) throw ApiError(403, 40311, "only the admin may do this")
                if (room.members.remove(target) == null) throw ApiError(404, 40405, "not a member")
            } else {
                room.members.remove(me)
                // The first member left takes over a room that its admin leaves.
                if (room.members.isNotEmpty() && 1 !in room.members.values) room.members[room.members.keys.first()] = 1
                if (room.members.isEmpty()) rooms.remove(room.roomId)
            }
            tellIm(room)
            obj("memberTotal" to room.members.size)
        }
        LarkServer.route("GET", "v1/chatrooms/{roomId}/me") { req ->
            val room = member(req)
            obj("nickname" to (room.nicknames[req.me()] ?: ""), "memberType" to room.members[req.me()])
        }
        LarkServer.route("PUT", "v1/chatrooms/{roomId}/me") { req ->
            val room = member(req)
            val nick = req.str("nickname")?.trim().orEmpty()
            if (nick.isEmpty()) room.nicknames.remove(req.me()) else room.nicknames[req.me()] = nick
            obj("nickname" to nick)
        }
    }

    private fun packetRoutes() {
        LarkServer.route("GET", "v1/chat/rp/icons") {
            val packets = JsonArray()
            styles.forEach { (desc, icons) ->
                packets.add(JsonObject().apply {
                    addProperty("desc", desc)
                    add("icons", JsonArray().apply { icons.forEach { add(it) } })
                })
            }
            JsonObject().apply { add("packets", packets) }
        }
        LarkServer.route("POST", "v1/chat/rp/send/{receiverId}") { req ->
            val me = req.me()
            val to = req.intParam("receiverId")
            ServerData.account(to)
            if (to == me) throw ApiError(400, 40022, "cannot send to yourself")
            send(me, to, "", req, 1)
        }
        LarkServer.route("POST", "v1/chatrooms/{roomId}/rp/send") { req ->
            val room = member(req)
            send(req.me(), 0, room.roomId, req, req.int("count", Math.max(room.members.size - 1, 1)))
        }
        LarkServer.route("PUT", "v1/chat/rp/receive/{rpId}") { req -> receive(req, "") }
        LarkServer.route("PUT", "v1/chatrooms/{roomId}/rp/receive/{rpId}") { req -> receive(req, member(req).roomId) }
        LarkServer.route("GET", "v1/chat/rp") { req ->
            val me = req.me()
            val p = packet(req.int("rpId"), req.str("roomId").orEmpty(), me)
            val sender = ServerData.account(p.senderId)
            obj("redEnvelopeId" to p.rpId, "status" to status(p, me), "content" to p.content,
                    "total" to (p.taken[me] ?: if (me == p.senderId) p.total else 0)).apply {
                add("user", obj("userId" to sender.userId, "name" to sender.name, "avatar" to sender.avatar))
            }
        }
    }

    private fun greetRoutes() {
        LarkServer.route("GET", "v1/notification/greets") { req ->
            val me = req.me()
            val mine = greets.filter { it.to == me }.sortedByDescending { it.createdTime }.map { g ->
                val a = ServerData.account(g.from)
                obj("greetId" to g.greetId, "unRead" to g.unRead, "isReply" to g.isReply, "createdTime" to g.createdTime,
                        "source" to g.source).apply {
                    add("user", obj("userId" to a.userId, "name" to a.name, "avatar" to a.avatar, "gender" to a.gender))
                    add("audio", obj("length" to g.length, "content" to g.content, "url" to "greets/${g.greetId}.aac"))
                }
            }
            page(mine, req, "greets").apply {
                addProperty("unread", greets.count { it.to == me && it.unRead })
                addProperty("likeCount", Relations.follows.count { (from, to) -> me in to && !Relations.follows(me, from) })
            }
        }
        LarkServer.route("GET", "greets/{file}") { req ->
            greets.firstOrNull { "${it.greetId}.aac" == req.param("file") && it.voice.isNotEmpty() }?.voice ?: throw ApiError(404, 40404, "no such file")
        }
        // Marks a greeting read; with "diss" (a reason id) the greeting is declined and leaves the box.
        LarkServer.route("POST", "v1/notification/greet/read") { req ->
            val me = req.me()
            val ids = req.body.get("greetIds")?.let { ids(it) } ?: listOf(req.int("greetId"))
            val mine = greets.filter { it.to == me && it.greetId in ids }
            if (mine.isEmpty()) throw ApiError(404, 40406, "no such greeting")
            mine.forEach { it.unRead = false }
            if (req.int("diss") > 0) greets.removeAll(mine)
            if (req.int("reply") > 0) mine.forEach { it.isReply = true }
            obj("unread" to greets.count { it.to == me && it.unRead })
        }
    }

    fun newRoom(name: String, icon: String, ownerId: Int, members: List<Int>): Room {
        val room = Room("room${nextRoom++}", name, icon, ownerId)
        room.members[ownerId] = 1
        members.forEach { room.members[it] = 0 }
        rooms[room.roomId] = room
        tellIm(room)
        return room
    }

    /** Gives the IM service the room's members (its group's), as the server does through the IM REST API. */
    private fun tellIm(room: Room) = TIMManager.getInstance().setGroupMembers(room.roomId, room.members.keys.map { it.toString() })

    private fun send(me: Int, to: Int, roomId: String, req: Request, count: Int): JsonObject {
        val total = req.int("total", req.int("amount"))
        if (total <= 0 || total > 999999) throw ApiError(400, 40001, "bad amount")
        if (count < 1 || count > total) throw ApiError(400, 40023, "bad count")
        val icon = req.str("icon").orEmpty()
        if (icon.isNotEmpty() && styles.values.none { icon in it }) throw ApiError(400, 40024, "no such style")
        Wallets.pay(me, total)
        val p = Packet(nextPacket++, me, to, roomId, total, count, req.str("content").orEmpty(), now())
        p.icon = icon
        packets[p.rpId] = p
        return obj("rpId" to p.rpId, "balance" to Wallets.balance(me), "total" to total)
    }

    private fun receive(req: Request, roomId: String): JsonObject {
        val me = req.me()
        val p = packet(req.intParam("rpId"), roomId, me)
        if (roomId.isEmpty() && me == p.senderId) throw ApiError(400, 40612, "不能领取自己的红包")
        if (me !in p.taken) {
            when (status(p, me)) {
                3 -> throw ApiError(400, 40611, "红包已过期")
                2 -> throw ApiError(400, 40610, "红包已被领完")
            }
            // Equal shares; the last share takes what is left.
            val left = p.total - p.taken.values.sum()
            p.taken[me] = if (p.taken.size == p.count - 1) left else p.total / p.count
            Wallets.credit(me, p.taken[me]!!)
        }
        return obj("rpId" to p.rpId, "amount" to p.taken[me], "status" to 1, "balance" to Wallets.balance(me)).apply {
            add("uids", JsonArray().apply { p.taken.keys.forEach { add(it) } })
        }
    }

    /** The envelope as this user sees it: 1 taken by them, 3 expired, 2 all taken, else 0. */
    private fun status(p: Packet, me: Int) = when {
        me in p.taken -> 1
        now() - p.created > EXPIRY_SECONDS -> 3
        p.taken.size >= p.count -> 2
        else -> 0
    }

    private fun packet(rpId: Int, roomId: String, me: Int): Packet {
        val p = packets[rpId]?.takeIf { it.roomId == roomId } ?: throw ApiError(404, 40407, "no such red envelope")
        val room = rooms[roomId]
        if (if (roomId.isEmpty()) me != p.senderId && me != p.receiverId else room == null || me !in room.members) {
            throw ApiError(403, 40312, "not your red envelope")
        }
        return p
    }

    /** The room of the path, which the signed-in user must belong to. */
    private fun member(req: Request): Room {
        val room = rooms[req.param("roomId")] ?: throw ApiError(404, 40404, "no such room")
        if (req.me() !in room.members) throw ApiError(403, 40310, "not a member")
        return room
    }

    private fun info(room: Room, me: Int) = obj("roomId" to room.roomId, "name" to room.name, "icon" to room.icon,
            "ownerId" to room.ownerId, "memberType" to (room.members[me] ?: 0), "memberTotal" to room.members.size)

    private fun friend(me: Int, id: Int): JsonObject {
        val a = ServerData.account(id)
        return obj("userId" to id, "name" to a.name, "avatar" to a.avatar, "gender" to a.gender, "motto" to a.slogan,
                "relationship" to Relations.relation(me, id), "loginTime" to a.loginTime.toString(), "note" to notes[me]?.get(id),
                "callDuration" to CallRoutes.callSeconds(me, id), "moneyPaid" to moneyPaid(id, me))
    }

    /** What the payer gave the user: shares taken of their red envelopes, and gifts in the user's lives. */
    private fun moneyPaid(payer: Int, userId: Int): Int {
        return packets.values.filter { it.senderId == payer }.sumOf { it.taken[userId] ?: 0 } +
                LiveRoutes.lives.values.filter { it.ownerId == userId }.sumOf { it.given[payer] ?: 0L }.toInt()
    }

    private fun page(all: List<JsonObject>, req: Request, key: String): JsonObject {
        val start = Math.max(req.int("start"), 0)
        val end = Math.min(start + req.int("limit", 20).coerceAtLeast(1), all.size)
        return JsonObject().apply {
            add(key, JsonArray().apply { all.drop(start).take(Math.max(end - start, 0)).forEach { add(it) } })
            addProperty("hasMore", end < all.size)
            addProperty("end", Math.max(end, start))
        }
    }

    private fun ids(e: com.google.gson.JsonElement?): List<Int> = when {
        e == null || e.isJsonNull -> emptyList()
        e.isJsonArray -> e.asJsonArray.mapNotNull { it.asString.toIntOrNull() }
        else -> e.asString.split(',').mapNotNull { it.trim().toIntOrNull() }
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (k, v) ->
            when (v) {
                null -> Unit
                is Number -> addProperty(k, v)
                is Boolean -> addProperty(k, v)
                is JsonObject -> add(k, v)
                else -> addProperty(k, v.toString())
            }
        }
    }
}
