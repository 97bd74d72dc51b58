package app.config.database.dao

import androidx.room.Dao
import androidx.room.Update
import app.config.entity.MiniAppLocalInfo
import app.json.business.JSONMiniApp

@Dao
interface BusinessDao2 {
    /** Rewrites the stored row of this mini app; null or an unknown id changes nothing. */
    @Update
    suspend fun updateDaldeNix(miniApp: JSONMiniApp?)

    /** Rewrites the stored permissions of this mini app; null or an unknown id changes nothing. */
    @Update
    suspend fun updateMiniAppLocalInfo2(localInfo: MiniAppLocalInfo?)
}
