package app.settings2

import android.content.Context
import app.sdk.model.AccountInfo

/**
 * Base of the two storage front ends (HybridStorageManager over Room, HybridPreferenceStore over
 * the legacy Realm store). It holds the customer's accounts of the current session in memory and
 * answers the secure-value members of AppSettings from the stored settings.
 */
abstract class AppSettingsStore(context: Context) : AppSettings {

    /** The customer's accounts as last reported (addActions); held in memory only, empty at start. */
    var actionList: List<AccountInfo> = emptyList()

    /**
     * The secure values saved under "$" keys (such as "$PIN_CODE"): held in memory for the session
     * only, never written to storage.
     */
    protected val secureValues: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /**
     * The secure value under key, else the stored setting under key, "" when there is neither.
     */
    override fun getSecureString(key: String): String = secureValues[key] ?: getSetting(key).orEmpty()

    override fun getSecureChars(key: String): CharArray = getSecureString(key).toCharArray()

    /** No client session id is kept by the storage. */
    override fun getClientId(): String? = null

    /** The storage keeps no form configuration settings. */
    override fun getConfigSettings(): com.calmetra.ConfigurationManagerLib.entities.ConfigSettings? = null
}
