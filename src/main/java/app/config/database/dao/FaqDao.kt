package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.FaqEntity

@Dao
interface FaqDao {
    /** The single `ConfigHtmlFiles` row, or null before any text was stored. */
    @Query("SELECT * FROM ConfigHtmlFiles LIMIT 1")
    suspend fun load(): FaqEntity?

    @Query("SELECT * FROM ConfigHtmlFiles LIMIT 1")
    suspend fun getFaqEntity(): FaqEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg files: FaqEntity)
}
