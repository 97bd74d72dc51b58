/*
 * Deletes the given KeyValueEntity row through the preference DAO's deletePreference.
 */
package app.storage.room

import android.content.Context
import app.config.database.entity.KeyValueEntity

suspend fun RoomDatabaseHelper.deleteKey(entity: KeyValueEntity, newValue: String, context: Context) =
    database.preferenceDao().deletePreference(entity)
