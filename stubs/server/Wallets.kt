/*
 * Part of the app server stand-in (see LarkServer): each account's wallet balance, in the app's
 * currency, shared by every route that pays or credits (chat and live red envelopes). Each account
 * starts with 1000; back to that on reset.
 */
package server

object Wallets {
    const val START = 1000
    const val NOT_ENOUGH = 40200
    private val balances = HashMap<Int, Int>()

    init { ServerData.onReset { balances.clear() } }

    fun balance(userId: Int) = balances[userId] ?: START

    /** Takes amount from the user's balance; refused with NOT_ENOUGH when it is short. */
    fun pay(userId: Int, amount: Int) {
        if (amount <= 0) throw ApiError(400, 40001, "bad amount")
        if (balance(userId) < amount) throw ApiError(400, NOT_ENOUGH, "余额不足")
        balances[userId] = balance(userId) - amount
    }

    fun credit(userId: Int, amount: Int) {
        balances[userId] = balance(userId) + amount
    }
}
