/*
 * Part of the app server stand-in (see LarkServer): the start and sign-in, the account and the
 * settings of area 5. SMS codes are made here and kept in smsCodes (a test reads them there, as a
 * phone would); passwords are kept as the app sends them (its digest); a bad token is 40101.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

class Report(val from: Int, val userId: Int, val reasonId: Int, val desc: String, val photo: String, val block: Boolean)

object AccountRoutes {
    /** mobile -> the last code sent to it, until a sign-in or binding uses it. */
    val smsCodes = HashMap<String, String>()
    /** userId -> how the account signs in (snsType: 3 phone, 1 Weibo, 2 QQ, 4 WeChat, 5 Huawei). */
    val snsTypes = HashMap<Int, Int>()
    /** (snsType, openid) -> userId. */
    val snsAccounts = HashMap<Pair<Int, String>, Int>()
    /** Accounts whose profile is not completed yet (state 0). */
    val incomplete = HashSet<Int>()
    val certified = HashSet<Int>()
    /** adsId -> taps reported. */
    val adClicks = HashMap<Int, Int>()
    val reports = ArrayList<Report>()
    /** The newest release the server offers (UpdateInfo's fields: version, url, title, content, isForced); none until set. */
    var release: Map<String, Any>? = null
    /** The settings answer's games page: shown or not, and its title (a test may turn it on). */
    var recreationSwitch = false
    var recreationTitle = "Games"

    private fun obj(vararg pairs: Pair<String, Any?>) = LarkServer.gson.toJsonTree(mapOf(*pairs)).asJsonObject

    private fun mobile(req: Request) = req.str("mobile")?.takeIf { it.isNotBlank() } ?: throw ApiError(400, 40002, "手机号不能为空")

    /** The code sent to mobile must match; used once it signs in or binds. */
    private fun checkCode(mobile: String, code: String?, use: Boolean) {
        if (code.isNullOrEmpty() || smsCodes[mobile] != code) throw ApiError(400, 40003, "验证码错误")
        if (use) smsCodes.remove(mobile)
    }

    private fun newAccount(mobile: String, snsType: Int, name: String = "", avatar: String = ""): Account =
            ServerData.addAccount(name, mobile, avatar = avatar).also { snsTypes[it.userId] = snsType; incomplete.add(it.userId) }

    fun me(userId: Int): JsonObject {
        val a = ServerData.account(userId)
        val sns = snsTypes[userId] ?: 3
        return obj("userId" to userId, "name" to a.name, "avatar" to a.avatar, "gender" to a.gender, "mobile" to a.mobile,
                "snsType" to sns, "state" to if (userId in incomplete) 0 else 1, "isSetedPwd" to a.password.isNotEmpty(),
                "isNeedMobile" to (sns != 3 && a.mobile.isEmpty()), "motto" to a.slogan, "photos" to JsonArray())
    }

    fun install() {
        ServerData.onReset {
            smsCodes.clear(); snsTypes.clear(); snsAccounts.clear(); incomplete.clear(); certified.clear(); adClicks.clear(); reports.clear(); release = null
            ServerData.accounts.keys.forEach { snsTypes[it] = 3 }
            certified.add(10001)
            recreationSwitch = false; recreationTitle = "Games"
        }
        LarkServer.route("GET", "v1/sys/domains") { obj("httpServers" to emptyList<String>(), "tcpServers" to emptyList<String>(), "rootIPBackup" to emptyList<String>()) }
        LarkServer.route("GET", "v1/sys/service") {
            obj("contacts" to listOf(mapOf("desc" to "Customer service WeChat", "value" to "lark_service"), mapOf("desc" to "Customer service mail", "value" to "service@app.example")))
        }
        LarkServer.route("GET", "v1/ads") { req ->
            if (req.str("resolution").isNullOrEmpty()) throw ApiError(400, 40001, "no resolution")
            obj("ads" to listOf(mapOf("adsId" to 1, "image" to "ads/1.png", "link" to "https://www.app.example/ads/1")))
        }
        LarkServer.route("POST", "v1/ads/{adsId}/click") { req ->
            val id = req.intParam("adsId")
            if (id != 1) throw ApiError(404, 40400, "no such ad")
            adClicks[id] = (adClicks[id] ?: 0) + 1
            JsonObject()
        }
        LarkServer.route("GET", "v1/sys/settings/version") { release?.let { LarkServer.gson.toJsonTree(it) } ?: JsonObject() }
        LarkServer.route("GET", "v1/lark/setting") { obj("recreationSwitch" to recreationSwitch, "labelName" to recreationTitle) }

        LarkServer.route("POST", "oauth/token") { req ->
            if (req.str("client_id").isNullOrEmpty()) throw ApiError(400, 40001, "no client")
            ServerData.issueToken(req.me())
        }
        LarkServer.route("GET", "oauth/me") { req -> me(req.me()) }
        LarkServer.route("POST", "v1/accounts/captcha") { req ->
            val mobile = mobile(req)
            val owner = ServerData.byMobile(mobile)
            val unbind = req.str("unBinded") == "true"
            when (req.int("source")) {
                1 -> if (owner != null && !unbind) throw ApiError(400, 40901, "该手机号已绑定其他帐号")
                2 -> if (owner == null) throw ApiError(400, 40902, "该手机号未注册")
                3, 5, 8 -> if (owner != null && owner.userId != req.me() && !unbind) throw ApiError(400, 40901, "该手机号已绑定其他帐号")
                4, 6 -> if (owner?.userId != req.me()) throw ApiError(403, 40301, "不是你的手机号")
            }
            JsonObject()
        }
        LarkServer.route("POST", "v1/accounts/sms") { req ->
            val mobile = mobile(req)
            if (req.str("geetest_challenge").isNullOrEmpty() || req.str("geetest_validate").isNullOrEmpty()) throw ApiError(400, 40010, "请先完成验证")
            smsCodes[mobile] = (100000 + Random.nextInt(900000)).toString()
            JsonObject()
        }
        LarkServer.route("POST", "v1/accounts/sms/verify") { req -> checkCode(mobile(req), req.str("code"), false); JsonObject() }

        LarkServer.route("POST", "v1/accounts/login") { req ->
            val code = req.str("code")
            val password = req.str("password").orEmpty()
            val account = if (code != null) {
                val mobile = mobile(req)
                checkCode(mobile, code, true)
                val owner = ServerData.byMobile(mobile)
                if (owner != null && req.str("unBinded") == "true" && password.isNotEmpty()) owner.mobile = ""
                (ServerData.byMobile(mobile) ?: newAccount(mobile, 3)).also { if (password.isNotEmpty()) it.password = password }
            } else {
                val owner = req.str("mobile")?.let { ServerData.byMobile(it) }
                        ?: req.str("account")?.toIntOrNull()?.let { ServerData.accounts[it] }
                        ?: throw ApiError(400, 40902, "该帐号未注册")
                if (owner.password.isEmpty() || owner.password != password) throw ApiError(400, 40006, "密码错误")
                owner
            }
            ServerData.issueToken(account.userId)
        }
        LarkServer.route("POST", "v1/accounts/login/sns") { req ->
            val type = req.int("snsType")
            val openId = req.str("openid").orEmpty()
            if (type !in listOf(1, 2, 4, 5) || openId.isEmpty() || req.str("access_token").isNullOrEmpty()) throw ApiError(400, 40007, "授权信息无效")
            val id = snsAccounts.getOrPut(type to openId) { newAccount("", type, req.str("name").orEmpty(), req.str("avatar").orEmpty()).userId }
            ServerData.issueToken(id)
        }
        LarkServer.route("POST", "v1/accounts/register") { req ->
            val me = req.me()
            val a = ServerData.account(me)
            val name = req.str("name").orEmpty().ifEmpty { a.name }
            if (name.isBlank() || name.length > 12) throw ApiError(400, 40013, "昵称为1到12个字")
            val gender = req.int("gender")
            if (gender !in 1..2) throw ApiError(400, 40014, "请选择性别")
            a.name = name; a.gender = gender
            req.str("avatar")?.let { a.avatar = it }
            incomplete.remove(me)
            ServerData.issueToken(me)
        }
        LarkServer.route("POST", "v1/accounts/logout") { req ->
            val me = req.me()
            // A logout to switch accounts keeps the session, to switch back to it.
            if (req.str("switch") != "true") ServerData.tokens.values.removeAll { it == me }
            JsonObject()
        }
        LarkServer.route("POST", "v1/accounts/settings/pwd/forgot") { req ->
            val mobile = mobile(req)
            checkCode(mobile, req.str("code"), true)
            val a = ServerData.byMobile(mobile) ?: throw ApiError(400, 40902, "该手机号未注册")
            a.password = req.str("password")?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, 40005, "密码不能为空")
            ServerData.issueToken(a.userId)
        }
        LarkServer.route("POST", "v1/accounts/settings/pwd/reset") { req ->
            val a = ServerData.account(req.me())
            if (a.password.isEmpty() || a.password != req.str("oldPassword")) throw ApiError(400, 40006, "旧密码错误")
            a.password = req.str("password")?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, 40005, "密码不能为空")
            ServerData.issueToken(a.userId)
        }
        LarkServer.route("POST", "v1/accounts/settings/mobile/bind") { req ->
            val me = req.me()
            val mobile = mobile(req)
            checkCode(mobile, req.str("code"), true)
            val owner = ServerData.byMobile(mobile)
            if (owner != null && owner.userId != me) {
                if (req.str("unBinded") != "true") throw ApiError(400, 40901, "该手机号已绑定其他帐号")
                owner.mobile = ""
            }
            ServerData.account(me).mobile = mobile
            JsonObject()
        }
        LarkServer.route("POST", "v1/accounts/sns/rebind") { req ->
            val me = req.me()
            val type = req.int("snsType")
            val openId = req.str("openid").orEmpty()
            if (type !in listOf(1, 2, 4) || openId.isEmpty()) throw ApiError(400, 40007, "授权信息无效")
            if ((snsAccounts[type to openId] ?: me) != me) throw ApiError(400, 40903, "该帐号已绑定其他用户")
            snsAccounts.entries.removeAll { it.value == me }
            snsAccounts[type to openId] = me
            snsTypes[me] = type
            JsonObject()
        }
        LarkServer.route("GET", "v1/users/idcard") { req -> obj("isCertified" to (req.me() in certified)) }
        LarkServer.route("POST", "v1/spam") { req ->
            val me = req.me()
            val target = req.int("userId")
            ServerData.account(target)
            if (target == me) throw ApiError(400, 40012, "不能举报自己")
            val reason = req.int("reasonId")
            if (reason !in 1..4) throw ApiError(400, 40001, "请选择举报原因")
            val block = req.int("block") == 1
            reports.add(Report(me, target, reason, req.str("desc").orEmpty(), req.str("photo").orEmpty(), block))
            if (block) {
                Relations.block(me, target)
                ProfileRoutes.blockedAt[me to target] = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
            }
            JsonObject()
        }
        LarkServer.route("GET", "v1/pay/items") {
            obj("products" to listOf(mapOf("productId" to 1, "name" to "60", "price" to 600, "send" to 6, "rewardKind" to 1),
                    mapOf("productId" to 2, "name" to "300", "price" to 3000, "send" to 0, "rewardKind" to 0)))
        }
    }
}
