/*
 * Runs as a foreground service showing an ongoing calling notification, driven by two intent
 * actions. The start action builds a minimum-priority notification on its own channel and passes
 * it to startForeground. The stop action removes the notification and stops the service. The
 * service does not support binding.
 */
package com.zalbezo.salesmate.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalbezo.salesmate.R;

import timber.log.Timber;

public class TwilioOutgoingCallService extends Service {

    /**
     * Intent actions that callers send to start or end the foreground state; onStartCommand
     * matches them by exact string.
     */
    public static String startAction = "ACTION_START_FOREGROUND_SERVICE";

    public static String stopAction = "ACTION_STOP_FOREGROUND_SERVICE";

    public TwilioOutgoingCallService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system may deliver when it restarts the service, reaches only the
        // log line and the default return.
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals(this.startAction)) {
                Timber.e("Received Start Foreground Intent ");
                showForegroundNotification();
            } else if (action.equals(this.stopAction)) {
                Timber.e("Received Stop Foreground Intent");
                // stopForeground(true) also removes the notification before the service stops
                // itself.
                stopForeground(true);
                stopSelf();
            }
        }
        Timber.e("Foreground Service is calling");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Below Android O the channel id stays empty, which the compat builder ignores on those
     * versions.
     */
    public void showForegroundNotification() {


        NotificationManager managerCompat = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String id = "";
        // Create the NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = createServiceChannel(managerCompat);
        }
        Notification notification = new NotificationCompat.Builder(this, id)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle((CharSequence) getString(R.string.app_name))
                .setContentText((CharSequence) "Salesmate calling...")
                .setPriority(-2)
                .setCategory("service")
                .setColor(ContextCompat.getColor(this, R.color.primary))
                .build();
        // 101 is the id under which the notification is posted.
        startForeground(101, notification);
    }

    private String createServiceChannel(NotificationManager managerCompat) {

        String id = "service_channelid";
        CharSequence name = "Foreground Service";

        // Importance is lowered to IMPORTANCE_NONE before registration, so the channel is created
        // with that value rather than IMPORTANCE_HIGH. Registering the same id again on later
        // starts leaves the existing channel's importance unchanged.
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        managerCompat.createNotificationChannel(mChannel);
        return id;

    }
}
