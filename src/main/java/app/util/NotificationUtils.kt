/*
 * Registers the app's notification channel group and one channel in that group. The group id comes
 * from a string resource, and the group and channel both take the app name as their display name.
 * The group is created before the channel, so the channel's group id points to a group that
 * already exists.
 */
package app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import me.zennerel.lark.R

class NotificationUtils {
    companion object {
        /**
         * NotificationChannel and channel groups exist only from API 26, so this must be called
         * only on such devices. Calling it again with the same id does not reset an importance the
         * user has changed.
         */
        fun createNotificationChannel(context: Context,
                                      channelId: String = "lark_channel") {
            val channelGroupId = context.getString(R.string.app_notification_groupId) ?: ""
            val groupName = context.getString(R.string.app_name) ?: ""
            val channelGroup = NotificationChannelGroup(channelGroupId, groupName)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            notificationManager.createNotificationChannelGroup(channelGroup)
            val channel = NotificationChannel(channelId, groupName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.lightColor = Color.RED
            channel.group = channelGroupId
            // On a secure lock screen the notification is shown but its content is hidden.
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(channel)
        }
    }
}
