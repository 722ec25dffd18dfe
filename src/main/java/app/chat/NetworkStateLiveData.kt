/*
 * Reports whether the device is online through the inherited B_2 base. g passes i a Boolean for
 * the current connection and then registers a NetworkStateCallback for default-network changes; h
 * unregisters that same callback. The ConnectivityManager and callback are created once in init
 * and reused by both.
 */
package app.chat

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.B_2

class NetworkStateLiveData(application: Application?) : B_2() {
    val connectivityManager: ConnectivityManager

    val networkCallback: NetworkStateCallback

    override fun g() {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo counts as offline; otherwise isConnected and isAvailable must
        // both hold for true.
        i(
            activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
        )
        if (activeNetworkInfo != null) {
            val allNetworks: Array<Network?> = connectivityManager.allNetworks
            connectivityManager.getNetworkCapabilities(allNetworks.first())
        }
        val connectivityManager = connectivityManager
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun h() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    init {
        // The !! throws NullPointerException on a null application; "connectivity" is the value of
        // Context.CONNECTIVITY_SERVICE.
        val systemService = application!!.getSystemService("connectivity")
        connectivityManager = systemService as ConnectivityManager
        // The callback is built with 0 and a reference to this instance.
        networkCallback = NetworkStateCallback(0, this)
    }
}
