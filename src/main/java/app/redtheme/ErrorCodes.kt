package app.redtheme

import me.zennerel.core.model.PwError

/** Errors of the local store. */
object ErrorCodes {

    const val DATABASE_UNAVAILABLE = -3

    @JvmStatic
    fun databaseUnavailable() = PwError(DATABASE_UNAVAILABLE, "Database unavailable")
}
