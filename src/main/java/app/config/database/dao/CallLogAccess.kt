package app.config.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.calllog.GenericCallLog

@Dao
interface CallLogAccess {
    /** The `GenericCallLog` table: SDK and gateway calls waiting to be uploaded. */
    @Query("SELECT * FROM GenericCallLog WHERE genericRequestTimestamp < :before")
    suspend fun readCallLogsBefore(before: Long): List<GenericCallLog>

    @Query("SELECT * FROM GenericCallLog")
    suspend fun readAllCallLogs(): List<GenericCallLog>

    /** A log already stored under the same uuid is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCallLogs(vararg callLogs: GenericCallLog)

    @Query("DELETE FROM GenericCallLog WHERE uuid = :uuid")
    suspend fun deleteCallLogByUuid(uuid: String)

    /** Deletes by uuid; null entries are skipped. */
    @Delete
    suspend fun deleteGenericCallLogs(vararg callLogs: GenericCallLog?)
}
