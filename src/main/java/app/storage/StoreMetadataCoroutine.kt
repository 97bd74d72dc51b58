package app.storage

import app.config.database.entity.ItemEntity
import com.ixvoza.mpesa.core.storage.room.SensitiveAppDatabase as MpesaDatabase

/**
 * insertItems takes varargs, so the single entity is wrapped in a one-element array and spread.
 */
suspend fun storeMetadata(database: MpesaDatabase, key: String, value: String) {
    database.itemDao().run {
        val itemValues = arrayOf(ItemEntity(key, value))
        insertItems(*itemValues)
    }
}
