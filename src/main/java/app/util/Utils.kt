@file:JvmName("UtilsKt")

package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.util.Pair

/** Adds (key, value) to the list unless value is null. */
fun addIfNotNull(list: MutableList<Pair<String, Any?>>, key: String, value: Any?) {
    if (value != null) list.add(Pair(key, value))
}

/**
 * The state of the network for a request: 0 when it can go, 4 with no connected network, and 1
 * when mobileDataOnly asks for mobile data and the active network is another kind.
 * GatewayRequestManager.errorFromCode turns these into ERROR_NO_NETWORK and ERROR_NOT_USING_DATA.
 */
fun getNetworkStatus(context: Context, mobileDataOnly: Boolean): Int {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val info = manager?.activeNetworkInfo
    if (info == null || !info.isConnected) return 4
    if (mobileDataOnly && info.type != ConnectivityManager.TYPE_MOBILE) return 1
    return 0
}

// ---- Added for sms.session.SmsSession (UtilsKt.nullSafeEquals); also imported by HybridStorageManager ----

/** Equality that accepts nulls on either side: two nulls are equal, a null and a value are not. */
fun nullSafeEquals(first: Any?, second: Any?): Boolean = first == second
