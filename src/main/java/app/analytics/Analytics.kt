package app.analytics

import android.content.Context
import app.im.chatroom.create.ChatPresenter

/**
 * From a tap on a person: from(context) with the target user's id starts the one-to-one chat with
 * them; builder.create(context) with the user's id as the position opens their profile on track().
 */
class Analytics private constructor(context: Context?) : app.core.stats.Analytics(context) {
    fun start() {
        submit()
        context?.let { ChatPresenter.start(it, fields["targetUserId"].toString(), null, null) }
    }

    fun track() = openProfile("position")

    object Builder {
        fun create(context: Context?) = Analytics(context)
    }

    companion object {
        @JvmField val builder = Builder
        @JvmStatic fun from(context: Context?) = Analytics(context)
    }
}
