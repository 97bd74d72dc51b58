package app.settings2

import android.content.Context
import android.util.Pair
import app.calllog.GenericCallLog
import app.config.entity.Parameter
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings

/**
 * The app's storage contract as the network layer sees it (AppCore.storage): the signed-in
 * user, the FCM registration, secure values (PIN codes) and the configuration properties.
 * MutableMpesaRepository extends it; HybridPreferenceStore and HybridStorageManager implement
 * these members with the signatures used here.
 */
interface AppSettings {
    /** The signed-in customer's MSISDN ("ms"), or null before registration. */
    fun getUserName(): String?

    /**
     * The last FCM registration: first the version ("fcmv"), second the token ("fcmt"), which
     * requests send as their "token" and the gateway client uses as its DEVICE-TOKEN.
     */
    fun getLastStatus(): Pair<Int, String>

    /** The configuration properties (key/value Parameters) that AppConfig reads. */
    fun getPendingItems(): List<Parameter>

    /** The stored device id ("liu"), or null when none is stored. */
    fun getDeviceId(): String?

    /**
     * The device id read from the telephony service (the IMEI, or "android_<sdk>" from API 29 on),
     * stored for the next calls; "" when it cannot be read (no context, permission or service).
     */
    fun getDeviceId(context: Context?): String

    /** The clear text of the secure (encrypted at rest) value under key, "" when absent. */
    fun getSecureString(key: String): String

    /** The same secure value as characters, so the caller can wipe them after use. */
    fun getSecureChars(key: String): CharArray

    /** The id of the client session that SMS balance queries carry, or null. */
    fun getClientId(): String?

    /** Stores whether the terms and conditions were accepted ("aTnC"); true when written. */
    fun updateFlag(flag: Boolean): Boolean

    /** The stored setting under preferenceKey (e.g. "actkey", the device's activation key), or null. */
    fun getSetting(preferenceKey: String): String?

    /**
     * Stores call logs for the next upload; canSync marks them as sendable right away. True when
     * they were stored.
     */
    fun storeEvents(genericCallLogs: List<GenericCallLog>, canSync: Boolean): Boolean

    /** The input limits and lists of the money-movement forms, or null before configuration. */
    fun getConfigSettings(): ConfigSettings?
}
