/*
 * Posts simple notifications that are dismissed on tap. On Android 8 and later it first creates
 * the target channel, because a channel is required there.
 */
package io.github.valladex.petadoption

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

class NotificationService(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Posts a notification on [channel], creating the channel with [importance] when it is missing.
     */
    fun showBasicNotification(channel: String, title: String, text: String, importance: Int) {
        // The channel id doubles as its visible name. importance applies only on creation, and an
        // existing channel is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channel) == null) {
            manager.createNotificationChannel(NotificationChannel(channel, channel, importance))
        }
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.paw_solid)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        // The id comes from the clock, so calls made in different milliseconds post separate
        // notifications instead of replacing each other.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
