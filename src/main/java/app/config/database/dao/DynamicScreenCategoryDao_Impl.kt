package app.config.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.DynamicScreenCategoryItem

/** [DynamicScreenCategoryDao] on `DynamicScreenCategories` (`id` primary key, `nameKey`, `icon`). */
class DynamicScreenCategoryDao_Impl(private val __db: RoomDatabase) : DynamicScreenCategoryDao {

    private val __insertionAdapterOfDynamicScreenCategoryItem = object : EntityInsertionAdapter<DynamicScreenCategoryItem>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `DynamicScreenCategories` (`id`,`nameKey`,`icon`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DynamicScreenCategoryItem) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindStringOrNull(2, entity.nameKey)
            statement.bindStringOrNull(3, entity.icon)
        }
    }

    private val __preparedStmtOfDeleteAllCategories = sharedStatement(__db, "DELETE FROM DynamicScreenCategories")

    override suspend fun deleteAllCategories() {
        __db.executeShared(__preparedStmtOfDeleteAllCategories)
    }

    override suspend fun insertCategories(vararg categories: DynamicScreenCategoryItem) {
        __db.writeInTransaction { __insertionAdapterOfDynamicScreenCategoryItem.insert(categories) }
    }

    override suspend fun getDynamicScreenCategoryItem(id: Int): DynamicScreenCategoryItem? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM DynamicScreenCategories WHERE id = ?", 1)
        statement.bindLong(1, id.toLong())
        return __db.queryFirst(statement) { cursor ->
            DynamicScreenCategoryItem(
                cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.stringOrNull(cursor.getColumnIndexOrThrow("nameKey")),
                cursor.stringOrNull(cursor.getColumnIndexOrThrow("icon"))
            )
        }
    }
}
