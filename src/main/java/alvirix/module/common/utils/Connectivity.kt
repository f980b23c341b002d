package alvirix.module.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Calls onChange whenever the default network comes, goes or becomes slow (under 150 kbit/s down); a screen (lifecycle owner) that asks stops hearing it when destroyed. */
fun Context.observeConnectivity(onChange: (ConnectionState) -> Unit) {
    val manager = getSystemService(ConnectivityManager::class.java) ?: return
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = onChange(ConnectionState.CONNECTED)

        override fun onLost(network: Network) = onChange(ConnectionState.DISCONNECTED)

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            onChange(if (capabilities.linkDownstreamBandwidthKbps in 1 until 150) ConnectionState.SLOW else ConnectionState.CONNECTED)
        }
    }
    manager.registerDefaultNetworkCallback(callback)
    (this as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = manager.unregisterNetworkCallback(callback)
    })
}
