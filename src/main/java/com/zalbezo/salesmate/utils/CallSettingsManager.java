package com.zalbezo.salesmate.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.settings.CallChannel;

/**
 * Picks the route of an outgoing call from the user's call settings: the channel chosen for
 * Wi-Fi while the device is on Wi-Fi, otherwise the one chosen for the cellular network.
 */
public class CallSettingsManager {

    private static CallSettingsManager instance;

    public static CallSettingsManager getInstance() {
        if (instance == null) {
            instance = new CallSettingsManager();
        }
        return instance;
    }

    public CallChannel getCallChannel(Context context) {
        if (getNetworkType(context) == NetworkType.WI_FI) {
            return AppPreferences.getInstance().getWifiCallVia();
        }
        return AppPreferences.getInstance().getCellularCallVia();
    }

    /**
     * The channel the settings give for the network the device is on now.
     */
    public CallChannel getDefaultCallChannel(Context context) {
        return getCallChannel(context);
    }

    private NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NO_INTERNET;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WI_FI : NetworkType.CELLULAR_NETWORK;
    }
}
