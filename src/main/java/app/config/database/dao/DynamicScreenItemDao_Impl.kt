package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.DynamicScreenItem
import app.config.entity.DynamicScreenItem.DynamicSectionType
import app.converters.EnumConverter

/**
 * [DynamicScreenItemDao] on `DynamicScreenItems`; sectionType is stored by name. The category
 * statements are those of [DynamicScreenCategoryDao_Impl].
 */
class DynamicScreenItemDao_Impl(private val __db: RoomDatabase) :
    DynamicScreenItemDao, DynamicScreenCategoryDao by DynamicScreenCategoryDao_Impl(__db) {
    private val __enumConverter = EnumConverter()

    private val __insertionAdapterOfDynamicScreenItem = object : EntityInsertionAdapter<DynamicScreenItem>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `DynamicScreenItems` (`id`,`sectionType`,`isFeatured`,`categoryId`,`icon`,`nameKey`,`eventId`)" +
                " VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DynamicScreenItem) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindStringOrNull(2, entity.sectionType?.name)
            statement.bindLong(3, if (entity.isFeatured) 1L else 0L)
            statement.bindLong(4, entity.categoryId.toLong())
            statement.bindStringOrNull(5, entity.icon)
            statement.bindStringOrNull(6, entity.nameKey)
            statement.bindStringOrNull(7, entity.eventId)
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM DynamicScreenItems")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertItems(vararg items: DynamicScreenItem) {
        __db.writeInTransaction { __insertionAdapterOfDynamicScreenItem.insert(items) }
    }

    override suspend fun findDynamicScreenItemsBySectionType(type: DynamicSectionType?): List<DynamicScreenItem> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM DynamicScreenItems WHERE sectionType IS ? ORDER BY id ASC", 1)
        statement.bindStringOrNull(1, type?.name)
        return __db.queryList(statement, ::readRow)
    }

    override suspend fun findDynamicScreenItemById(id: Int): DynamicScreenItem? {
        val statement = RoomSQLiteQuery.acquire("SELECT id AS categoryId, nameKey, icon FROM DynamicScreenCategories WHERE id = ?", 1)
        statement.bindLong(1, id.toLong())
        return __db.queryFirst(statement) { cursor ->
            DynamicScreenItem(
                categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("categoryId")),
                icon = cursor.stringOrNull(cursor.getColumnIndexOrThrow("icon")),
                nameKey = cursor.stringOrNull(cursor.getColumnIndexOrThrow("nameKey"))
            )
        }
    }

    override suspend fun getDynamicScreenItemsBySection(sectionType: String): List<DynamicScreenItem> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM DynamicScreenItems WHERE sectionType = ? ORDER BY id ASC", 1)
        statement.bindString(1, sectionType)
        return __db.queryList(statement, ::readRow)
    }

    override suspend fun getDynamicScreenItemsByCategory(sectionType: String, categoryId: Int): List<DynamicScreenItem> {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM DynamicScreenItems WHERE sectionType = ? AND categoryId = ? ORDER BY id ASC", 2
        )
        statement.bindString(1, sectionType)
        statement.bindLong(2, categoryId.toLong())
        return __db.queryList(statement, ::readRow)
    }

    private fun readRow(cursor: Cursor) = DynamicScreenItem(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        __enumConverter.findByName(cursor.stringOrNull(cursor.getColumnIndexOrThrow("sectionType"))),
        cursor.getInt(cursor.getColumnIndexOrThrow("isFeatured")) != 0,
        cursor.getInt(cursor.getColumnIndexOrThrow("categoryId")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("icon")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("nameKey")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("eventId"))
    )
}
