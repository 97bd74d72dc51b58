package app.system

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.config2.AppConfig
import app.logging.Logger

/**
 * Follows the device's connection while a screen is in front: the resumed screen registers, and
 * unregisters when it pauses.
 */
object InternetConnectivityMonitor {
    private val logger = Logger("InternetConnectivityMonitor")

    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            logger.debug("onAvailable network=$network")
        }

        override fun onLost(network: Network) {
            logger.debug("onLost network=$network")
        }
    }

    private fun connectivityManager(): ConnectivityManager? =
        AppConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    @JvmStatic
    fun registerInternetConnectivityChange() {
        if (registered) return
        connectivityManager()?.let {
            it.registerDefaultNetworkCallback(callback)
            registered = true
        }
    }

    @JvmStatic
    fun unregisterInternetConnectivityChange() {
        if (!registered) return
        connectivityManager()?.unregisterNetworkCallback(callback)
        registered = false
    }
}
