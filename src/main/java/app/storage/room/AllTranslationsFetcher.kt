/*
 * Loads every Translations row through the translations DAO and puts each row's languages into the
 * caller's map under its key. It replaces any entry that already has that key, and a later row
 * with the same key wins.
 */
package app.storage.room

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.database.dao.TranslationDao_Impl as TranslationsDaoImpl
import app.config.database.dao.TranslationsQueryCallable
import app.config.entity.TranslationItem
import java.util.HashMap

class AllTranslationsFetcher(private val helper: ConfigDatabaseHelper, private val translations: HashMap<String, TranslationItem.TranslationLanguages?>) {
    suspend fun fetch() {
        with (helper.database.translationsDao() as TranslationsDaoImpl) dao@{
            // Takes zero bind arguments because the query has no placeholders.
            with(RoomSQLiteQuery.acquire("SELECT * FROM Translations", 0)) {
                for (translation in CoroutinesRoom.execute(__db, false, TranslationsQueryCallable(this@dao, this)) as List<TranslationItem>) {
                    // A row with null languages is stored as an empty TranslationLanguages rather
                    // than null.
                    val languages = translation.languages ?: TranslationItem.TranslationLanguages()
                    translations[translation.key] = languages
                }
            }
        }
    }
}
