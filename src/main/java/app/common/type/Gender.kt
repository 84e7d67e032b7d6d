package app.common.type

/** A user's gender as the server codes it. */
enum class Gender(val value: Int) { UNKNOWN(0), MALE(1), FEMALE(2) }
