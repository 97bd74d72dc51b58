/*
 * Stores and reads the `ConfigVersions` row.
 */
package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.ConfigVersions

@Dao
interface ConfigVersionsDao {
    /** Replaces the stored row, which always has id 0. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg versions: ConfigVersions)

    /**
     * Null before anything is stored; LIMIT 1 returns a single row even if more exist, while
     * getConfigVersions lists them all.
     */
    @Query("SELECT * FROM ConfigVersions LIMIT 1")
    suspend fun load(): ConfigVersions?

    @Query("SELECT * FROM ConfigVersions")
    suspend fun getConfigVersions(): List<ConfigVersions>
}
