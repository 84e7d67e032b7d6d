/*
 * Part of the app server stand-in (see LarkServer): voice calls (call settings: price and
 * background; the permission that starts a call, its records; anonymous calls) and discovery (its
 * settings and the cards of people to like, each with their newest voice moment). Prices are on
 * ProfileRoutes' profiles, balances in Wallets, likes in Relations. Seeded with two call records.
 * A call's length runs from its answer to its hang-up, the signals that IM hands on to this server
 * after each one-to-one message (its C2C callback).
 */
package server

import com.google.gson.JsonObject
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import java.util.Calendar

class CallRecord(val from: Int, val to: Int, val time: Long, var seconds: Int, val anonymous: Boolean, val channel: String = "") {
    /** When the callee answered, 0 before. */
    var answered = 0L
}

object CallRoutes {
    const val PRICE_MIN = 1
    const val PRICE_MAX = 20
    const val CARDS = 10
    val records = ArrayList<CallRecord>()
    val backgrounds = HashMap<Int, String>()
    /** The cards each user has been shown. */
    private val shown = HashMap<Int, MutableSet<Int>>()
    private var channels = 0
    private var anonymousTurn = 0

    /** The server's clock in seconds; a test may move it (a reset puts it back). */
    var now: () -> Long = { System.currentTimeMillis() / 1000 }

    fun install() {
        ServerData.onReset {
            records.clear(); backgrounds.clear(); shown.clear(); channels = 0; anonymousTurn = 0
            now = { System.currentTimeMillis() / 1000 }
            records.add(CallRecord(10002, 10001, now() - 86400, 192, false))
            records.add(CallRecord(10001, 10004, now() - 7200, 45, true))
        }
        TIMManager.getInstance().setC2CCallback { _, msg ->
            val data = (msg.getElement(0) as? TIMCustomElem)?.data ?: return@setC2CCallback
            val o = runCatching { LarkServer.gson.fromJson(String(data, Charsets.UTF_8), JsonObject::class.java) }.getOrNull()
                    ?.takeIf { it.get("type")?.asString == "call" } ?: return@setC2CCallback
            val sender = msg.sender.toIntOrNull()
            val r = records.lastOrNull { it.channel == o.get("channel")?.asString && (sender == it.from || sender == it.to) } ?: return@setC2CCallback
            when (o.get("action")?.asString) {
                "answer" -> if (r.answered == 0L) r.answered = now()
                "hangup" -> if (r.answered > 0 && r.seconds == 0) r.seconds = (now() - r.answered).toInt()
            }
        }
        LarkServer.route("GET", "v1/users/settings/call") { req ->
            JsonObject().apply {
                addProperty("tips", "Callers pay your price each minute; a free call costs nothing.")
                addProperty("currentPrice", ProfileRoutes.profile(req.me()).callPrice)
                add("priceRange", LarkServer.gson.toJsonTree(listOf(PRICE_MIN, PRICE_MAX)))
                backgrounds[req.me()]?.let { addProperty("url", it) }
            }
        }
        LarkServer.route("POST", "v1/users/settings/call") { req ->
            val me = req.me()
            when (req.int("type")) {
                1 -> backgrounds[me] = req.str("url")?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, 40040, "no background")
                2 -> {
                    val price = req.int("price", -1)
                    if (price != 0 && price !in PRICE_MIN..PRICE_MAX) throw ApiError(400, 40041, "价格不在范围内")
                    ProfileRoutes.profile(me).callPrice = price
                }
                else -> throw ApiError(400, 40042, "bad type")
            }
            JsonObject()
        }
        LarkServer.route("GET", "v1/users/call/records") { req ->
            val me = req.me()
            MomentsRoutes.page(records.filter { it.from == me || it.to == me }.sortedByDescending { it.time }, req.int("start"), "records", 30) { r ->
                val other = if (r.from == me) r.to else r.from
                val a = ServerData.account(other)
                mapOf("userId" to other, "avatar" to a.avatar, "name" to if (r.anonymous) "匿名用户" else a.name,
                        "duration" to String.format("%02d:%02d", r.seconds / 60, r.seconds % 60), "startTime" to r.time,
                        "isLight" to if (r.anonymous) 0 else 1, "isLiked" to Relations.follows(me, other),
                        "isReported" to AccountRoutes.reports.any { it.from == me && it.userId == other })
            }
        }
        LarkServer.route("GET", "v1/users/call/{userId}/permission") { req -> start(req.me(), req.intParam("userId"), req.str("anonymous") == "true") }
        LarkServer.route("GET", "v1/users/anonycall/permission") { req ->
            val me = req.me()
            val others = ServerData.accounts.keys.filter { it != me && !Relations.blocks(me, it) && !Relations.blocks(it, me) }
            if (others.isEmpty()) throw ApiError(404, 40405, "暂时没有人可以匹配")
            val peer = others[anonymousTurn++ % others.size]
            JsonObject().apply { addProperty("userId", peer) }
        }
        // Discovery.
        LarkServer.route("GET", "v1/sys/settings/discovery") {
            JsonObject().apply {
                add("content", LarkServer.gson.toJsonTree(listOf("Say hello in your own voice", "Tell them what you love", "What made you smile today?")))
                addProperty("feedGuideSwitch", true)
            }
        }
        LarkServer.route("GET", "v1/users/recommend") { req ->
            val me = req.me()
            val seen = shown.getOrPut(me) { HashSet() }
            val left = ServerData.accounts.keys.filter { it != me && it !in seen && !Relations.follows(me, it) && !Relations.blocks(me, it) && !Relations.blocks(it, me) }
            val cards = left.take(CARDS)
            seen.addAll(cards)
            JsonObject().apply {
                add("users", LarkServer.gson.toJsonTree(cards.map { card(it, me) }))
                addProperty("hasMore", left.size > cards.size)
            }
        }
    }

    /** The seconds of the user's calls, with one peer or with anyone. */
    fun callSeconds(userId: Int, peer: Int? = null) = records.filter {
        (it.from == userId || it.to == userId) && (peer == null || it.from == peer || it.to == peer)
    }.sumOf { it.seconds }

    /** Starts a call (recorded as anonymous or not): the callee's price must be within the caller's balance. */
    private fun start(me: Int, peer: Int, anonymous: Boolean): JsonObject {
        ServerData.account(peer)
        if (peer == me) throw ApiError(400, 40043, "不能呼叫自己")
        if (Relations.blocks(me, peer) || Relations.blocks(peer, me)) throw ApiError(403, 40310, "blocked")
        val price = ProfileRoutes.profile(peer).callPrice
        val balance = Wallets.balance(me)
        if (price > 0 && balance < price) throw ApiError(400, 40201, "余额不足")
        val channel = "call_${me}_${peer}_${++channels}"
        records.add(CallRecord(me, peer, now(), 0, anonymous, channel))
        return JsonObject().apply {
            addProperty("channel", channel); addProperty("price", price); addProperty("balance", balance)
        }
    }

    private fun card(userId: Int, viewer: Int): JsonObject = JsonObject().apply {
        val p = ProfileRoutes.profile(userId)
        add("user", ProfileRoutes.card(userId, viewer).apply {
            addProperty("city", if (p.showLocation) p.city else "")
            addProperty("age", p.birthday.take(4).toIntOrNull()?.let { Calendar.getInstance().get(Calendar.YEAR) - it } ?: 0)
            add("photos", LarkServer.gson.toJsonTree(p.photos.map { mapOf("name" to it) }))
            ProfileRoutes.liveOf(userId)?.let { addProperty("liveId", it) }
        })
        MomentsRoutes.moments.firstOrNull { it.userId == userId && it.audio != null && !it.anonymous }?.let { m ->
            add("audio", JsonObject().apply {
                addProperty("feedId", m.id); addProperty("url", MomentsRoutes.url(m.audio!!.get("url").asString)); addProperty("length", m.audio.get("length").asInt)
            })
        }
    }
}
