/*
 * Runs a foreground service that is started and stopped by intent actions, so calls in progress
 * keep a persistent notification. On the start action it resolves an icon, creates a
 * minimum-importance channel on Android O and later, builds an ongoing notification that opens the
 * app's launch activity, and promotes itself with startForeground. On the stop action it removes
 * the notification and stops itself. Any other or missing intent or action changes nothing.
 */
package com.zalbezo.rapid_twilio_voice.call_foreground_service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalbezo.salesmate.R

class TwilioCallService: Service() {

	/**
	 * Returning null means clients can only start this service, never bind to it.
	 */
	override fun onBind(intent: Intent) = null

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		if (intent != null) {
			val action = intent.action
			if (action != null) {
				if (action == "ACTION_START_FOREGROUND_SERVICE") {
					// The icon is looked up by name in the app's own resources at run time, so a
					// host app can supply its own ic_notification.
					fun getNotificationIconId(): Int {
						val packageName = packageName
						val icon = packageManager.getResourcesForApplication(applicationInfo)
							.getIdentifier("ic_notification", "drawable", packageName)
						// Fall back to the bundled drawable when the app has no ic_notification
						return if (icon != 0) { icon } else { R.drawable.ic_notification }
					}
					val notifId = 101

					// Notification
					val notificationManager =
						getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
					fun getAndroid8Channel(): String {
						var channel = ""
						// Channels exist only from Android O, so older versions get an empty
						// channel id. NotificationCompat ignores the channel id on those versions.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							val notificationChannel = NotificationChannel("call_service_channel_id", "Calls",
								NotificationManager.IMPORTANCE_MIN).also { channel = it.id }
							notificationManager.createNotificationChannel(notificationChannel)
						}
						return channel
					}
					fun getNotificationBuilder(): NotificationCompat.Builder {
						return NotificationCompat.Builder(this@TwilioCallService, getAndroid8Channel()).apply {
							val notificationIntentNative = packageManager.getLaunchIntentForPackage(packageName)
							// The request code is notifId + 46 = 147. The immutable flag is
							// required for PendingIntents on newer Android versions.
							val pendingNotificationIntentNative = PendingIntent.getActivity(
								applicationContext, notifId + 46,
								notificationIntentNative, PendingIntent.FLAG_IMMUTABLE
							)
							setContentIntent(pendingNotificationIntentNative)
							setOngoing(true)
							setSmallIcon(getNotificationIconId())
							setContentTitle("Dialpoint")
							setContentText("Dialpoint calling...")
							priority = -2
							setCategory("service")
							color = ContextCompat.getColor(this@TwilioCallService, R.color.colorPrimary)
						}
					}

					val notification:Notification = getNotificationBuilder().build()
					// Each start action rebuilds the notification and posts it under id 101,
					// replacing any earlier one instead of adding another.
					startForeground(notifId, notification)
				} else if (action == "ACTION_STOP_FOREGROUND_SERVICE") {
					// Passing true removes the notification as well, before stopSelf ends the
					// service.
					stopForeground(true)
					stopSelf()
				}
			}
		}
		// Every path, including a null intent or action, returns the default restart mode of the
		// base Service.
		return super.onStartCommand(intent, flags, startId)
	}
}
