/*
 * Stores, reads and deletes key/value rows of the `AppPreferences` table.
 */
package app.config.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.KeyValueEntity

@Dao
interface PreferenceDao {
    /**
     * A key that is already stored has its row overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPreferences(vararg item: KeyValueEntity)

    /**
     * Null when the key is absent.
     */
    @Query("SELECT * FROM AppPreferences WHERE `key` = :key")
    suspend fun getPreference(key: String): KeyValueEntity?

    @Query("SELECT * FROM AppPreferences")
    suspend fun getAllPreferences(): List<KeyValueEntity>

    /**
     * Deletes the row matching the entity's primary key; no match changes nothing.
     */
    @Delete
    suspend fun deletePreference(preference: KeyValueEntity): Void?
}
