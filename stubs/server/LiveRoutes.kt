/*
 * Part of the app server stand-in (see LarkServer): live rooms. Their lists (index, newcomers,
 * nearby, followed, by label), the owner's settings and labels, creating and ending a live, the
 * guests with their roles (managers, banned from chat, kept out, mic links), blocked words, voice
 * categories, gifts (paid from Wallets) and live red envelopes, sharing and a live's statistics.
 * What happens in a room is told to it through its IM group (Tencent IM stand-in), as the room's
 * custom messages from "admin"; what guests send there comes back through the IM service's callback
 * (a guest's light, type 47, is counted). Seeded with two rooms, labels, gifts and red envelope themes.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import kotlin.random.Random

object LiveRoutes {
    const val PAGE = 20
    const val NOT_ENOUGH = 40003
    const val EXCHANGE_OFF = 40004
    /** An envelope can be grabbed for two minutes once it opens. */
    const val GRAB_SECONDS = 120L

    class Guest(val userId: Int) {
        var isManager = false
        var isMute = false
        var isLink = false
        var micMute = false
    }

    class Live(val liveId: String, val ownerId: Int, var topic: String, var cover: String, var background: String,
               var mainId: Int, var subId: Int, var location: String = "") {
        var state = 0
        var category = ""
        var score = 0L
        var lights = 0
        var income = 0
        val started = now()
        var ended = 0L
        val banWords = ArrayList<String>()
        val guests = LinkedHashMap<Int, Guest>()
        val everyone = HashSet<Int>()
        /** userId -> what they gave the room, which ranks them. */
        val given = HashMap<Int, Long>()
        /** userId -> until (seconds). */
        val kicked = HashMap<Int, Long>()
        val invited = HashSet<Int>()
    }

    class Settings(var liveId: String = "", var cover: String = "", var coverState: Int = 0, var background: String = "",
                   var geoSwitch: Boolean = false, var mainId: Int = 0, var subId: Int = 0, var topic: String = "")

    class Packet(val rpId: Int, val liveId: String, val senderId: Int, val type: Int, val total: Int, val count: Int,
                 val themeId: Int, val waitTime: Int, val created: Long) {
        val taken = LinkedHashMap<Int, Int>()
        val opens get() = created + waitTime
    }

    class Label(val labelId: Int, val name: String, val children: List<Label> = emptyList())

    class Gift(val giftId: Int, val name: String, val price: Int, val type: Int, val style: Int, val mode: Int = 0, val adUrl: String? = null)

    val lives = LinkedHashMap<String, Live>()
    val settings = HashMap<Int, Settings>()
    val packets = LinkedHashMap<Int, Packet>()
    val autoExchange = HashMap<Int, Boolean>()
    val tickets = HashMap<Int, Int>()
    val shares = ArrayList<JsonObject>()
    private var nextLive = 1
    private var nextPacket = 1
    /** The server's clock in seconds; a test may move it. */
    var now: () -> Long = { System.currentTimeMillis() / 1000 }

    val labels = listOf(
            Label(1, "日常", listOf(Label(11, "唱歌"), Label(12, "聊天"))),
            Label(2, "情感", listOf(Label(21, "树洞"), Label(22, "读书"))),
            Label(6, "娱乐", listOf(Label(61, "游戏"), Label(62, "相声"))))
    val gifts = listOf(Gift(1, "玫瑰", 1, 1, 0), Gift(2, "爱心", 10, 1, 0), Gift(3, "火箭", 500, 2, 1),
            Gift(4, "城堡", 1000, 2, 2), Gift(5, "喇叭", 100, 3, 0, 2, "h5/gifts/horn"), Gift(6, "专属光环", 50, 3, 0, 1))
    val categories = listOf("唱歌" to 1, "聊天" to 2, "故事" to 3, "助眠" to 4)
    private val topics = listOf("深夜唱歌给你听", "今天过得怎么样", "来聊聊喜欢的书", "一起听雨")

    fun install() {
        ServerData.onReset {
            lives.clear(); settings.clear(); packets.clear(); autoExchange.clear(); tickets.clear(); shares.clear()
            nextLive = 1; nextPacket = 1
            addLive(10001, "深夜唱歌给你听", 1, 11).apply { location = "上海"; score = 1200; given[10002] = 300 }
            addLive(10003, "来聊聊喜欢的书", 2, 22).apply { location = "北京"; score = 80 }
        }
        listRoutes()
        settingRoutes()
        roomRoutes()
        guestRoutes()
        giftRoutes()
        redEnvelopeRoutes()
        TIMManager.getInstance().setGroupCallback { group, msg ->
            val l = lives[group]?.takeIf { it.state != 2 && it.guests.containsKey(msg.sender.toIntOrNull()) } ?: return@setGroupCallback
            for (i in 0 until msg.elementCount) {
                val data = (msg.getElement(i) as? TIMCustomElem)?.data ?: continue
                if (LarkServer.gson.fromJson(String(data, Charsets.UTF_8), JsonObject::class.java).get("msgType")?.asInt == 47) l.lights++
            }
        }
        LarkServer.route("POST", "v1/users/settings/exchange") { req ->
            autoExchange[req.me()] = req.body.get("autoExchange")?.asBoolean ?: false
            JsonObject()
        }
        LarkServer.route("POST", "v1/share") { req ->
            req.me()
            shares.add(req.body)
            JsonObject()
        }
        LarkServer.route("POST", "v1/share/video") { req ->
            val key = req.str("videoKey") ?: throw ApiError(400, 40001, "no video")
            shares.add(req.body)
            obj("url" to "share/video?videoKey=$key")
        }
    }

    fun addLive(ownerId: Int, topic: String, mainId: Int, subId: Int): Live {
        val owner = ServerData.account(ownerId)
        val live = Live("L${nextLive++}", ownerId, topic, owner.avatar, "", mainId, subId)
        lives[live.liveId] = live
        settings.getOrPut(ownerId) { Settings() }.apply { liveId = live.liveId; this.mainId = mainId; this.subId = subId }
        return live
    }

    private fun live(liveId: String) = lives[liveId] ?: throw ApiError(404, 40404, "直播不存在")

    private fun open(liveId: String) = live(liveId).also { if (it.state == 2) throw ApiError(404, 40404, "直播已结束") }

    private fun label(id: Int): Label? = labels.firstOrNull { it.labelId == id } ?: labels.flatMap { it.children }.firstOrNull { it.labelId == id }

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = LarkServer.gson.toJsonTree(mapOf(*pairs)).asJsonObject

    fun user(userId: Int): JsonObject {
        val a = ServerData.account(userId)
        val voice = lives.values.filter { it.ownerId == userId }.sumOf { it.score }
        val krypton = lives.values.sumOf { it.given[userId] ?: 0L }
        return obj("userId" to userId, "name" to a.name, "avatar" to a.avatar, "gender" to a.gender,
                "voiceLevel" to level(voice), "level" to obj("krypton" to obj("level" to level(krypton)), "voice" to obj("level" to level(voice))))
    }

    /** One level for every 100 points, up to 76. */
    private fun level(score: Long) = Math.min(76L, score / 100).toInt()

    private fun brief(l: Live, viewer: Int): JsonObject = obj("liveId" to l.liveId, "name" to ServerData.account(l.ownerId).name,
            "topic" to l.topic, "coverImage" to l.cover, "category" to l.category, "location" to l.location,
            "guestNumber" to l.guests.size, "owner" to user(l.ownerId), "subLabelName" to label(l.subId)?.name,
            "recommendReasonId" to if (Relations.follows(viewer, l.ownerId)) 3 else 0,
            "redPacket" to packets.values.firstOrNull { it.liveId == l.liveId && it.taken.size < it.count }?.let { obj("rpId" to it.rpId, "total" to it.total) })

    private fun info(l: Live): JsonObject = obj("liveId" to l.liveId, "name" to ServerData.account(l.ownerId).name, "topic" to l.topic,
            "coverImage" to l.cover, "background" to l.background, "location" to l.location, "state" to l.state,
            "guestNumber" to l.guests.size, "owner" to user(l.ownerId), "category" to l.category, "score" to l.score, "banWords" to l.banWords)

    private fun page(list: List<Live>, req: Request): JsonObject {
        val start = req.int("start").coerceAtLeast(0)
        val part = list.drop(start).take(PAGE)
        return JsonObject().apply {
            add("lives", JsonArray().also { a -> part.forEach { a.add(brief(it, req.me())) } })
            addProperty("hasMore", start + part.size < list.size)
            addProperty("end", start + part.size)
        }
    }

    private fun onAir() = lives.values.filter { it.state != 2 }.sortedByDescending { it.score }

    private fun listRoutes() {
        LarkServer.route("GET", "v1/lives/index") { req -> page(onAir(), req).apply { add("ads", JsonArray()) } }
        LarkServer.route("GET", "v1/lives/recommends") { req -> page(onAir(), req) }
        LarkServer.route("GET", "v1/lives/fresh/recommends") { req -> page(onAir().sortedBy { it.score }, req) }
        LarkServer.route("GET", "v1/lives/nearby") { req -> page(onAir().filter { it.location.isNotEmpty() }, req) }
        LarkServer.route("GET", "v1/lives") { req ->
            val main = req.int("mainId")
            val sub = req.int("subId", -1)
            page(onAir().filter { it.mainId == main && (req.int("isMain") == 1 || it.subId == sub) }, req)
        }
        LarkServer.route("GET", "v1/lives/follow") { req ->
            val me = req.me()
            val followed = onAir().filter { Relations.follows(me, it.ownerId) }
            if (req.query["isBrief"] == "1") JsonObject().apply {
                add("lives", JsonArray().also { a -> followed.forEach { a.add(brief(it, me)) } })
                addProperty("count", followed.size)
            } else page(followed, req)
        }
        LarkServer.route("GET", "v1/lives/labels") { req -> obj("labels" to labels.map { labelJson(it) }) }
        LarkServer.route("GET", "v1/lives/labels/{labelId}/children") { req ->
            labelJson(labels.firstOrNull { it.labelId == req.intParam("labelId") } ?: throw ApiError(404, 40402, "no such label"))
        }
        LarkServer.route("GET", "v1/lives/topics") { req -> obj("topic" to topics[Random.nextInt(topics.size)]) }
    }

    private fun labelJson(l: Label): Any = mapOf("labelId" to l.labelId, "name" to l.name, "children" to l.children.map { labelJson(it) })

    private fun settingRoutes() {
        LarkServer.route("GET", "v1/lives/settings") { req ->
            val me = req.me()
            val s = settings.getOrPut(me) { Settings() }
            val live = lives[s.liveId]
            obj("liveId" to live?.takeIf { it.state != 2 }?.liveId, "platform" to 0, "state" to (live?.state ?: 2),
                    "cover" to obj("state" to s.coverState, "image" to s.cover, "auditingImage" to if (s.coverState == 1) s.cover else null),
                    "background" to s.background, "geoSwitch" to s.geoSwitch, "isShowGuide" to s.cover.isEmpty(),
                    "label" to if (s.mainId == 0) null else obj("mainId" to s.mainId, "mainName" to label(s.mainId)?.name,
                            "subId" to s.subId, "subName" to label(s.subId)?.name))
        }
        LarkServer.route("POST", "v1/lives/settings") { req ->
            val s = settings.getOrPut(req.me()) { Settings() }
            req.str("coverImage")?.let { s.cover = it; s.coverState = 0 }
            req.str("background")?.let { s.background = it }
            req.str("topic")?.let { s.topic = it }
            req.body.get("geoSwitch")?.let { s.geoSwitch = it.asBoolean }
            if (req.body.has("mainLabelId")) {
                val main = req.int("mainLabelId")
                val sub = req.int("subLabelId")
                if (labels.none { it.labelId == main && it.children.any { c -> c.labelId == sub } }) throw ApiError(400, 40002, "标签不存在")
                s.mainId = main; s.subId = sub
            }
            lives[s.liveId]?.takeIf { it.state != 2 }?.let { l ->
                if (s.cover.isNotEmpty()) l.cover = s.cover
                l.background = s.background
            }
            JsonObject()
        }
    }

    private fun roomRoutes() {
        LarkServer.route("POST", "v1/lives") { req ->
            val me = req.me()
            val s = settings.getOrPut(me) { Settings() }
            lives[s.liveId]?.takeIf { it.state != 2 }?.let { return@route obj("liveId" to it.liveId) }
            if (s.topic.isEmpty() || s.mainId == 0) throw ApiError(400, 40002, "请先设置话题和标签")
            val live = addLive(me, s.topic, s.mainId, s.subId)
            if (s.cover.isNotEmpty()) live.cover = s.cover
            live.background = s.background
            if (s.geoSwitch) live.location = req.str("city") ?: ""
            obj("liveId" to live.liveId)
        }
        LarkServer.route("GET", "v1/lives/{liveId}") { req ->
            val l = live(req.param("liveId"))
            if (req.query["source"] == "2") {
                if (l.ownerId != req.me()) throw ApiError(403, 40300, "只有房主可以查看")
                obj("liveId" to l.liveId, "owner" to user(l.ownerId), "income" to l.income, "lights" to l.lights,
                        "duration" to ((if (l.ended > 0) l.ended else now()) - l.started), "guests" to l.everyone.size)
            } else info(l)
        }
        LarkServer.route("DELETE", "v1/lives/{liveId}") { req ->
            val l = live(req.param("liveId"))
            if (l.ownerId != req.me()) throw ApiError(403, 40300, "只有房主可以结束直播")
            if (l.state != 2) {
                tell(l, 41, "直播已结束")
                l.state = 2
                l.ended = now()
                l.guests.clear()
            }
            JsonObject()
        }
        LarkServer.route("GET", "v1/lives/{liveId}/voice/categories") { req ->
            val l = live(req.param("liveId"))
            obj("categories" to categories.map { (name, id) -> obj("categoryId" to id, "name" to name, "isSelected" to (l.category == name)) })
        }
        LarkServer.route("POST", "v1/lives/{liveId}/voice/categories/{categoryId}") { req ->
            val l = owned(req)
            val id = req.intParam("categoryId")
            l.category = categories.firstOrNull { it.second == id }?.first ?: throw ApiError(400, 40002, "分类不存在")
            obj("name" to l.category)
        }
        LarkServer.route("POST", "v1/lives/{liveId}/banwords") { req ->
            val l = managed(req)
            req.body.getAsJsonArray("banWords")?.map { it.asString.trim() }?.filter { it.isNotEmpty() && it !in l.banWords }?.let { l.banWords.addAll(it) }
            obj("banWords" to l.banWords)
        }
        LarkServer.route("DELETE", "v1/lives/{liveId}/banwords") { req ->
            val l = managed(req)
            l.banWords.removeAll((req.query["banWords"] ?: "").split(",").map { it.trim() }.toSet())
            obj("banWords" to l.banWords)
        }
    }

    private fun owned(req: Request) = open(req.param("liveId")).also { if (it.ownerId != req.me()) throw ApiError(403, 40300, "只有房主可以操作") }

    private fun managed(req: Request) = open(req.param("liveId")).also {
        val me = req.me()
        if (it.ownerId != me && it.guests[me]?.isManager != true) throw ApiError(403, 40300, "没有管理权限")
    }

    private fun guestJson(l: Live, g: Guest, rank: Int) = user(g.userId).apply {
        addProperty("rank", rank); addProperty("cpLevel", 0); addProperty("isFresh", false)
        addProperty("isLink", g.isLink); addProperty("isManager", g.isManager); addProperty("isMute", g.isMute || g.micMute)
    }

    /** Guests by what they gave the room; the top four get ranks 1 to 4. */
    private fun ranked(l: Live) = l.guests.values.sortedByDescending { l.given[it.userId] ?: 0L }

    private fun guestRoutes() {
        LarkServer.route("POST", "v1/lives/{liveId}/guests") { req ->
            val l = open(req.param("liveId"))
            val me = req.me()
            l.kicked[me]?.let { if (it > now()) throw ApiError(403, 40301, "你已被请出直播间") }
            val g = l.guests.getOrPut(me) { Guest(me) }
            if (l.everyone.add(me) && me != l.ownerId) tell(l, 20, "${ServerData.account(me).name} 来了", me)
            tell(l, 44, count = l.guests.size)
            if (level(l.given[me] ?: 0) >= 5) tell(l, 45, "${ServerData.account(me).name}:来了", me)
            guestJson(l, g, ranked(l).indexOf(g) + 1)
        }
        LarkServer.route("DELETE", "v1/lives/{liveId}/guests") { req ->
            val l = live(req.param("liveId"))
            if (l.guests.remove(req.me()) != null && l.state != 2) tell(l, 44, count = l.guests.size)
            JsonObject()
        }
        LarkServer.route("GET", "v1/lives/{liveId}/guests") { req ->
            val l = live(req.param("liveId"))
            val all = ranked(l)
            val start = req.int("start").coerceAtLeast(0)
            val part = all.drop(start).take(PAGE)
            JsonObject().apply {
                add("guests", JsonArray().also { a -> part.forEachIndexed { i, g -> a.add(guestJson(l, g, if (start + i < 4 && (l.given[g.userId] ?: 0) > 0) start + i + 1 else 0)) } })
                addProperty("total", all.size); addProperty("hasMore", start + part.size < all.size); addProperty("end", start + part.size)
            }
        }
        LarkServer.route("GET", "v1/lives/{liveId}/guests/{guestId}") { req ->
            val l = live(req.param("liveId"))
            val id = req.intParam("guestId")
            val g = l.guests[id] ?: Guest(id)
            val voice = lives.values.filter { it.ownerId == id }.sumOf { it.score }
            val krypton = lives.values.sumOf { it.given[id] ?: 0L }
            user(id).apply {
                addProperty("slogan", ServerData.account(id).slogan); addProperty("relation", Relations.relation(req.me(), id))
                addProperty("isManager", g.isManager); addProperty("isMute", g.isMute); addProperty("isLink", g.isLink)
                add("krypton", degree(krypton)); add("voice", degree(voice))
            }
        }
        LarkServer.route("POST", "v1/lives/{liveId}/manager/{guestId}") { req -> setManager(req, true) }
        LarkServer.route("DELETE", "v1/lives/{liveId}/manager/{guestId}") { req -> setManager(req, false) }
        LarkServer.route("POST", "v1/lives/{liveId}/guests/{guestId}/ban") { req -> ban(req, true) }
        LarkServer.route("DELETE", "v1/lives/{liveId}/guests/{guestId}/ban") { req -> ban(req, false) }
        LarkServer.route("POST", "v1/lives/{liveId}/guests/{guestId}/kick") { req ->
            val l = managed(req)
            val id = req.intParam("guestId")
            if (id == l.ownerId || (l.guests[id]?.isManager == true && l.ownerId != req.me())) throw ApiError(403, 40300, "不能踢出该用户")
            l.kicked[id] = now() + req.int("duration", 10) * 60L
            tell(l, 903, "${ServerData.account(id).name} 被请出了直播间", target = id)
            l.guests.remove(id)
            tell(l, 44, count = l.guests.size)
            JsonObject()
        }
        LarkServer.route("POST", "v1/lives/{liveId}/guests/{guestId}/mic") { req ->
            val l = open(req.param("liveId"))
            val id = req.intParam("guestId")
            if (id != req.me() && l.ownerId != req.me()) throw ApiError(403, 40300, "没有权限")
            l.guests[id]?.micMute = req.body.get("mute")?.asBoolean ?: false
            JsonObject()
        }
        LarkServer.route("GET", "v1/lives/{liveId}/guests/{guestId}/link") { req ->
            obj("isLink" to (live(req.param("liveId")).guests[req.intParam("guestId")]?.isLink == true))
        }
        LarkServer.route("POST", "v1/lives/{liveId}/guests/{guestId}/link") { req ->
            val l = open(req.param("liveId"))
            val me = req.me()
            val id = req.intParam("guestId")
            val g = l.guests[id] ?: throw ApiError(404, 40401, "用户不在直播间")
            when (req.str("action")) {
                "request" -> if (id == me) tell(l, 43, user = me) else throw ApiError(403, 40300, "没有权限")
                "invite" -> if (l.ownerId == me) { l.invited.add(id); tell(l, 42, target = id, user = me) } else throw ApiError(403, 40300, "只有房主可以邀请")
                "accept" -> {
                    if (id != me || !l.invited.remove(me)) throw ApiError(403, 40302, "没有上麦邀请")
                    if (l.guests.values.count { it.isLink } >= 8) throw ApiError(409, 40902, "麦位已满")
                    g.isLink = true
                    tell(l, 905, "${ServerData.account(id).name} 上麦了", target = id, count = 1)
                }
                else -> throw ApiError(400, 40001, "bad action")
            }
            JsonObject()
        }
        LarkServer.route("DELETE", "v1/lives/{liveId}/guests/{guestId}/link") { req ->
            val l = live(req.param("liveId"))
            val id = req.intParam("guestId")
            if (id != req.me() && l.ownerId != req.me()) throw ApiError(403, 40300, "没有权限")
            if (l.guests[id]?.isLink == true) {
                l.guests[id]?.isLink = false
                tell(l, 905, "${ServerData.account(id).name} 下麦了", target = id, count = 0)
            }
            JsonObject()
        }
        LarkServer.route("DELETE", "v1/lives/{liveId}/guests/link/refuse") { req ->
            live(req.param("liveId")).invited.remove(req.me())
            JsonObject()
        }
    }

    private fun degree(score: Long) = obj("level" to level(score), "score" to score, "levelScore" to level(score) * 100L, "nextScore" to (level(score) + 1) * 100L)

    private fun setManager(req: Request, on: Boolean): JsonObject {
        val l = owned(req)
        val id = req.intParam("guestId")
        val g = l.guests[id] ?: throw ApiError(404, 40401, "用户不在直播间")
        g.isManager = on
        tell(l, 904, "${ServerData.account(id).name} ${if (on) "成为了管理员" else "不再是管理员"}", target = id, count = if (on) 1 else 0)
        return JsonObject()
    }

    private fun ban(req: Request, on: Boolean): JsonObject {
        val l = managed(req)
        val id = req.intParam("guestId")
        if (id == l.ownerId) throw ApiError(403, 40300, "不能禁言房主")
        val g = l.guests[id] ?: throw ApiError(404, 40401, "用户不在直播间")
        g.isMute = on
        tell(l, 902, "${ServerData.account(id).name} ${if (on) "被禁言了" else "被解除禁言"}", target = id, count = if (on) 1 else 0)
        return JsonObject()
    }

    private fun giftJson(g: Gift) = obj("giftId" to g.giftId, "name" to g.name, "imageUrl" to "gifts/${g.giftId}.png", "mode" to g.mode,
            "style" to g.style, "unit" to listOf("0", "口粮"), "price" to g.price, "amount" to g.price, "adUrl" to g.adUrl)

    private fun giftRoutes() {
        LarkServer.route("GET", "v1/gifts") { req ->
            val type = req.int("type", 1)
            obj("gifts" to gifts.filter { it.type == type }.map { giftJson(it) }, "balance" to Wallets.balance(req.me()))
        }
        LarkServer.route("GET", "v1/gifts/material") { req -> obj("materials" to emptyList<Any>()) }
        LarkServer.route("POST", "v1/gifts/{giftId}/send") { req ->
            val me = req.me()
            val gift = gifts.firstOrNull { it.giftId == req.intParam("giftId") } ?: throw ApiError(404, 40403, "礼物不存在")
            val l = open(req.str("liveId") ?: "")
            val count = req.int("count", 1).coerceAtLeast(1)
            val receivers = req.body.getAsJsonArray("receiverIds")?.map { it.asInt }?.ifEmpty { null } ?: listOf(l.ownerId)
            receivers.forEach { if (it != l.ownerId && l.guests[it]?.isLink != true) throw ApiError(400, 40005, "只能送给房主和麦上嘉宾") }
            pay(me, gift.price * count * receivers.size)
            receivers.forEach { r ->
                Wallets.credit(r, gift.price * count / 2)
                l.given[me] = (l.given[me] ?: 0L) + gift.price.toLong() * count
                l.score += gift.price.toLong() * count
                if (r == l.ownerId) l.income += gift.price * count
                val combo = obj("comboId" to "$me-${gift.giftId}-$r", "gift" to giftJson(gift), "sender" to user(me),
                        "receiver" to user(r), "count" to count)
                tell(l, 40, combo = combo, count = Wallets.balance(me))
            }
            tell(l, 49, score = l.score)
            if (gift.price * count >= 1000) {
                val text = "${ServerData.account(me).name} 送出了 ${gift.name} x$count"
                lives.values.filter { it.state != 2 }.forEach { tell(it, 46, broadcast = obj("type" to 0, "content" to text, "imageUrl" to "gifts/${gift.giftId}.png", "liveId" to l.liveId)) }
            }
            obj("balance" to Wallets.balance(me))
        }
    }

    /** Pays from the wallet; a shortfall that tickets could cover asks for auto exchange first. */
    private fun pay(me: Int, amount: Int) {
        if (Wallets.balance(me) < amount) {
            val short = amount - Wallets.balance(me)
            val t = tickets[me] ?: 0
            if (t < short) throw ApiError(400, NOT_ENOUGH, "余额不足")
            if (autoExchange[me] != true) throw ApiError(400, EXCHANGE_OFF, "余额不足，可开启自动兑换")
            tickets[me] = t - short
            Wallets.credit(me, short)
        }
        Wallets.pay(me, amount)
    }

    private fun packetJson(p: Packet, money: Int? = null) = obj("rpId" to p.rpId, "themeId" to p.themeId, "type" to p.type,
            "total" to p.total, "count" to p.count, "waitTime" to Math.max(0L, p.opens - now()).toInt(), "money" to money)

    private fun envelope(p: Packet) = obj("packet" to packetJson(p), "packager" to user(p.senderId), "currentTime" to now() * 1000)

    private fun redEnvelopeRoutes() {
        LarkServer.route("GET", "v1/live/redpacket/themes") { req ->
            obj("themes" to listOf(obj("id" to 1, "name" to "经典", "version" to 1, "color" to "#D84B3E"), obj("id" to 2, "name" to "金色", "version" to 1, "color" to "#F1A52B")))
        }
        LarkServer.route("POST", "v1/live/redpacket") { req ->
            val me = req.me()
            val l = open(req.str("liveId") ?: "")
            val type = req.int("type")
            val total = req.int("total")
            val count = req.int("count")
            val wait = req.int("waitTime")
            if (type !in 1..3 || count !in 1..100 || total < 10 || total > (if (type == 3) 999999 else 5000 * count) || total < count) throw ApiError(400, 40001, "红包参数不正确")
            if (type == 3 && wait !in listOf(300, 600, 900)) throw ApiError(400, 40001, "定时红包时间不正确")
            pay(me, total)
            val p = Packet(nextPacket++, l.liveId, me, type, total, count, req.int("themeId", 1), if (type == 3) wait else 0, now())
            packets[p.rpId] = p
            tell(l, 35, user = me, packet = packetJson(p), times = 1)
            tell(l, 48, envelope = envelope(p))
            obj("rpId" to p.rpId, "balance" to Wallets.balance(me))
        }
        LarkServer.route("GET", "v1/live/redpacket") { req ->
            val t = now()
            packets.values.lastOrNull { it.liveId == req.query["liveId"] && it.taken.size < it.count && t <= it.opens + GRAB_SECONDS }?.let { envelope(it) } ?: JsonObject()
        }
        LarkServer.route("POST", "v1/live/redpacket/{rpId}") { req ->
            val me = req.me()
            val p = packets[req.intParam("rpId")] ?: throw ApiError(404, 40005, "红包已过期")
            val t = now()
            if (t < p.opens) throw ApiError(403, 40303, "红包还没开抢")
            if (t > p.opens + GRAB_SECONDS) throw ApiError(410, 40005, "红包已过期")
            if (p.taken.containsKey(me)) throw ApiError(409, 40901, "你已经抢过这个红包了")
            val left = p.count - p.taken.size
            if (left <= 0) throw ApiError(429, 42901, "红包已被抢完")
            val rest = p.total - p.taken.values.sum()
            val money = when {
                left == 1 -> rest
                p.type == 2 -> Math.min(rest - (left - 1), 1 + Random.nextInt(Math.max(1, 2 * rest / left - 1)))
                else -> p.total / p.count
            }
            p.taken[me] = money
            Wallets.credit(me, money)
            obj("balance" to Wallets.balance(me), "packager" to user(p.senderId), "packet" to packetJson(p, money))
        }
    }

    /** Tells the room's group what happened, as a custom message from "admin", when the IM user is in the room. */
    fun tell(l: Live, type: Int, content: String? = null, user: Int = 0, target: Int = 0, count: Int = 0, score: Long = 0,
             combo: JsonElement? = null, packet: JsonElement? = null, envelope: JsonElement? = null, broadcast: JsonElement? = null, times: Int = 0) {
        val listener = TIMManager.getInstance().loginUser.toIntOrNull() ?: return
        if (listener != l.ownerId && !l.guests.containsKey(listener)) return
        val m = JsonObject().apply {
            addProperty("msgType", type)
            content?.let { addProperty("content", it) }
            if (user != 0) add("user", user(user))
            addProperty("targetId", target); addProperty("count", count); addProperty("score", score); addProperty("times", times)
            combo?.let { add("combo", it) }
            packet?.let { add("packet", it) }
            envelope?.let { add("redEnvelope", it) }
            broadcast?.let { add("broadcast", it) }
        }
        val msg = TIMMessage()
        msg.addElement(TIMCustomElem().apply { data = m.toString().toByteArray(Charsets.UTF_8) })
        TIMManager.getInstance().deliver(TIMConversationType.Group, l.liveId, "admin", msg)
    }
}
