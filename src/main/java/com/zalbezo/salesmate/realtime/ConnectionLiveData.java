/*
 * Publishes a ConnectionModel built from legacy connectivity broadcasts, listening only while the
 * LiveData has active observers.
 */
package com.zalbezo.salesmate.realtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

import com.zalbezo.salesmate.webservices.models.messenger.socket.ConnectionModel;

public class ConnectionLiveData extends LiveData<ConnectionModel> {

    private Context context;

    public ConnectionLiveData(Context context) {
        this.context = context;
    }

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without extras are ignored and leave the last posted value unchanged.
			if (intent.getExtras() != null) {
				NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (ni != null && ni.isConnectedOrConnecting()) {
					// A connected Wi-Fi network posts TYPE_WIFI, a mobile network posts 2, and any
					// other connected type posts nothing; a missing or down network posts (0,
					// false).
					switch (ni.getType()) {
						case ConnectivityManager.TYPE_WIFI:
							postValue(new ConnectionModel(ConnectivityManager.TYPE_WIFI, true));
							break;
						case ConnectivityManager.TYPE_MOBILE:
							postValue(new ConnectionModel(2, true));
							break;
					}
				} else {
					postValue(new ConnectionModel(0, false));
				}
			}
		}
	};

	@Override
	protected void onActive() {
		super.onActive();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered when the first observer becomes active and unregistered in onInactive, so the
		// two calls always come in pairs.
		context.registerReceiver(connectivityReceiver, filter);
	}


    @Override
    protected void onInactive() {
        super.onInactive();
        context.unregisterReceiver(connectivityReceiver);
    }
}
