package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.ActionListItem

/**
 * The `ActionItems` table: the quick actions of the home screen as the server configures them.
 * Reading them is declared in [CustomActionDao].
 */
@Dao
interface ActionItemDao : CustomActionDao {
    @Query("DELETE FROM ActionItems")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg items: ActionListItem)
}
