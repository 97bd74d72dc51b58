/*
 * Keeps two tables: `Businesses`, cleared and refilled, and the `DaldeNix` mini apps, read,
 * cleared and inserted on their own; single mini apps are updated through BusinessDao2.
 */
package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.BusinessEntity
import app.json.business.JSONMiniApp

@Dao
interface BusinessDao {
    /** The `Businesses` table. */
    @Query("DELETE FROM Businesses")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg businesses: BusinessEntity)

    /** The `DaldeNix` table: the mini apps offered to the user. */
    @Query("SELECT * FROM DaldeNix")
    suspend fun getDaldeNix(): List<JSONMiniApp>

    @Query("DELETE FROM DaldeNix")
    suspend fun clearDaldeNix()

    /**
     * A mini app whose key is already stored overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg miniApps: JSONMiniApp)
}
