package app.main.core.tip

import android.content.Context

/** From a tap on a person in the relation search: show() opens the profile of the user whose id is the back id. */
class Analytics private constructor(context: Context?) : app.core.stats.Analytics(context) {
    fun show() = openProfile("backId")

    companion object {
        @JvmStatic fun of(context: Context?) = Analytics(context)
    }
}
