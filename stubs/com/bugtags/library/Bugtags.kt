/*
 * Stand-in for the Bugtags crash reporter (not served by a registry): keeps the reported exceptions
 * in memory instead of sending them.
 */
package com.bugtags.library

import android.app.Application

object Bugtags {
    const val BTGInvocationEventNone = 0

    /** The app key given to start, or null before it. */
    var appKey: String? = null
        private set

    /** Every exception reported, oldest first. */
    @JvmStatic
    val exceptions: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    @JvmStatic
    fun start(appKey: String?, application: Application?, invocationEvent: Int) {
        this.appKey = appKey
    }

    @JvmStatic
    fun sendException(e: Throwable?) {
        if (e != null) exceptions.add(e)
    }
}
