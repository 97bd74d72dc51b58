/*
 * Reads, clears and refills the menu items the user arranged.
 */
package app.config.database.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.CustomActionItemEntity

interface CustomActionItemDao {
    /** The `CustomActionItems` table: the menu the user customised, in priority order. */
    @Query("SELECT * FROM CustomActionItems ORDER BY priority ASC")
    suspend fun getActionItems(): List<CustomActionItemEntity>

    @Query("DELETE FROM CustomActionItems")
    suspend fun deleteActionItems()

    /**
     * After deleteActionItems this rebuilds the whole menu; an item whose id is already stored
     * overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActionItems(vararg items: CustomActionItemEntity)
}
