/*
 * One NetworkCallback class serving two kinds of target, chosen by callbackType. With type 0, the
 * target is a ConnectivityConsumer; it is told true on onAvailable and false on onLost, and
 * capability changes go to the base class. With type 1, the target is a NetworkMonitor:
 * availability and capability changes post a NetworkUpdateTask with the capability list to the
 * monitor's handler, and a loss posts a DelayedTask 500 ms later. A target of the wrong type makes
 * the cast throw ClassCastException.
 */
package app.chat;

import app.runtime.KotlinIntrinsics;
import app.tasks.DelayedTask;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import app.netcaps.NetworkCapabilityList;
import app.network.NetworkMonitor;
import app.network.NetworkUpdateTask;

import java.util.ArrayList;

/**
 * An implementation of [ConnectivityManager.NetworkCallback] that consumes network status.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    /**
     * 0 means target is a ConnectivityConsumer, 1 a NetworkMonitor; onAvailable and onLost treat
     * any value other than 0 as 1.
     */
    public final int callbackType;
    public final Object target;

    public NetworkStateCallback(int type, Object target) {
        super();
        this.callbackType = type;
        this.target = target;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (callbackType) {
            case 0:
                KotlinIntrinsics.checkParam(network, "network");
                Boolean b = true;
                ((ConnectivityConsumer)target).setConnected(b);
                break;
            default:
                NetworkMonitor monitor = (NetworkMonitor)target;
                // The capabilities are queried from the monitor's ConnectivityManager for this
                // network and turned into a list. The update is posted rather than applied here,
                // so it runs through the monitor's handler.
                ArrayList list = NetworkCapabilityList.fromCapabilities(((ConnectivityManager)monitor.connectivity.manager).getNetworkCapabilities(network));
                monitor.handler.post(new NetworkUpdateTask(monitor, list, 0));
        }
    }


    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities)
    {
        switch (callbackType) {
            case 1:
                NetworkMonitor monitor = (NetworkMonitor)target;
                monitor.connectivity.getClass();
                // The capabilities arrive with the callback, so no query to the manager is needed
                // here.
                ArrayList list = NetworkCapabilityList.fromCapabilities(capabilities);
                monitor.handler.post(new NetworkUpdateTask(monitor, list, 0));
                break;
            default:
                // Type 0 does not track capability changes.
                super.onCapabilitiesChanged(network, capabilities);
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (callbackType) {
            case 0:
                KotlinIntrinsics.checkParam(network, "network");
                Boolean b = false;
                ((ConnectivityConsumer)target).setConnected(b);
                break;
            default:
                NetworkMonitor monitor = (NetworkMonitor)target;
                monitor.getClass();
                // A loss is not reported at once; the task runs 500 ms after being posted to the
                // monitor's handler.
                monitor.handler.postDelayed(new DelayedTask(20, monitor), 500L);
        }
    }
}
