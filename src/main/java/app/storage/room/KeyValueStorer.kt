/*
 * Writes the given key-value entity through the app preference DAO unchanged.
 */
package app.storage.room

import app.config.database.entity.KeyValueEntity

internal suspend fun storeKeyValue(helper: RoomDatabaseHelper, entity: KeyValueEntity) {
    helper.database.getAppPreferenceDao().insertPreferences(entity)
}
