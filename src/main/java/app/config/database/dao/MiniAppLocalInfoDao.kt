package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.MiniAppLocalInfo

/** The `MiniAppLocalInfo` table: the permissions granted on this device to each mini app. */
@Dao
interface MiniAppLocalInfoDao {
    /** A mini app already stored gets its permissions replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg infos: MiniAppLocalInfo)

    @Query("SELECT * FROM MiniAppLocalInfo WHERE miniAppId = :miniAppId")
    suspend fun getMiniAppLocalInfo(miniAppId: String): MiniAppLocalInfo?
}
