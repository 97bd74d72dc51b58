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
     * The stored setting under key, "" when none is stored. Keys that PreferenceKeys does not know
     * (such as the "$PIN_CODE" templates) are never stored, so they read as "".
     */
    override fun getSecureString(key: String): String = getSetting(key).orEmpty()

    override fun getSecureChars(key: String): CharArray = getSecureString(key).toCharArray()

    /** No client session id is kept by the storage. */
    override fun getClientId(): String? = null

    /** The storage keeps no form configuration settings. */
    override fun getConfigSettings(): com.calmetra.ConfigurationManagerLib.entities.ConfigSettings? = null
}
