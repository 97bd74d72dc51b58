/*
 * Opens an encrypted SharedPreferences store once and caches it, and writes single typed values
 * into it. The first call to getEncryptedPreferences builds a 256-bit AES-GCM Keystore key spec
 * under the alias from KeystoreCrypto, wraps it in a MasterKey and opens the store file. Later
 * calls return the cached instance.
 */
package d.a.a.a.prefs

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.logging.LoggingAware
import app.security.keystore.KeystoreCrypto

object SecurePreferences : LoggingAware() {

    fun getEncryptedPreferences(context: Context): SharedPreferences {
        // The lateinit check means the store is built only on the first call. Context arguments
        // passed on later calls are ignored.
        if (!::sharedPreferences.isInitialized) {
            val spec = KeyGenParameterSpec.Builder(
                KeystoreCrypto.getKeyEntryName(),
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(256)
            }.build()

            val masterKey = MasterKey.Builder(context, KeystoreCrypto.getKeyEntryName())
                .setKeyGenParameterSpec(spec)
                .build()
            // Key names use deterministic AES256-SIV so lookups by name still work, and values use
            // AES256-GCM.
            sharedPreferences = EncryptedSharedPreferences.create(
                context,
                PREFS_FILE,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
        return sharedPreferences
    }

    fun putPreference(context: Context, key: String, value: Any) {
        with(getEncryptedPreferences(context).edit()) {
            // Only Int, String, Boolean, Float and Long are written. Any other type is logged as
            // an error and nothing is stored for that key.
            when (value) {
                is Int -> putInt(key, value)
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> logger.error("error inserting $key. Type of $value not supported")
            }
            // apply writes asynchronously.
            apply()
        }
    }

    private lateinit var sharedPreferences: SharedPreferences
    private const val PREFS_FILE = "EncryptedPreferences"
}
