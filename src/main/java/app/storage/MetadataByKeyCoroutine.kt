/*
 * Returns the stored item value for key, or null when getItem returns none.
 */
package app.storage

import com.ixvoza.mpesa.core.storage.room.SensitiveAppDatabase as MpesaDatabase

suspend fun getMetadataByKey(database: MpesaDatabase, key: String): String? {
    return database.itemDao().getItem(key)?.value
}
