package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.RequestMoney

@Dao
interface RequestMoneyDao {
    /** The `RequestMoney` table: the money requests listed to the user. */
    @Query("SELECT * FROM RequestMoney")
    suspend fun getRequestMoneyList(): List<RequestMoney>

    /** Deletes every stored request. */
    @Query("DELETE FROM RequestMoney")
    suspend fun requestMoney()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun requestMoney(vararg requests: RequestMoney)
}
