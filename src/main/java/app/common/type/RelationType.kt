package app.common.type

/** How the current user stands to another, as the server codes it. */
enum class RelationType(val value: Int) {
    NONE(0), TYPE_FAVORITE(1), TYPE_FRIEND(2), TYPE_FRIEND_BLOCK(3), TYPE_FRIEND_BLOCKED(4), TYPE_FRIEND_BLOCK_INTER(5)
}
