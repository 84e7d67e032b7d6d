/*
 * Part of the app server stand-in (see LarkServer): the relations between accounts, shared by the
 * profile and the chat routes. A user follows ("likes") others; two users who follow each other are
 * friends, unless one blocks the other. Seeded with a few friendships; back to the seed on reset.
 */
package server

object Relations {
    /** follower -> the users they follow. */
    val follows = HashMap<Int, MutableSet<Int>>()
    /** blocker -> the users they block. */
    val blocks = HashMap<Int, MutableSet<Int>>()

    init {
        ServerData.onReset {
            follows.clear(); blocks.clear()
            // Alice is friends with Bob, Carol and Dave; Bob with Carol.
            listOf(10001 to 10002, 10001 to 10003, 10001 to 10004, 10002 to 10003).forEach { (a, b) -> follow(a, b); follow(b, a) }
        }
    }

    fun follow(from: Int, to: Int) = follows.getOrPut(from) { LinkedHashSet() }.add(to)

    fun unfollow(from: Int, to: Int) = follows[from]?.remove(to) ?: false

    fun block(from: Int, to: Int) = blocks.getOrPut(from) { LinkedHashSet() }.add(to)

    fun unblock(from: Int, to: Int) = blocks[from]?.remove(to) ?: false

    fun follows(from: Int, to: Int) = follows[from]?.contains(to) == true

    fun blocks(from: Int, to: Int) = blocks[from]?.contains(to) == true

    fun isFriend(a: Int, b: Int) = follows(a, b) && follows(b, a) && !blocks(a, b) && !blocks(b, a)

    /** The user's friends, in the order they became friends. */
    fun friends(userId: Int): List<Int> = follows[userId].orEmpty().filter { isFriend(userId, it) }

    /** How "from" stands to "to", coded as the app's RelationType: 0 none, 1 favorite, 2 friend, 3/4/5 blocks. */
    fun relation(from: Int, to: Int): Int = when {
        blocks(from, to) && blocks(to, from) -> 5
        blocks(from, to) -> 3
        blocks(to, from) -> 4
        isFriend(from, to) -> 2
        follows(from, to) -> 1
        else -> 0
    }
}
