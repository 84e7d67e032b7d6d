package app.im.chatroom

/** A chat room member's rank. */
enum class MemberType(val value: Int) { MEMBER(0), ADMIN(1) }
