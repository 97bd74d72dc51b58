package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.DiscoverCard

/** The `DiscoverCards` table. */
@Dao
interface DiscoverCardDao {
    @Query("DELETE FROM DiscoverCards")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg cards: DiscoverCard)

    /** Every stored card, lowest priority value first. */
    @Query("SELECT * FROM DiscoverCards ORDER BY priority ASC")
    suspend fun getDiscoverCards(): List<DiscoverCard>
}
