package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.FaqEntity

/** [ConfigHtmlFilesDao] on `ConfigHtmlFiles`, the row of HTML texts. */
class ConfigHtmlFilesDao_Impl(private val __db: RoomDatabase) : ConfigHtmlFilesDao {

    private val __insertionAdapterOfFaqEntity = object : EntityInsertionAdapter<FaqEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ConfigHtmlFiles` (`id`,`privacyPolicy`,`termsAndConditions`,`faqs`,`fees`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FaqEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindStringOrNull(2, entity.privacyPolicy)
            statement.bindStringOrNull(3, entity.termsAndConditions)
            statement.bindStringOrNull(4, entity.faq)
            statement.bindStringOrNull(5, entity.fees)
        }
    }

    override suspend fun load(): FaqEntity? =
        __db.queryFirst(RoomSQLiteQuery.acquire("SELECT * FROM ConfigHtmlFiles LIMIT 1", 0), ::readRow)

    override suspend fun getFaqEntity(): FaqEntity? =
        __db.queryFirst(RoomSQLiteQuery.acquire("SELECT * FROM ConfigHtmlFiles LIMIT 1", 0), ::readRow)

    override suspend fun insertAll(vararg files: FaqEntity) {
        __db.writeInTransaction { __insertionAdapterOfFaqEntity.insert(files) }
    }

    private fun readRow(cursor: Cursor) = FaqEntity(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("privacyPolicy")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("termsAndConditions")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("faqs")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("fees"))
    )
}
