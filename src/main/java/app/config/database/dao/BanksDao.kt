/*
 * Clears and refills the `Banks` table; deleteAll then insertAll leaves just the given banks, and
 * a repeated key overwrites instead of failing.
 */
package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.BankEntity

@Dao
interface BanksDao {
    @Query("DELETE FROM Banks")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg banks: BankEntity)
}
