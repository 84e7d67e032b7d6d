/*
 * The app server stand-in's in-memory state (see LarkServer): accounts and their sign-in tokens,
 * seeded with a few users. Areas keep their own state in their *Routes files and reset it through
 * onReset.
 */
package server

import com.google.gson.JsonObject
import java.util.UUID

class Account(val userId: Int, var name: String, var mobile: String, var password: String = "",
              var avatar: String = "", var gender: Int = 1, var slogan: String = "") {
    /** When the user last signed in, in seconds. */
    var loginTime = 0L
}

object ServerData {
    val accounts = LinkedHashMap<Int, Account>()
    /** token -> userId; a token is sent back as "Bearer <token>". */
    val tokens = HashMap<String, Int>()
    private val resets = mutableListOf<() -> Unit>()
    private var nextId = 10001

    init { reset() }

    /** An area's own state goes back to its seed with the accounts. */
    fun onReset(block: () -> Unit) { resets.add(block); block() }

    @Synchronized
    fun reset() {
        accounts.clear(); tokens.clear(); nextId = 10001
        addAccount("Alice", "13800000001", avatar = "avatar/alice.png", gender = 2)
        addAccount("Bob", "13800000002", avatar = "avatar/bob.png")
        addAccount("Carol", "13800000003", avatar = "avatar/carol.png", gender = 2)
        addAccount("Dave", "13800000004", avatar = "avatar/dave.png")
        accounts.values.forEachIndexed { i, a -> a.loginTime = System.currentTimeMillis() / 1000 - 3600L * i }
        resets.forEach { it() }
    }

    fun addAccount(name: String, mobile: String, password: String = "", avatar: String = "", gender: Int = 1) =
        Account(nextId++, name, mobile, password, avatar, gender).also { accounts[it.userId] = it }

    fun account(userId: Int) = accounts[userId] ?: throw ApiError(404, 40401, "no such user")

    fun byMobile(mobile: String) = accounts.values.firstOrNull { it.mobile == mobile }

    /** A new token for the user, in the shape of PWTokenModel. */
    fun issueToken(userId: Int): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = userId
        accounts[userId]?.loginTime = System.currentTimeMillis() / 1000
        return JsonObject().apply {
            addProperty("token_type", "Bearer"); addProperty("access_token", token)
            addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""))
            addProperty("expires_in", 7 * 24 * 3600); addProperty("userId", userId)
        }
    }

    fun userOfToken(header: String?): Int? = header?.trim()?.substringAfterLast(' ')?.let { tokens[it] }
}
