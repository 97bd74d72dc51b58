package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.CustomActionItemEntity
import app.converters.ItemJsonConverter

/** [CustomActionItemDao] on `CustomActionItems`; `data` holds the item's action as JSON. */
class CustomActionItemDao_Impl(private val __db: RoomDatabase) : CustomActionItemDao {
    private val __itemJsonConverter = ItemJsonConverter()

    private val __insertionAdapterOfCustomActionItemEntity = object : EntityInsertionAdapter<CustomActionItemEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `CustomActionItems` (`id`,`priority`,`nameKey`,`icon`,`data`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: CustomActionItemEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.priority.toLong())
            statement.bindStringOrNull(3, entity.nameKey)
            statement.bindStringOrNull(4, entity.icon)
            statement.bindStringOrNull(5, entity.data?.let { __itemJsonConverter.toJson(it) })
        }
    }

    private val __preparedStmtOfDeleteActionItems = sharedStatement(__db, "DELETE FROM CustomActionItems")

    override suspend fun getActionItems(): List<CustomActionItemEntity> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM CustomActionItems ORDER BY priority ASC", 0), ::readRow)

    override suspend fun deleteActionItems() {
        __db.executeShared(__preparedStmtOfDeleteActionItems)
    }

    override suspend fun insertActionItems(vararg items: CustomActionItemEntity) {
        __db.writeInTransaction { __insertionAdapterOfCustomActionItemEntity.insert(items) }
    }

    private fun readRow(cursor: Cursor) = CustomActionItemEntity(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("nameKey")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("icon")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("data"))?.let { __itemJsonConverter.fromJson(it) }
    )
}
