package me.zennerel.core.event.user

/** The like count of the own profile has changed; isIncr tells whether it grew. */
class UserLikeNumEvent(var isIncr: Boolean = false)
