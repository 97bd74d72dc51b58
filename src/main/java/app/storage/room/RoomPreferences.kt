package app.storage.room

import android.content.Context
import app.config.database.entity.KeyValueEntity
import app.security.keystore.KeystoreCrypto
import app.util.blockingGet
import kotlin.jvm.internal.Ref

/*
 * The plain (not sensitive) preferences of the app database, held in `AppPreferences`. Outside
 * in-memory mode each value is encrypted with the Android Keystore key before it is stored and
 * decrypted when it is read; in memory the values are kept as they are.
 */

/** The clear text of a stored [value]; in memory it is the value itself. "" when it cannot be decrypted. */
internal fun getDecryptedValue(helper: RoomDatabaseHelper, context: Context, key: String, value: String): String =
    if (helper.inMemory) {
        value
    } else {
        KeystoreCrypto.decrypt(context, value, KeystoreCrypto.getKeyEntryName()) ?: "".also {
            helper.logger.error("getDecryptedValue key: $key could not be decrypted")
        }
    }

/** As the top-level getDecryptedValue, called as RoomDatabaseHelper.getDecryptedValue. */
internal fun RoomDatabaseHelper.Companion.getDecryptedValue(
    helper: RoomDatabaseHelper,
    context: Context,
    key: String,
    value: String
): String = app.storage.room.getDecryptedValue(helper, context, key, value)

/** The clear value stored under [key], or null when none is. */
fun RoomDatabaseHelper.readRoomPreference(context: Context, key: String): String? {
    val result = Ref.ObjectRef<String?>()
    blockingGet { loadValueByKey(this@readRoomPreference, key, result, context) }
    return result.element
}

/** Stores [value] under [key], encrypted outside in-memory mode; true when it was written. */
fun RoomDatabaseHelper.writeRoomPreference(context: Context, key: String, value: String?): Boolean {
    val stored = if (inMemory || value == null) value else KeystoreCrypto.encrypt(context, value, KeystoreCrypto.getKeyEntryName())
    if (value != null && stored == null) {
        logger.error("writeRoomPreference key: $key could not be encrypted")
        return false
    }
    val entity = KeyValueEntity(key, stored).apply { isEncrypted = !inMemory }
    return blockingGet { storeKeyValue(this@writeRoomPreference, entity) } != null
}

/** Every stored plain preference, decrypted, by key. */
fun RoomDatabaseHelper.getSettingsMap(context: Context): Map<String, String> =
    HashMap<String, String>().also { settings ->
        blockingGet { GetAllKeyValuesCoroutine(this@getSettingsMap, settings, context)() }
    }
