/*
 * Reports true only when the ConnectivityManager has an active network and that network is
 * connected. Both methods give the same answer.
 */
package com.garlevia.uicomponents.drawable;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks; no active network counts as offline.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Delegates to isNetworkAvailable, so the two cannot disagree.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
