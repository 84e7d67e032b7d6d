package app.common.analytics

import android.content.Context

/** From a tap on a liker: commit() opens the profile of the user whose id it was given. */
class Analytics private constructor(context: Context?) : app.core.stats.Analytics(context) {
    fun commit() = openProfile("userId")

    companion object {
        @JvmStatic fun with(context: Context?) = Analytics(context)
    }
}
