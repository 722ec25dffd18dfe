package com.zalbezo.rapid_twilio_voice.call_foreground_service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import channels.ChannelSetup
import com.dexterous.flutterlocalnotifications.a_2
import r0.w_2
import t0.b_2

class TwilioCallService: Service() {

	/**
	 * Binding is not supported, so the service is driven only through start intents.
	 */
	override fun onBind(intent: Intent) = null

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		if (intent != null) {
			val action = intent.action
			if (action != null) {
				// Only these two actions are acted on. A null intent, a null action or any other
				// action falls through to the default return.
				if (action == "ACTION_START_FOREGROUND_SERVICE") {
					fun getNotificationIconId(): Int {
						val packageName = packageName
						val icon = packageManager.getResourcesForApplication(applicationInfo)
							.getIdentifier("ic_notification", "drawable", packageName)
						// Fall back to the bundled drawable when the app has no ic_notification
						return if (icon != 0) { icon } else { 2131230960 }
					}
					val notifId = 101

					// Notification
					val notificationManager =
						getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
					fun getAndroid8Channel(): String {
						var channel = ""
						// Notification channels exist only from API 26. Below that the builder
						// gets the empty channel id.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							a_2.B()
							val notificationChannel = a_2.c().also { channel = "call_service_channel_id" }
							a_2.C(notificationChannel)
							ChannelSetup.configure(notificationChannel)
							notificationManager.createNotificationChannel(notificationChannel)
						}
						return channel
					}
					fun getNotificationBuilder(): w_2 {
						return w_2(this@TwilioCallService, getAndroid8Channel()).apply {
							val notificationIntentNative = packageManager.getLaunchIntentForPackage(packageName)
							// The request code is notifId + 46 = 147. Android 12 and later require
							// an explicit mutability flag.
							val pendingNotificationIntentNative = PendingIntent.getActivity(
								applicationContext, notifId + 46,
								notificationIntentNative, PendingIntent.FLAG_IMMUTABLE
							)
							g = pendingNotificationIntentNative
							c(Notification.FLAG_ONGOING_EVENT, true)
							G.icon = getNotificationIconId()
							e = w_2.b("Dialpoint")
							f = w_2.b("Dialpoint calling...")
							k = -2
							x = "service"
							z = b_2.a(this@TwilioCallService, 2131099875)
						}
					}

					val notification:Notification = getNotificationBuilder().a()
					// This uses the same id 101 as the notification the builder was created for.
					startForeground(notifId, notification)
				} else if (action == "ACTION_STOP_FOREGROUND_SERVICE") {
					// The ongoing notification is removed before the service stops itself.
					stopForeground(true)
					stopSelf()
				}
			}
		}
		return super.onStartCommand(intent, flags, startId)
	}
}
