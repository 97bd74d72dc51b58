/*
 * Stores and looks up `MetadataInfo` entries by their key.
 */
package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.ItemEntity

@Dao
interface ItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItems(vararg items: ItemEntity)

    /**
     * The id is matched against the key column, quoted in backticks; null when no entry has it.
     */
    @Query("SELECT * FROM MetadataInfo WHERE `key` = :id")
    suspend fun getItem(id: String): ItemEntity?

}
