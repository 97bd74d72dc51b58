package app.config.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.TranslationItem
import app.converters.ResultConverter
import app.util.toJsonString
import java.util.concurrent.Callable

/** [TranslationDao] on `Translations` (`key` TEXT primary key, `languages` as JSON). */
class TranslationDao_Impl(internal val __db: RoomDatabase) : TranslationDao {

    private val __insertionAdapterOfTranslationItem = object : EntityInsertionAdapter<TranslationItem>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Translations` (`key`,`languages`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TranslationItem) {
            statement.bindString(1, entity.key)
            statement.bindStringOrNull(2, entity.languages?.let { toJsonString(it) })
        }
    }

    override suspend fun insertAll(vararg translations: TranslationItem) {
        __db.writeInTransaction { __insertionAdapterOfTranslationItem.insert(translations) }
    }
}

/**
 * Reads every row of [statement], a query on `Translations`. A languages text that does not
 * parse reads as null. Releases the statement when done.
 */
class TranslationsQueryCallable(
    private val dao: TranslationDao_Impl,
    private val statement: RoomSQLiteQuery
) : Callable<List<TranslationItem>> {
    private val resultConverter = ResultConverter()

    override fun call(): List<TranslationItem> {
        val cursor = dao.__db.query(statement)
        try {
            val indexOfKey = cursor.getColumnIndexOrThrow("key")
            val indexOfLanguages = cursor.getColumnIndexOrThrow("languages")
            val result = ArrayList<TranslationItem>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    TranslationItem(
                        cursor.getString(indexOfKey),
                        cursor.stringOrNull(indexOfLanguages)?.let { resultConverter.parseResult(it) }
                    )
                )
            }
            return result
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
