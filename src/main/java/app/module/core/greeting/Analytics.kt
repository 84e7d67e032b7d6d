package app.module.core.greeting

import android.content.Context

/**
 * From a tap on a discovery card: send() opens the page where the user greets the card's user (their
 * profile), for the request code; it returns the int extra "relation" when the relation changes.
 */
class Analytics private constructor(context: Context?) : app.core.stats.Analytics(context) {
    fun send() = openProfile("userId", fields["requestCode"] as? Int ?: -1)

    companion object {
        const val requestCode = 4100
        @JvmStatic fun getInstance(context: Context?) = Analytics(context)
    }
}
