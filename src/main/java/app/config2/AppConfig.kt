package app.config2

import android.annotation.SuppressLint
import android.content.Context
import app.config.entity.Parameter
import java.util.Arrays

@SuppressLint("StaticFieldLeak")
object AppConfig {

    /**
     * Must be assigned before any getter runs. Resource fallbacks read it, and an unset lateinit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Parameters/properties loaded from storage
     */
    lateinit var appPropertiesMap: HashMap<String, String?>

    /**
     * Fetches the Value for the Key if it exists, else returns the resource value
     */
    @JvmStatic
    fun getString(key: String): String {
        return if (!isPropertiesLoaded) {
            getStringResource(key)
        } else {
            // Only an absent key falls back to resources. A stored empty string is returned as is,
            // since loading turns null values into "".
            val config = appPropertiesMap[key] ?: getStringResource(key)
            config
        }
    }

    /**
     * Fetches Int property.
     * The stored value is a string, it is parsed here.
     */
    @JvmStatic
    fun getIntValue(key: String): Int {
        if (!isPropertiesLoaded) {
            return getIntResource(key)
        } else {
            // Empty or non-numeric values, e.g. "12a", fall back to the integer resource, which is
            // 0 when missing.
            val value = appPropertiesMap[key]?.toIntOrNull()
            if (value == null) {
                val logMsg = "Error getting int key from configuration: key=$key value=$value"
            }

            return value ?: getIntResource(key)
        }
    }

    val currency: String
        get() = getString("CURRENCY")

    @JvmStatic
    val groupingSeparator: String
        get() = getString("GROUPING_SEPARATOR")

    val fractionDigits: Int
        get() = getIntValue("FRACTION_DIGITS")

    @JvmStatic
    val decimalSeparator: String
        get() = getString("DECIMAL_SEPARATOR")

    /**
     * Gets a String[] value by reading a formatted string separated by  #_#.
     */
    fun getArray(key: String): Array<String> {
        return if (!isPropertiesLoaded) {
            getArrayResource(key)
        } else {
            val stringValue = appPropertiesMap[key]
            // The separator is literal, e.g. "a#_#b" gives ["a", "b"]. A stored "" splits into one
            // empty element, so only an absent key reaches the resource fallback.
            val stringArray = stringValue?.split(Regex("#_#"))

            if (stringArray.isNullOrEmpty()) {
                getArrayResource(key)
            } else {
                stringArray.toTypedArray()
            }
        }
    }

    /**
     * Gets a Boolean property, where the property value is a String
     * and only the values "true" or "false" (ignoring case) are accepted.
     * Any other value will fallback to resources' values.
     */
    @JvmStatic
    fun getBoolean2(key: String): Boolean {
        if (!isPropertiesLoaded) {
            return getBooleanResource(key)
        } else {
            val configValue = appPropertiesMap[key]

            // The check ignores case, so "TRUE" yields true. Values like "yes" or "1" use the
            // resource value.
            return if ((configValue.equals("true", true) || configValue.equals("false", true))) {
                configValue.toBoolean()
            } else {
                getBooleanResource(key)
            }
        }
    }

    /**
     * Returns true if the properties are loaded, loading them on first use.
     * If not, it will use resources values when requesting config values.
     */
    val isPropertiesLoaded: Boolean
        get() {
            // The first access attempts a load. If AppCore or its storage is unavailable, the map
            // stays uninitialized and resource values are used. The load is then retried on the
            // next access.
            if (!this::appPropertiesMap.isInitialized) {
                val success = loadProperties()
                return success
            }
            return true
        }

    /**
     * Loads and initializes values from list of properties in storage
     *
     * Returns false if it fails to load properties, true otherwise (for success)
     */
    fun loadProperties(): Boolean {
        val appCore = AppCore.getInstance() ?: return false
        val sFactory = appCore.storage ?: return false

        val propertiesList: List<Parameter>? = sFactory.getPendingItems()

        // Assigning the map marks properties as loaded, even when the list is null and the map
        // stays empty.
        appPropertiesMap = HashMap<String, String?>()

        if (propertiesList != null) {
            for (property: app.config.entity.Parameter in propertiesList) {
                val key = property.key
                var value = property.value
                if (value == null) {
                    value = ""
                }
                appPropertiesMap.put(key, value)
            }
        }

        val logMsg = "updateAppPropertiesList list updated with " + propertiesList?.size + " items"
        logMsg
        val configValues = "appPropertiesList config values: " + propertiesList
        configValues
        return true
    }

    fun getArrayResource(key: String): Array<String> {
        val packageName = context.packageName
        // getIdentifier returns 0 for an unknown name. Each resource getter then returns its
        // default: an empty array, false, "" or 0.
        val stringArrayId = context.resources.getIdentifier(key, "array", packageName)
        val configValue =
            if (stringArrayId != 0) context.resources.getStringArray(stringArrayId) else null

        return configValue?.also {
            Arrays.toString(it)
        } ?: emptyArray()
    }

    fun getBooleanResource(key: String): Boolean {
        val packageName = context.packageName
        val booleanId = context.resources.getIdentifier(key, "bool", packageName)
        val configValue = if (booleanId != 0) context.resources.getBoolean(booleanId) else null

        return configValue?.also {
            val logMsg = "key=$key found in resources with value=$it"
            it
        } ?: false
    }

    fun getStringResource(key: String): String {
        val packageName = context.packageName
        val stringId = context.resources.getIdentifier(key, "string", packageName)
        val configValue: String? = if (stringId != 0) context.getString(stringId) else null

        return if (configValue != null) {
            configValue
        } else {
            ""
        }
    }

    fun getIntResource(key: String): Int {
        val packageName = context.packageName
        val intId = context.resources.getIdentifier(key, "integer", packageName)
        val configValue: Int = if (intId != 0) context.resources.getInteger(intId) else 0

        return if (configValue != 0) {
            configValue
        } else {
            0
        }
    }

//region KEYs
    val sendToManyMaxRecipients: Int
        get() = getIntValue("SEND_TO_MANY_MAX_RECIPIENTS")

    @JvmStatic
    val fcmTimeout: Int
        get() = getIntValue("FCM_TIMEOUT")

    @JvmStatic
    val timeoutNetwork: Int
    get() = getIntValue("TIMEOUT_NETWORK")


//endregion
}
