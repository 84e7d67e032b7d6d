package core.analytics

import android.content.Context

/** From a tap on a person in a search: report() opens the profile of the user whose id is the event id. */
class Analytics private constructor(context: Context?) : app.core.stats.Analytics(context) {
    fun report() = openProfile("eventId")

    companion object {
        @JvmStatic fun from(context: Context?) = Analytics(context)
    }
}
