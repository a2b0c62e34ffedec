/*
 * Reports connectivity as LiveData<Boolean>. While the LiveData is observed, a default-network
 * callback posts true when a network becomes available and false when it is lost. onActive
 * registers a new callback and keeps it in networkCallback, and onInactive unregisters it and
 * clears the field, so the two must alternate. updateConnection posts the active network's
 * connected state, or false when there is none.
 */
package tv.brid.sdk.brid_network.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.annotation.Keep
import androidx.lifecycle.LiveData

@Keep
internal class NetworkConnection(private val context: Context) : LiveData<Boolean>() {

    private var connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private fun registerNetworkRequest() {
        val networkRequest =
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
        // Goes through connectivityManagerCallback, which replaces the stored networkCallback with
        // the callback registered here.
        connectivityManager.registerNetworkCallback(networkRequest, connectivityManagerCallback())
    }

    private fun connectivityManagerCallback(): ConnectivityManager.NetworkCallback {
        // Kept in the field so that onInactive unregisters this same instance. postValue is used
        // because ConnectivityManager calls these methods off the main thread.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                postValue(true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                postValue(false)
            }
        }
        return networkCallback!!
    }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateConnection()
        }
    }

    private fun updateConnection() {
        // activeNetworkInfo is null when there is no active network. The return skips the
        // fallback, so false is posted only in that null case.
        connectivityManager.activeNetworkInfo?.run {
            postValue(isConnected)
            return
        }

        postValue(false)
    }

    override fun onActive() {
        super.onActive()
        // Tracks only the system default network, so onLost fires when that network goes away,
        // even if another one then takes over.
        connectivityManager.registerDefaultNetworkCallback(connectivityManagerCallback())
    }

    override fun onInactive() {
        super.onInactive()
        // Release the callback registered in onActive so repeated activations don't pile up callbacks
        networkCallback?.let {
            connectivityManager.unregisterNetworkCallback(it)
            networkCallback = null
        }
    }
}
