package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.UserNetworks

/** The `UserNetworks` table: the receiver networks allowed for each transaction type. */
@Dao
interface UserNetworkDao {
    @Query("DELETE FROM UserNetworks")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg networks: UserNetworks)

    /** The networks stored for [transactionType], or null when none are. */
    @Query("SELECT * FROM UserNetworks WHERE transactionType = :transactionType")
    suspend fun userNetworks(transactionType: String): UserNetworks?
}
