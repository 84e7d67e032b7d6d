package app.log

import timber.log.Timber

/** The app's log, written through Timber. */
object Logger {
    @JvmStatic fun d(message: String) = Timber.d(message)
    @JvmStatic fun error(message: String?) = Timber.e(message)
    @JvmStatic fun log(e: Throwable) = Timber.e(e)
}
