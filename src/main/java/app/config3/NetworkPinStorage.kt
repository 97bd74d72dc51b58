/*
 * Reads stored device and PIN values, and parses amounts and MSISDNs. It takes the AppCore
 * instance when the object first loads, so AppCore must be ready by then.
 */
package app.config3

import android.content.Context
import app.config2.AppCore
import app.settings2.AppSettings
import app.util.toBigDecimalOrNull
import java.math.BigDecimal

object NetworkPinStorage {
    private val NULL_INSTANCE: NetworkPinStorage? = null

    val networkAppManager: AppCore = AppCore.getInstance()

    val networkLibStorageManager: AppSettings = networkAppManager.storageManager

    // Format string to BigDecimal
    @JvmStatic
    fun String?.parseAmount(): BigDecimal? {
        return this?.toBigDecimalOrNull()
    }

    @JvmStatic
    fun Context.getStoredValue(): String? {
        // Asks the configuration manager, with this context, only when app settings return null.
        return networkLibStorageManager.getDeviceId() ?: networkAppManager.configurationManager.getDeviceId(this)
    }

    @JvmStatic
    fun String.msisdnToLong(): Long {
        // Text that is not a whole number or does not fit a Long gives 0; for example, "12a" and
        // "" both give 0.
        return this.toLongOrNull() ?: 0
    }

    /** Always prefers current pin code over last know good pin. */
    @JvmStatic
    fun getPinCode(): String {
        // A blank current value, empty or only spaces, falls back to the last known good one.
        return networkLibStorageManager.getSecureString("\$PIN_CODE_PLAIN_TEXT").ifBlank {
            networkLibStorageManager.getSecureString("\$LAST_KNOWN_GOOD_PIN_CODE_PLAIN_TEXT")
        }
    }
}
