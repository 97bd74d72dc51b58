package app.config.database.dao

import androidx.room.Query
import app.config.entity.ActionListItem

interface CustomActionDao {
    /** The quick actions of `ActionItems`, lowest priority value first. */
    @Query("SELECT * FROM ActionItems ORDER BY priority ASC")
    suspend fun getActionItems(): List<ActionListItem>
}
