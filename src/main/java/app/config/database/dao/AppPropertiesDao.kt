package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.Parameter

@Dao
interface AppPropertiesDao {
    /** `AppProperties`: the configuration properties (key and value) the server sends. */
    @Query("DELETE FROM AppProperties")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg properties: Parameter)
}
