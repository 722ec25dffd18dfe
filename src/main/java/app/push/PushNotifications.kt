package app.push

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * Written from its callers in the visitor-chat SDK (its plugin's push handling): the notification
 * channel of the visitor's chat messages ("salesmate-visitor", API 26 onward).
 */
object PushNotifications {
    fun createChannel(): NotificationChannel =
        NotificationChannel("salesmate-visitor", "Chat messages", NotificationManager.IMPORTANCE_DEFAULT)

    fun configureChannel(channel: NotificationChannel) {
        channel.description = "Messages of your chat conversations"
        channel.enableVibration(true)
    }
}
