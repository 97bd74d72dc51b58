/*
 * Concatenates each stored preference's key, then its value, in DAO order and with no separator,
 * into one string.
 */
package app.storage

import com.ixvoza.mpesa.core.storage.room.SensitiveAppDatabase as MpesaDatabase

suspend fun calcDbIntegrityContents(database: MpesaDatabase): String {
    val sb = StringBuilder()
    database.preferenceDao().getAllPreferences().forEach {
        sb.append(it.key)
        sb.append(it.value)
    }
    return sb.toString()
}
