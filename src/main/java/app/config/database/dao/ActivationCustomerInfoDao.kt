package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.CustomerInfo

@Dao
interface ActivationCustomerInfoDao : RequestMoneyDao {

    /**
     * The `ActivationCustomerInfo` table, one row per msisdn; request money is declared in
     * [RequestMoneyDao]. A customer stored again replaces the earlier row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg customerInfo: CustomerInfo)

    @Query("SELECT * FROM ActivationCustomerInfo WHERE msisdn = :msisdn")
    suspend fun readCustomerInfoByMsisdn(msisdn: String): CustomerInfo?

    /** The customer written last (REPLACE gives a re-stored row a new rowid). */
    @Query("SELECT * FROM ActivationCustomerInfo ORDER BY rowid DESC LIMIT 1")
    suspend fun readLatestCustomerInfo(): CustomerInfo?
}
