@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.common.SimSlot
import app.manager.AppManager

/** The network of the app's own operator (MCC+MNC); a SIM of any other network is off-net. */
private const val HOME_NETWORK = "64304"

/**
 * The SIM cards in the device, one per active subscription. Without the phone-state permission
 * the default SIM alone is given (when one is inserted); identifiers that cannot be read are null.
 */
@SuppressLint("MissingPermission", "HardwareIds")
fun getSimInfoList(context: Context): List<SimSlot> {
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        ?: return emptyList()
    val subscriptions = try {
        (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?)
            ?.activeSubscriptionInfoList.orEmpty()
    } catch (e: SecurityException) {
        emptyList()
    }
    if (subscriptions.isEmpty()) {
        val state = telephony.simState
        if (state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN) return emptyList()
        return listOf(SimSlot("0", readOrNull { telephony.simSerialNumber }, readOrNull { telephony.subscriberId },
            telephony.simOperator.takeIf { !it.isNullOrEmpty() }, state))
    }
    return subscriptions.map { info ->
        val slotTelephony = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) telephony.createForSubscriptionId(info.subscriptionId) else telephony
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) telephony.getSimState(info.simSlotIndex) else telephony.simState
        val mccMnc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "${info.mccString.orEmpty()}${info.mncString.orEmpty()}"
            else String.format("%03d%02d", info.mcc, info.mnc)
        SimSlot(info.simSlotIndex.toString(), readOrNull { info.iccId }, readOrNull { slotTelephony.subscriberId },
            mccMnc.takeIf { it.isNotEmpty() }, state)
    }
}

/** The SIM cards of the network mccMnc (for example "64304"), as [getSimInfoList] gives them. */
fun filterSimInfo(mccMnc: String, context: Context): List<SimSlot> =
    getSimInfoList(context).filter { it.mccMnc == mccMnc }

/**
 * The first ready SIM card of another network than the app's own (an off-net SIM), which the
 * off-net activation binds to; null when there is none.
 */
fun findSimInfo(context: Context): SimSlot? =
    getSimInfoList(context).firstOrNull { it.state == TelephonyManager.SIM_STATE_READY && it.mccMnc != HOME_NETWORK }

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

/** The value, or null when reading it needs a permission the app does not hold. */
private inline fun readOrNull(read: () -> String?): String? = try {
    read()?.takeIf { it.isNotEmpty() }
} catch (e: SecurityException) {
    null
}

/**
 * Whether a SIM card of the app's own network is in the device, the condition for the on-net
 * onboarding; without one the flow goes off-net.
 */
fun Context.isSimAllowed(): Boolean = filterSimInfo(HOME_NETWORK, this).isNotEmpty()
