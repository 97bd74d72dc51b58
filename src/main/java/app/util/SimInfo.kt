@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import android.content.Context
import android.os.Build
import app.manager.AppManager

/** The network of the app's own operator (MCC+MNC); a SIM of any other network is off-net. */
private const val HOME_NETWORK = "64304"

/**
 * Stores the subscriber the activation is bound to: the msisdn ("ms", skipped when null) and the
 * SIM's ICCID and IMSI ("riccid", "rimsi"). True when every value given was stored.
 */
fun saveSubscriberInfo(msisdn: String?, iccid: String?, imsi: String?): Boolean {
    val storage = AppManager.getInstance().analyticsTracker ?: return false
    val msisdnStored = msisdn == null || storage.saveSetting("ms", msisdn)
    val iccidStored = storage.saveSetting("riccid", iccid)
    val imsiStored = storage.saveSetting("rimsi", imsi)
    return msisdnStored && iccidStored && imsiStored
}

/** The device's maker and model as one text, for example "samsung SM-A515F". */
fun getDeviceModelName(): String {
    val manufacturer = Build.MANUFACTURER.orEmpty()
    val model = Build.MODEL.orEmpty()
    return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model".trim()
}

/**
 * Whether a SIM card of the app's own network is in the device, the condition for the on-net
 * onboarding; without one the flow goes off-net.
 */
fun Context.isSimAllowed(): Boolean = filterSimInfo(HOME_NETWORK, this).isNotEmpty()
