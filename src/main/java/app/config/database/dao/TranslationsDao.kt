package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import app.config.entity.TranslationItem

@Dao
interface TranslationsDao {
    /** The `Translations` table. A key stored again replaces its languages. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg translations: TranslationItem)
}
